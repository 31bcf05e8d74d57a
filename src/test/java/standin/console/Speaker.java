/*
 * Part of the stand-in for the game's player and device: the loudspeaker, which Robolectric's
 * MediaPlayer plays on. A WAV file (16-bit PCM, the usual 44-byte header) plays for as long as its
 * sound lasts; anything else does not play (setDataSource fails).
 */
package standin.console;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class Speaker {
    private Speaker() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(Speaker::play);
    }

    private static ShadowMediaPlayer.MediaInfo play(DataSource source) {
        byte[] header = new byte[44];
        try (RandomAccessFile file = new RandomAccessFile(path(source), "r")) {
            file.readFully(header);
            ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = wav.getInt(28);
            if (!"RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
                    || !"WAVE".equals(new String(header, 8, 4, StandardCharsets.US_ASCII)) || byteRate <= 0) {
                return null;
            }
            long durationMs = (file.length() - 44) * 1000 / byteRate;
            return new ShadowMediaPlayer.MediaInfo((int) durationMs, 0);
        } catch (IOException e) {
            return null;
        }
    }

    /** The path a player was given (DataSource keeps it to itself). */
    private static String path(DataSource source) throws IOException {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
