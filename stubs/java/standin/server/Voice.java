/*
 * Part of the stand-in for the SDK's servers: the voice message server on the gsdk hosts, which
 * keeps the voice messages that devices upload, for everyone to fetch by id, and turns one into
 * text (the maker's voice-to-text service: it hears what standin.speech.Speech says). Voices are
 * kept in memory until they expire. JSON answers are {"code", "message", "data"}: code 0 is
 * success, 400 a parameter the request lacks, 404 a voice the server does not have (or no longer).
 * - POST /gsdk/voice/upload?expire_seconds (body: the voice, a WAV file): data {"voice_id"}; the
 *   voice is kept for expire_seconds (none given: 30 days).
 * - GET  /gsdk/voice/download?voice_id: the voice's bytes, else a JSON answer.
 * - POST /gsdk/voice/translate (form: voice_id): data {"voice_id", "text"}, the text said in it.
 */
package standin.server;

import static standin.server.CoreModules.answer;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.speech.Speech;

final class Voice {
    private static final Map<String, Stored> VOICES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);

    private Voice() {
    }

    static void install() {
        StandInServer.on("POST", "/gsdk/voice/upload", request -> {
            if (request.bytes().length == 0) {
                return answer(400, "the voice is required", null);
            }
            String expire = request.query("expire_seconds");
            long seconds = expire == null || expire.isEmpty() ? TimeUnit.DAYS.toSeconds(30) : Long.parseLong(expire);
            String voiceId = "v" + NEXT_ID.getAndIncrement();
            VOICES.put(voiceId, new Stored(request.bytes(), System.currentTimeMillis() + seconds * 1000));
            JsonObject data = new JsonObject();
            data.addProperty("voice_id", voiceId);
            return answer(0, "success", data);
        });
        StandInServer.on("GET", "/gsdk/voice/download", request -> {
            String voiceId = request.query("voice_id");
            if (voiceId == null || voiceId.isEmpty()) {
                return answer(400, "voice_id is required", null);
            }
            Stored voice = find(voiceId);
            return voice != null ? voice.bytes : answer(404, "no voice " + voiceId, null);
        });
        StandInServer.on("POST", "/gsdk/voice/translate", request -> {
            String voiceId = request.form("voice_id");
            if (voiceId == null || voiceId.isEmpty()) {
                return answer(400, "voice_id is required", null);
            }
            Stored voice = find(voiceId);
            if (voice == null) {
                return answer(404, "no voice " + voiceId, null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("voice_id", voiceId);
            data.addProperty("text", Speech.hearWav(voice.bytes));
            return answer(0, "success", data);
        });
    }

    private static Stored find(String voiceId) {
        Stored voice = VOICES.get(voiceId);
        if (voice != null && voice.expiresAt < System.currentTimeMillis()) {
            VOICES.remove(voiceId);
            return null;
        }
        return voice;
    }

    private static final class Stored {
        final byte[] bytes;
        final long expiresAt;

        Stored(byte[] bytes, long expiresAt) {
            this.bytes = bytes;
            this.expiresAt = expiresAt;
        }
    }
}
