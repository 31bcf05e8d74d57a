/*
 * Stand-in for the game (Unity's C# side), which is not rebuilt: a console that starts the real
 * application (the manifest's GameApplication) under Robolectric, makes an activity the current
 * one, and plays the game's part of the bridge. It reads one message a line from standard input and
 * hands it to UNBridge.handleMsgFromUnity, or to handleMsgFromUnitySync when the line starts with
 * "sync ". It then lets the main looper and the SDK's background work run, and prints each message
 * that reaches UnityPlayer.UnitySendMessage, and each sync reply, one a line. It ends at the end of
 * input. A line starting with "device " sets the device and the player instead (Device).
 */
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(GameRunner.class)
public class GameConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        startGame();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                send(line).forEach(System.out::println);
                System.out.flush();
            }
        }
    }

    /** Makes an activity the game's current one, and lets the application's start-up finish. */
    public static Activity startGame() {
        Microphone.install();
        Speaker.install();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        settle();
        UnityPlayer.received.clear();
        return UnityPlayer.currentActivity;
    }

    /** Hands one line to the bridge, and answers what came back: the sync reply, then the messages. */
    public static List<String> send(String line) {
        List<String> out = new ArrayList<>();
        if (line.startsWith("device ")) {
            try {
                return Device.apply(line.substring(7));
            } catch (Exception e) {
                throw new IllegalArgumentException("bad device line: " + line, e);
            }
        }
        if (line.startsWith("sync ")) {
            out.add(UNBridge.handleMsgFromUnitySync(line.substring(5)));
        } else {
            UNBridge.handleMsgFromUnity(line);
        }
        out.addAll(settle());
        return out;
    }

    /**
     * Runs the main looper, moving its clock on, until nothing new has reached the game for half a
     * second of real time (the SDK's background threads and the stand-in server run meanwhile).
     */
    public static List<String> settle() {
        List<String> got = new ArrayList<>();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String message;
            while ((message = UnityPlayer.received.poll()) != null) {
                got.add(message);
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return got;
    }
}
