/*
 * Drives the Ender console end to end. openConsole starts the host's game activity, calls
 * initEnder and then startEnder, and builds EnderHomeActivity from the intent that startEnder
 * launched. A Client then connects to loopback port 9898, so it must be created after openConsole.
 * Frames of type 0 carry bridge calls by target, and frames of type 1 carry calls by methodName.
 * The tests check the replies, the record, detail and history pages, activity recreation, and a
 * record file whose last line is cut. controller, status and client are set within each test and
 * torn down by closeConsole.
 */
package com.bytedance.melbevia.warship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.melbevia.warship.activity.EnderHomeActivity;
import com.bytedance.melbevia.warship.fragment.EnderDetailFragment;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The Ender console as a host opens it, driven by a plain TCP client on loopback (the frames of
 * stubs/native/ender_net.c).
 */
@RunWith(GameRunner.class)
public class EnderConsoleTest {

    /**
     * Set by openConsole; closeConsole pauses, stops and destroys it.
     */
    private ActivityController<EnderHomeActivity> controller;
    private TextView status;
    /**
     * Stays null in tests that never connect, so closeConsole skips waiting for the disconnect.
     */
    private Client client;

    @Test
    public void theHostOpensTheConsole() {
        EnderHomeActivity activity = openConsole();

        assertEquals("Ender", activity.getTitle().toString());
        // With no client connected, the status shows the waiting text.
        assertEquals(activity.getString(R.string.ender_connect_wait), status.getText().toString());
    }

    @Test
    public void aBridgeMessageReachesAModuleOnTheEnderTunnelAndItsAnswerComesBack() throws Exception {
        openConsole();
        client = new Client();

        // An async call carries a callbackId and no HasRetValue; the answer repeats the target and
        // callbackId, with data.code 0.
        client.send(0, "{\"CallEnderID\":1,\"CallEnderType\":0,\"target\":\"requestSDKInit\",\"callbackId\":\"7\"}");
        JSONObject answer = client.receive(0);
        assertEquals("requestSDKInit", answer.getString("target"));
        assertEquals("7", answer.getString("callbackId"));
        assertEquals(0, answer.getJSONObject("data").getInt("code"));

        // With HasRetValue, the reply is matched by its CallEnderID and holds the return value,
        // which is compared with the version the Rocket API gives.
        client.send(0, "{\"CallEnderID\":2,\"CallEnderType\":0,\"HasRetValue\":true,\"target\":\"getGSDKVersion\"}");
        JSONObject reply = client.receive(0);
        assertEquals(2, reply.getInt("CallEnderID"));
        assertEquals(Rocket.getInstance().getComponent(IRocketApi.class).getGSDKVersion(), reply.getString("value"));
    }

    @Test
    public void theAlohaCallsAnswerThePlatformAndTheVersion() throws Exception {
        openConsole();
        client = new Client();

        // Type 1 frames name the method in methodName; the test expects the platform value 2 and
        // the native version "1.0".
        client.send(1, "{\"CallEnderID\":3,\"methodName\":\"getEnderPlatform\"}");
        JSONObject platform = client.receive(1);
        assertEquals(3, platform.getInt("CallEnderID"));
        assertEquals(2, platform.getInt("value"));

        client.send(1, "{\"CallEnderID\":4,\"methodName\":\"getEnderNativeVersion\"}");
        assertEquals("1.0", client.receive(1).getString("value"));
    }

