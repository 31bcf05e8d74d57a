/*
 * Part of the stand-in for the game's player and device: the microphone, which Robolectric's
 * AudioRecord reads (16-bit PCM). It hears what the player says (a console line
 * device {"say": text}: the text spoken as standin.speech.Speech speaks) from that moment on, and
 * silence otherwise. Sound comes as the
 * application's clock (SystemClock, which the console moves on while it waits) passes, the way a
 * real microphone gives it: a read waits until its sound has been spoken, or the recording stops.
 */
package standin.console;

import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import standin.speech.Speech;

final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    /** The sound of each recording (Robolectric asks for it at every read). */
    private static final Map<AudioRecord, Microphone> RECORDINGS = Collections.synchronizedMap(new WeakHashMap<>());
    private static volatile String said = "";
    private static volatile long saidAt;

    private final AudioRecord record;
    private final int sampleRate;
    private long startedAt = -1;
    private long delivered;
    private String spokenText;
    private short[] spoken;

    private Microphone(AudioRecord record) {
        this.record = record;
        this.sampleRate = record.getSampleRate();
    }

    static void install() {
        said = "";
        RECORDINGS.clear();
        ShadowAudioRecord.setSourceProvider(record -> RECORDINGS.computeIfAbsent(record, Microphone::new));
    }

    /** The player says text, from now on. */
    static void say(String text) {
        saidAt = SystemClock.uptimeMillis();
        said = text;
    }

    @Override
    public int readInShortArray(short[] sound, int offset, int count, boolean blocking) {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        long until = startedAt + (delivered + count) * 1000 / sampleRate;
        while (SystemClock.uptimeMillis() < until) {
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return 0;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        String text = said;
        if (!text.equals(spokenText)) {
            spokenText = text;
            spoken = Speech.say(text, sampleRate);
        }
        long first = startedAt * sampleRate / 1000 + delivered - saidAt * sampleRate / 1000;
        for (int i = 0; i < count; i++) {
            long at = first + i;
            sound[offset + i] = at >= 0 && at < spoken.length ? spoken[(int) at] : 0;
        }
        delivered += count;
        return count;
    }
}
