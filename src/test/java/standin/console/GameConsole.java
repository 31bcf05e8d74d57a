/*
 * Stand-in for the game (Unity's C# side), which is not rebuilt: a console that starts the real
 * application (the manifest's GameApplication) under Robolectric, makes an activity the current
 * one, and plays the game's part of the bridge. It reads one message a line from standard input and
 * hands it to UNBridge.handleMsgFromUnity, or to handleMsgFromUnitySync when the line starts with
 * "sync ". It then lets the main looper and the SDK's background work run while the SDK has work
 * under way for the line, and prints each message that reaches UnityPlayer.UnitySendMessage, and
 * each sync reply, one a line. At the end of input it waits for what is under way, and ends. A
 * line starting with "device " sets the device and the player instead (Device); the
 * device's own screens (the SDK's other activities, permission dialogs, album picker, camera, crop)
 * run meanwhile. The account module's screens run as Android runs them: an activity of it that the
 * SDK starts is created and shown, and one that finishes is destroyed. The player acts on them with
 * "tap <view id>" (or "tap <view id> <n>" for the n-th view of that id, from 0): the view of that
 * resource id in the latest dialog, pop-up or SDK screen shown is clicked, as a touch is, by the
 * view or its nearest clickable parent (a view that is not shown is told on standard error);
 * "pick <value>" sets the picker of the latest dialog shown (a date,
 * yyyy-mm-dd, or a wheel's item).
 * The sign-in kits' screens (the stand-ins of LINE's, VK's and Google's) that an SDK screen starts
 * for a result are run too, and their result goes back to that screen.
 */
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.tt_sdk_account.ScrollPicker;
import standin.server.StandInServer;