    @Test
    public void theRecordDetailAndHistoryScreensListWhatPassed() throws Exception {
        EnderHomeActivity activity = openConsole();
        client = new Client();
        // 1 async call (received + callback) and 8 sync calls: 10 records, which go to a file
        client.send(0, "{\"CallEnderID\":1,\"CallEnderType\":0,\"target\":\"requestSDKInit\",\"callbackId\":\"1\"}");
        client.receive(0);
        // Ids 2 to 9 make the 8 sync calls; each receive waits for its reply, so the records are
        // stored in order.
        for (int id = 2; id <= 9; id++) {
            client.send(0, "{\"CallEnderID\":" + id + ",\"CallEnderType\":0,\"HasRetValue\":true,\"target\":\"getGSDKVersion\"}");
            client.receive(0);
        }
        ViewPager2 pages = activity.findViewById(R.id.vp_content);

        // Page 1 holds the record list; idle lets layout run, so findViewByPosition returns views.
        pages.setCurrentItem(1, false);
        idle();
        RecyclerView records = activity.findViewById(R.id.rv_record);
        assertEquals(10, records.getAdapter().getItemCount());
        View first = records.getLayoutManager().findViewByPosition(0);
        assertEquals("requestSDKInit", text(first, R.id.tv_target));
        assertEquals(activity.getString(R.string.ender_transfer_type_rece), text(first, R.id.tv_received));
        // The async call makes two records, received at position 0 and its callback at 1, so the
        // first sync call sits at position 2.
        assertEquals(activity.getString(R.string.ender_transfer_type_callback),
                text(records.getLayoutManager().findViewByPosition(1), R.id.tv_received));
        View sync = records.getLayoutManager().findViewByPosition(2);
        assertEquals("getGSDKVersion", text(sync, R.id.tv_target));
        assertTrue(text(sync, R.id.tv_return).contains("2.11.0"));

        // Clicking a record opens its detail, which shows the received text and the sync return.
        sync.findViewById(R.id.parent_view).performClick();
        idle();
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_detail_received).contains("getGSDKVersion"));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_detail_sync).contains("2.11.0"));

        // The detail must be popped before moving to page 2, the history.
        activity.getSupportFragmentManager().popBackStackImmediate();
        pages.setCurrentItem(2, false);
        idle();
        RecyclerView history = activity.findViewById(R.id.rv_history);
        // The history list fills some time after the page shows, so the test polls until the one
        // file appears.
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        history.getLayoutManager().findViewByPosition(0).performClick();
        idle();
        // The file's detail is the EnderDetailFragment found by its TAG; its own rv_record lists
        // the file's 10 records in the order they passed.
        View file = activity.getSupportFragmentManager().findFragmentByTag(EnderDetailFragment.TAG).getView();
        RecyclerView fileRecords = file.findViewById(R.id.rv_record);
        assertEquals(10, fileRecords.getAdapter().getItemCount());
        assertEquals("requestSDKInit", text(fileRecords.getLayoutManager().findViewByPosition(0), R.id.tv_target));
    }

    @Test
    public void theConsoleComesBackWhenItsActivityIsRecreated() {
        EnderHomeActivity activity = openConsole();
        ((ViewPager2) activity.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        idle();

        // recreate destroys the activity and builds a new one from the saved state; the pager must
        // exist again afterwards.
        controller.recreate();
        idle();

        assertNotNull(controller.get().findViewById(R.id.vp_content));
    }

    @Test
    public void theHistoryKeepsTheRecordsOfAFileWhoseLastLineWasCutOff() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ender_record");
        folder.mkdirs();
        // The file is written before the console opens and is named by the current time. It holds
        // one whole record line and a second line cut off mid-string.
        Files.write(new File(folder, System.currentTimeMillis() + ".txt").toPath(),
                ("{\"mReceivedModel\":{\"target\":\"requestSDKInit\",\"transType\":0}}\n"
                        + "{\"mReceivedModel\":{\"target\":\"getGS").getBytes(StandardCharsets.UTF_8));
        EnderHomeActivity activity = openConsole();
        ViewPager2 pages = activity.findViewById(R.id.vp_content);

        pages.setCurrentItem(2, false);
        idle();
        RecyclerView history = activity.findViewById(R.id.rv_history);
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        history.getLayoutManager().findViewByPosition(0).performClick();
        idle();
        View file = activity.getSupportFragmentManager().findFragmentByTag(EnderDetailFragment.TAG).getView();
        RecyclerView fileRecords = file.findViewById(R.id.rv_record);
        // Only the whole line becomes a record: the cut line is dropped, and the file stays
        // listed.
        assertEquals(1, fileRecords.getAdapter().getItemCount());
    }

    @After
    public void closeConsole() throws Exception {
        if (client != null) {
            // the console sees the client go before the next test connects
            String connected = controller.get().getString(R.string.ender_connected);
            client.close();
            waitUntil(() -> !status.getText().toString().equals(connected));
        }
        if (controller != null) {
            // Runs in every test that opened the console, including those with no client.
            controller.pause().stop().destroy();
        }
    }

    /** The host's two calls, then the screen that they start. */
    private EnderHomeActivity openConsole() {
        Activity game = GameConsole.startGame();
        EnderManager.initEnder(EnderManager.TYPE_CN, (IApplicationProvider) game.getApplication());
        EnderManager.startEnder(game);
        // startEnder must have started an activity from the game; its intent is what builds the
        // console.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        controller = Robolectric.buildActivity(EnderHomeActivity.class, started).setup();
        // Runs the looper's posted work before the status view is read.
        idle();
        status = controller.get().findViewById(R.id.tv_connect_status);
        return controller.get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Moves the main looper's clock 100 ms on and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds. Each round runs the looper, then sleeps 20 ms so the socket and other
        // threads can make progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
    }

    /** A plain TCP client of the console: frames of 1 byte type, 4 bytes length, UTF-8 JSON. */
    private static final class Client {
        /**
         * Connects as the object is built, so the constructor throws if nothing is listening on
         * 9898.
         */
        private final Socket socket = new Socket("127.0.0.1", 9898);
        private final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        /**
         * Pairs of frame type and JSON text, filled by the reader thread and drained by receive.
         */
        private final BlockingQueue<Object[]> frames = new LinkedBlockingQueue<>();

        Client() throws IOException {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        // The type is one unsigned byte and the length a big-endian int, as
                        // DataInputStream reads it; then come that many bytes.
                        int type = in.readUnsignedByte();
                        byte[] text = new byte[in.readInt()];
                        in.readFully(text);
                        frames.add(new Object[]{type, new String(text, StandardCharsets.UTF_8)});
                    }
                } catch (IOException closed) {
                    // the connection ended
                }
            });
            // Daemon, so a reader blocked on an open socket cannot keep the test process alive.
            reader.setDaemon(true);
            reader.start();
        }

        void send(int type, String json) throws IOException {
            byte[] text = json.getBytes(StandardCharsets.UTF_8);
            out.writeByte(type);
            // The length counts bytes, not characters: "é" takes 2 bytes in UTF-8.
            out.writeInt(text.length);
            out.write(text);
            out.flush();
        }

        /** The next frame of this type, while the app's main looper runs. */
        JSONObject receive(int type) throws Exception {
            long deadline = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < deadline) {
                idle();
                // A frame of another type is polled and dropped; it is not kept for a later
                // receive.
                Object[] frame = frames.poll(20, TimeUnit.MILLISECONDS);
                if (frame != null && (int) frame[0] == type) {
                    return new JSONObject((String) frame[1]);
                }
            }
            // Reached after ten seconds with no frame of the requested type.
            throw new AssertionError("no frame of type " + type);
        }

        void close() throws IOException {
            // Closing the socket ends the reader thread through its IOException.
            socket.close();
        }
    }
}
