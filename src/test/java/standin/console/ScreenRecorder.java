/*
 * Part of the stand-in for the game's device: the video encoder behind MediaRecorder (Robolectric's
 * shadow keeps the settings and writes nothing). A recording of a surface (a screen recording)
 * writes its output file when it stops: a short JSON text that says what it holds (the engine
 * stand-in, standin.replay.ReplayEngine, reads it), {"kind":"recording","width","height",
 * "frameRate","bitRate","durationMs"}, the length by the device's clock. Like Android's, a
 * recording stopped before any frame came (no time passed) fails with a RuntimeException.
 * Installed for the game's sessions by GameRunner.
 */
package standin.console;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Implements(MediaRecorder.class)
public class ScreenRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        boolean screen = getVideoSource() == MediaRecorder.VideoSource.SURFACE && getOutputPath() != null;
        long duration = SystemClock.uptimeMillis() - startedAt;
        super.stop();
        if (!screen) {
            return;
        }
        if (duration <= 0) {
            throw new RuntimeException("stop failed: no frame was recorded");
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            JSONObject recording = new JSONObject();
            recording.put("kind", "recording");
            recording.put("width", getVideoWidth());
            recording.put("height", getVideoHeight());
            recording.put("frameRate", getVideoFrameRate());
            recording.put("bitRate", getVideoEncodingBitRate());
            recording.put("durationMs", duration);
            out.write(recording.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new RuntimeException("stop failed: " + e, e);
        }
    }
}
