/*
 * Stand-in for the maker's replay engine (the on-device video editor of the screen recording
 * module: it picks a round's highlights and cuts, joins and covers videos), which is not served.
 * It works on the videos the device's recorder makes under the console (standin.console's
 * ScreenRecorder): a video here is a short JSON text that says what it shows:
 *   a recording  {"kind":"recording","width","height","frameRate","bitRate","durationMs"}
 *   a clip       {"kind":"clip","source":<file name>,"fromMs","toMs","durationMs","width","height",
 *                 "audio":{"file","offsetMs"}}  (the game's own sound laid over it, when it has one)
 *   a collection {"kind":"collection","durationMs","clips":[<clip>...],"gameInfo"}
 * Covers are JPEG pictures of the video's size (an eighth of it each way).
 */
package standin.replay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ReplayEngine {
    /** A highlight runs from 5 s before its key moment (a second more a level above 1) to 2 s after. */
    static final long BEFORE_MS = 5000;
    static final long AFTER_MS = 2000;
    /** Sample mode: a 5 s part every 30 s. */
    static final long SAMPLE_MS = 5000;
    static final long SAMPLE_EVERY_MS = 30000;

    private ReplayEngine() {
    }

    /** The length of a video in ms; 0 when the file is no video the engine reads. */
    public static long duration(File video) {
        JsonObject description = read(video);
        return description != null && description.has("durationMs") ? description.get("durationMs").getAsLong() : 0;
    }

    /**
     * The parts (from and to, in ms) of a recording of durationMs worth keeping. Highlight mode:
     * one around each key moment ({time in ms, level}), parts that meet joined. Sample mode: a
     * part every 30 s, whatever was marked.
     */
    public static List<long[]> highlights(long durationMs, List<long[]> moments, boolean sample) {
        List<long[]> parts = new ArrayList<>();
        if (sample) {
            for (long from = 0; from < durationMs; from += SAMPLE_EVERY_MS) {
                parts.add(new long[]{from, Math.min(durationMs, from + SAMPLE_MS)});
            }
            return parts;
        }
        List<long[]> sorted = new ArrayList<>(moments);
        sorted.sort((a, b) -> Long.compare(a[0], b[0]));
        for (long[] moment : sorted) {
            long before = BEFORE_MS + 1000 * Math.max(0, moment[1] - 1);
            long from = Math.max(0, Math.min(durationMs, moment[0]) - before);
            long to = Math.min(durationMs, moment[0] + AFTER_MS);
            if (to <= from) {
                continue;
            }
            long[] last = parts.isEmpty() ? null : parts.get(parts.size() - 1);
            if (last != null && from <= last[1]) {
                last[1] = Math.max(last[1], to);
            } else {
                parts.add(new long[]{from, to});
            }
        }
        return parts;
    }

    /**
     * Cuts fromMs to toMs (held to the recording's length) out of a recording into out, with the
     * game's sound file (null: none) laid over it, starting audioOffsetMs into the recording.
     */
    public static void cut(File source, long fromMs, long toMs, String audioFile, long audioOffsetMs, File out)
            throws IOException {
        JsonObject recording = read(source);
        if (recording == null) {
            throw new IOException("not a recording: " + source);
        }
        long to = Math.min(toMs, recording.get("durationMs").getAsLong());
        if (fromMs < 0 || to <= fromMs) {
            throw new IOException("nothing to cut from " + fromMs + " to " + to + " ms");
        }
        JsonObject clip = new JsonObject();
        clip.addProperty("kind", "clip");
        clip.addProperty("source", source.getName());
        clip.addProperty("fromMs", fromMs);
        clip.addProperty("toMs", to);
        clip.addProperty("durationMs", to - fromMs);
        clip.add("width", recording.get("width"));
        clip.add("height", recording.get("height"));
        if (audioFile != null && !audioFile.isEmpty()) {
            JsonObject audio = new JsonObject();
            audio.addProperty("file", audioFile);
            audio.addProperty("offsetMs", audioOffsetMs - fromMs);
            clip.add("audio", audio);
        }
        write(clip, out);
    }

    /** Joins clips one after another into out, with the game's information on the round (may be null). */
    public static void join(List<File> clips, String gameInfo, File out) throws IOException {
        JsonArray parts = new JsonArray();
        long duration = 0;
        for (File file : clips) {
            JsonObject clip = read(file);
            if (clip == null) {
                throw new IOException("not a clip: " + file);
            }
            parts.add(clip);
            duration += clip.get("durationMs").getAsLong();
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("kind", "collection");
        collection.addProperty("durationMs", duration);
        collection.add("clips", parts);
        collection.addProperty("gameInfo", gameInfo);
        write(collection, out);
    }

    /** Writes the first picture of a video into out (JPEG). */
    public static void cover(File video, File out) throws IOException {
        JsonObject description = read(video);
        int width = 90;
        int height = 160;
        if (description != null && description.has("width")) {
            width = Math.max(1, description.get("width").getAsInt() / 8);
            height = Math.max(1, description.get("height").getAsInt() / 8);
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        try (OutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            picture.recycle();
        }
    }

    private static JsonObject read(File video) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void write(JsonObject description, File out) throws IOException {
        Files.write(out.toPath(), description.toString().getBytes(StandardCharsets.UTF_8));
    }
}
