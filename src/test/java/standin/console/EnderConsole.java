/*
 * Part of the stand-in for the host app: opens the Ender console inside the running program as a
 * host does (EnderManager.initEnder, then startEnder) and keeps the app's main looper running, so
 * that a TCP client on 127.0.0.1:9898 can drive it (see the README, "Ender"). It prints each
 * connection status that the console's screen shows; when standard input ends, it prints the rows
 * that the Record screen shows, one a line, and stops.
 */
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.melbevia.warship.EnderManager;
import com.bytedance.melbevia.warship.R;
import com.bytedance.melbevia.warship.activity.EnderHomeActivity;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.time.Duration;

@RunWith(GameRunner.class)
public class EnderConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(EnderConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        Activity game = GameConsole.startGame();
        EnderManager.initEnder(EnderManager.TYPE_CN, (IApplicationProvider) game.getApplication());
        EnderManager.startEnder(game);
        EnderHomeActivity ender = Robolectric.buildActivity(EnderHomeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        TextView status = ender.findViewById(R.id.tv_connect_status);

        Thread input = new Thread(() -> {
            try {
                InputStream in = System.in;
                while (in.read() >= 0) {
                    // runs until the end of input
                }
            } catch (Exception ignored) {
                // the end of input
            }
        });
        input.start();
        String shown = null;
        while (input.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!status.getText().toString().equals(shown)) {
                shown = status.getText().toString();
                System.out.println("status: " + shown);
            }
            Thread.sleep(20);
        }

        ViewPager2 pages = ender.findViewById(R.id.vp_content);
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView records = ender.findViewById(R.id.rv_record);
        for (int i = 0; i < records.getAdapter().getItemCount(); i++) {
            records.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = records.getLayoutManager().findViewByPosition(i);
            StringBuilder line = new StringBuilder("record:");
            for (int id : new int[]{R.id.tv_received, R.id.tv_type, R.id.tv_target, R.id.tv_return}) {
                TextView text = row.findViewById(id);
                if (text.isShown()) {
                    line.append(' ').append(text.getText());
                }
            }
            System.out.println(line);
        }
    }
}