@RunWith(GameRunner.class)
public class GameConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Device.startsActivities = true;
        // alarms come due as the clock moves on, as Android delivers them
        ShadowAlarmManager.setAutoSchedule(true);
        startGame();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                try {
                    send(line).forEach(System.out::println);
                } catch (IllegalStateException e) {
                    // a tap on a view, or a pick on a picker, that is not shown: the player's slip, told on the log
                    System.err.println(e.getMessage());
                }
                System.out.flush();
            }
        }
        settle().forEach(System.out::println);
    }

    /** The game's activity. */
    static ActivityController<GameActivity> game;

    /** Makes an activity the game's current one, and lets the application's start-up finish. */
    public static Activity startGame() {
        Microphone.install();
        Speaker.install();
        Device.install();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        UnityPlayer.currentActivity = game.get();
        settle();
        UnityPlayer.received.clear();
        return UnityPlayer.currentActivity;
    }

    /** The package of the account module's screens, which the console shows. */
    static final String ACCOUNT_SCREENS = "com.bytedance.ttgame.sdk.module.account.";

    /** The packages of the sign-in kits' screens, which the console runs for their result. */
    private static final String[] SIGN_IN_SCREENS = {"com.linecorp.linesdk.", "com.vk.api.sdk.", "com.google.android.gms.auth."};

    /** The SDK's screens that are shown, the latest last. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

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
        if (line.startsWith("tap ")) {
            String[] words = line.trim().split("\\s+");
            tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
        } else if (line.startsWith("pick ")) {
            pick(line.substring(5).trim());
        } else if (line.startsWith("sync ")) {
            out.add(UNBridge.handleMsgFromUnitySync(line.substring(5)));
        } else {
            UNBridge.handleMsgFromUnity(line);
        }
        out.addAll(settle());
        return out;
    }

    /**
     * Runs the main looper, moving its clock on, while the SDK has work under way (underWay, for
     * the tasks due in the next 5 s of the clock) and until nothing new has reached the game for
     * half a second of real time after it (the SDK's background threads and the stand-in server
     * run meanwhile), 30 s at most.
     */
    public static List<String> settle() {
        List<String> got = new ArrayList<>();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        long due = SystemClock.uptimeMillis() + 5_000;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < deadline) {
            if (underWay(due)) {
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runScreens();
            Device.play();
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

    /**
     * Whether the SDK has work under way: a request that the stand-in server is answering, or a
     * task of the main looper due by the uptime given.
     */
    private static boolean underWay(long due) {
        if (StandInServer.answering() > 0) {
            return true;
        }
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next > 0 && next <= due;
    }

    /** The SDK's screens that are shown now, the latest last. */
    public static List<Activity> screens() {
        List<Activity> shown = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : screens) {
            shown.add(screen.get());
        }
        return shown;
    }

    /**
     * Creates and shows the account module's screens that the SDK started (other started
     * activities are left to whoever plays them); destroys those that finished.
     */
    private static void runScreens() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && intent.getComponent() != null
                && (intent.getComponent().getClassName().startsWith(ACCOUNT_SCREENS) || isSignInScreen(intent))) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (isSignInScreen(intent)) {
                runSignInScreen(intent);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
    }

    private static boolean isSignInScreen(Intent intent) {
        for (String kit : SIGN_IN_SCREENS) {
            if (intent.getComponent().getClassName().startsWith(kit)) {
                return true;
            }
        }
        return false;
    }

    /** Runs a sign-in kit's screen to its end and hands its result to the SDK screen that asked for it. */
    private static void runSignInScreen(Intent intent) {
        Activity kit;
        try {
            kit = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity caller = screens.get(i).get();
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(caller).peekNextStartedActivityForResult();
            if (asked != null && asked.intent.filterEquals(intent)) {
                shadowOf(caller).receiveResult(asked.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
                shadowOf(caller).getNextStartedActivityForResult();
                return;
            }
        }
    }

    /**
     * Clicks the n-th view (from 0) of that resource id, or its nearest clickable parent, as a
     * touch does: in the latest dialog shown, else the latest pop-up shown, else the latest account
     * screen, else the latest screen the device shows. It fails when there is none.
     */
    public static void tap(String idName, int n) {
        Activity any = screens.isEmpty() ? UnityPlayer.currentActivity : screens.get(screens.size() - 1).get();
        int id = any.getResources().getIdentifier(idName, "id", any.getPackageName());
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            roots.add(screens.get(i).get().getWindow().getDecorView());
        }
        for (int i = Device.activities.size() - 1; i >= 0; i--) {
            roots.add(Device.activities.get(i).get().getWindow().getDecorView());
        }
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, id, found);
            if (found.size() > n) {
                View touched = found.get(n);
                while (!touched.isClickable() && touched.getParent() instanceof View) {
                    touched = (View) touched.getParent();
                }
                touched.performClick();
                return;
            }
        }
        throw new IllegalStateException("no view " + idName + " " + n + " is shown");
    }

    /**
     * Sets the picker of the latest dialog shown as a player does: a date picker dialog takes the
     * date (yyyy-mm-dd) and is confirmed; a scroll picker (a wheel) is dragged until the item of
     * that text is selected. It fails when no dialog shown holds a picker, or the wheel has no such
     * item.
     */
    public static void pick(String value) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (!dialog.isShowing()) {
                continue;
            }
            if (dialog instanceof DatePickerDialog) {
                String[] date = value.split("-");
                ((DatePickerDialog) dialog).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
            List<ScrollPicker<?>> wheels = new ArrayList<>();
            collectWheels(dialog.getWindow().getDecorView(), wheels);
            if (!wheels.isEmpty()) {
                ScrollPicker<?> wheel = wheels.get(0);
                int target = -1;
                for (int n = 0; n < wheel.getData().size(); n++) {
                    if (String.valueOf(wheel.getData().get(n)).equals(value)) {
                        target = n;
                    }
                }
                if (target < 0 || wheel.getItemHeight() == 0) {
                    throw new IllegalStateException("the wheel shown has no item " + value);
                }
                // dragging down by one item's height selects the item before
                float y = wheel.getHeight() / 2f;
                float to = y + (wheel.getSelectedPosition() - target) * wheel.getItemHeight();
                long now = android.os.SystemClock.uptimeMillis();
                wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 0, to, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 0, to, 0));
                return;
            }
        }
        throw new IllegalStateException("no picker is shown");
    }

    private static void collectWheels(View view, List<ScrollPicker<?>> found) {
        if (view instanceof ScrollPicker && view.isShown()) {
            found.add((ScrollPicker<?>) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
