/*
 * Stand-in for speech itself, which no stand-in can understand: words are spoken as tones, one a
 * character, and heard back from them. The console's microphone says text this way; the stand-in
 * speech recognition engine (standin.asr) and the stand-in voice server (standin.server.Voice)
 * recognise it in the sound they get. Each printable ASCII character is a 100 ms tone (400 Hz for
 * ' ', 25 Hz higher for each next character, 2750 Hz for '~') followed by 20 ms of silence; any
 * other character is said as '?'. Sound is 16-bit PCM, one channel; anything quieter than a
 * spoken character is silence.
 */
package standin.speech;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Speech {
    private static final int TONE_MS = 100;
    private static final int GAP_MS = 20;
    private static final int AMPLITUDE = 8000;
    private static final int SILENCE = 1000;

    private Speech() {
    }

    /** The sound of text said at this sample rate. */
    public static short[] say(String text, int sampleRate) {
        int tone = sampleRate * TONE_MS / 1000;
        int step = tone + sampleRate * GAP_MS / 1000;
        short[] sound = new short[text.length() * step];
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c) >= ' ' && text.charAt(c) <= '~' ? text.charAt(c) : '?';
            double frequency = 400 + 25 * (ch - ' ');
            for (int i = 0; i < tone; i++) {
                sound[c * step + i] = (short) Math.round(AMPLITUDE * Math.sin(2 * Math.PI * frequency * i / sampleRate));
            }
        }
        return sound;
    }

    /** The text said in a WAV file (16-bit PCM, one channel, the usual 44-byte header). */
    public static String hearWav(byte[] wav) {
        if (wav.length < 44) {
            return "";
        }
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        Listener listener = new Listener(buffer.getInt(24));
        short[] sound = new short[(wav.length - 44) / 2];
        buffer.position(44);
        buffer.asShortBuffer().get(sound);
        listener.hear(sound, sound.length);
        return listener.finish();
    }

    /** Hears text in sound as it comes, 5 ms at a time. */
    public static final class Listener {
        private final int sampleRate;
        private final short[] window;
        private final StringBuilder text = new StringBuilder();
        private int filled;
        private long position;
        private boolean inTone;
        private int lastSign;
        private int crossings;
        private long firstCrossing;
        private long lastCrossing;

        public Listener(int sampleRate) {
            this.sampleRate = sampleRate;
            this.window = new short[sampleRate / 200];
        }

        public void hear(short[] sound, int count) {
            for (int i = 0; i < count; i++) {
                window[filled++] = sound[i];
                if (filled == window.length) {
                    listen();
                    filled = 0;
                }
            }
        }

        /** What was heard so far. */
        public String text() {
            return text.toString();
        }

        /** Ends the sound: a character still sounding is heard too. */
        public String finish() {
            endTone();
            return text();
        }

        private void listen() {
            double energy = 0;
            for (short sample : window) {
                energy += (double) sample * sample;
            }
            if (Math.sqrt(energy / window.length) < SILENCE) {
                endTone();
                position += window.length;
                return;
            }
            if (!inTone) {
                inTone = true;
                lastSign = 0;
                crossings = 0;
            }
            for (short sample : window) {
                int sign = Integer.signum(sample);
                if (sign != 0 && lastSign != 0 && sign != lastSign) {
                    if (crossings++ == 0) {
                        firstCrossing = position;
                    }
                    lastCrossing = position;
                }
                if (sign != 0) {
                    lastSign = sign;
                }
                position++;
            }
        }

        private void endTone() {
            if (inTone && crossings > 1) {
                double frequency = (crossings - 1) / 2.0 / ((double) (lastCrossing - firstCrossing) / sampleRate);
                long ch = ' ' + Math.round((frequency - 400) / 25);
                text.append(ch >= ' ' && ch <= '~' ? (char) ch : '?');
            }
            inTone = false;
        }
    }
}
