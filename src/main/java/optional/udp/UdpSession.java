/*
 * Measures loss and round-trip time to one UDP target. The constructor opens the socket. send
 * queues each packet on the single sender thread, which stores the send time in sentAt under its
 * seq. The receiver thread takes that time back out when the echo arrives and adds to the
 * counters. close stops both threads and reports the result. The counters are atomics because the
 * sender thread, the receiver thread and close's caller all touch them.
 */
package optional.udp;

import android.util.Log;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;


/**
 * One UDP probe of a target: numbered packets go to the target, which echoes them back, and each
 * echo is timed. A packet is a JSON text (battle_id, seq, sent_at, payload). Packets leave from a
 * sending thread and echoes are read on a receiving thread, so callers may be on the main thread.
 * Closing reports the packets sent and echoed, the loss and the round trips as the monitor event
 * "gsdk_udp_probe".
 */
public class UdpSession {
    private static final String TAG = "UdpService";

    private final StrategyConfig config;
    private final UdpTarget target;
    private final String battleId;
    private final DatagramSocket socket;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Send time by seq. An echo removes its entry, so a repeated echo of one seq counts only once,
     * and a reused seq overwrites the earlier time.
     */
    private final Map<Integer, Long> sentAt = new ConcurrentHashMap<>();
    private final AtomicInteger sent = new AtomicInteger();
    private final AtomicInteger received = new AtomicInteger();
    private final AtomicLong totalRtt = new AtomicLong();
    private final AtomicLong maxRtt = new AtomicLong();

    public UdpSession(StrategyConfig config, UdpTarget target, String battleId) throws IOException {
        this.config = config;
        this.target = target;
        this.battleId = battleId;
        // A no-argument DatagramSocket binds to any free local port.
        this.socket = new DatagramSocket();
    }

    public String label() {
        // For example, battle "42" probing host:7000 gives "game[42]->host:7000", and an empty
        // battleId gives "common->host:7000". battleId must not be null.
        return (battleId.isEmpty() ? "common" : "game[" + battleId + "]") + "->" + target;
    }

    /** Reads echoes until the session closes. */
    public void startReceive() {
        Thread receiver = new Thread(() -> {
            byte[] buffer = new byte[2048];
            // close() closing the socket makes the blocked receive throw, and the loop then ends;
            // the isClosed check below keeps that exception from being logged as a bad echo.
            while (!socket.isClosed()) {
                // A new packet each round resets the length to the full buffer; a datagram longer
                // than 2048 bytes is cut off.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    JSONObject echo = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    // An echo whose seq was never sent, or was already counted, gives null and is
                    // ignored.
                    Long at = sentAt.remove(echo.getInt("seq"));
                    if (at != null) {
                        long rtt = System.currentTimeMillis() - at;
                        received.incrementAndGet();
                        totalRtt.addAndGet(rtt);
                        maxRtt.accumulateAndGet(rtt, Math::max);
                    }
                } catch (IOException | JSONException e) {
                    if (!socket.isClosed()) {
                        Log.w(TAG, label() + ": bad echo: " + e);
                    }
                }
            }
        }, "udp-probe-receive");
        // Daemon, so this thread cannot keep the process alive.
        receiver.setDaemon(true);
        receiver.start();
    }

    public void send(String host, int port, String payload, int seq) {
        sender.execute(() -> {
            try {
                long now = System.currentTimeMillis();
                byte[] data = new JSONObject()
                        .put("battle_id", battleId)
                        .put("seq", seq)
                        .put("sent_at", now)
                        .put("payload", payload)
                        .toString().getBytes(StandardCharsets.UTF_8);
                // The time is stored before the packet leaves, so a fast echo already finds it. It
                // is removed again if sending fails, so a failed packet is never matched.
                sentAt.put(seq, now);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
                // Counted only after send returns, so sent is the number of packets handed to the
                // socket.
                sent.incrementAndGet();
            } catch (IOException | JSONException e) {
                sentAt.remove(seq);
                Log.w(TAG, label() + ": send " + seq + " failed: " + e);
            }
        });
    }

    /** Ends the session and reports it. */
    public void close() {
        sender.shutdown();
        socket.close();
        int echoed = received.get();
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        try {
            category.put("mode", battleId.isEmpty() ? "common" : "game");
            category.put("battle_id", battleId);
            category.put("target", target.toString());
            metric.put("sent", sent.get());
            metric.put("received", echoed);
            // For example, 10 sent and 7 echoed gives about 0.3; when nothing was sent, the loss
            // is reported as 1.0.
            metric.put("loss_rate", sent.get() == 0 ? 1.0 : 1.0 - (double) echoed / sent.get());
            // Integer division: 250 ms over 3 echoes gives 83. -1 marks a session with no echo.
            metric.put("avg_rtt", echoed == 0 ? -1 : totalRtt.get() / echoed);
            metric.put("max_rtt", echoed == 0 ? -1 : maxRtt.get());
        } catch (JSONException e) {
            // the keys and numbers above are always valid
        }
        Log.i(TAG, label() + ": " + metric);
        SdkMonitorManager.INSTANCE.monitorEvent("gsdk_udp_probe", category, metric, null);
    }
}
