/*
 * Stand-in for the maker's speech recognition engine (behind ISpeechRecognitionService), which
 * this build does not have. It recognises the text said in the sound it is fed, the way the
 * stand-ins speak (standin.speech.Speech): a partial result each time the text grows while sound
 * comes, the final result when the utterance ends. Its results carry the engine's raw answer too,
 * {"text": ..., "final": ...}. The listener hears on the thread that feeds or stops it.
 */
package standin.asr;

import org.json.JSONException;
import org.json.JSONObject;

import standin.speech.Speech;

public final class SpeechEngine {

    public interface Listener {
        void onPartialResult(String text, String original);

        void onFinalResult(String text, String original);
    }

    private final int sampleRate;
    private Speech.Listener speech;
    private Listener listener;

    public SpeechEngine(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Begins an utterance. */
    public synchronized void start(Listener listener) {
        this.listener = listener;
        this.speech = new Speech.Listener(sampleRate);
    }

    public synchronized void feed(short[] sound, int count) {
        if (speech == null) {
            return;
        }
        String before = speech.text();
        speech.hear(sound, count);
        String text = speech.text();
        if (!text.equals(before)) {
            listener.onPartialResult(text, original(text, false));
        }
    }

    /** Ends the utterance: the final result. */
    public synchronized void stop() {
        if (speech == null) {
            return;
        }
        String text = speech.finish();
        speech = null;
        listener.onFinalResult(text, original(text, true));
    }

    /** Ends the utterance without a result. */
    public synchronized void cancel() {
        speech = null;
    }

    private static String original(String text, boolean last) {
        try {
            return new JSONObject().put("text", text).put("final", last).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
