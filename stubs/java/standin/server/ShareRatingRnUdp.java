/*
 * Part of the stand-in for the SDK's servers: the services of the optional modules share, rating,
 * React Native activity pages and the UDP probe, on the gsdk hosts. Every answer is
 * {"code", "message", "data"}: code 0 is success, 400 a parameter the request lacks or gets
 * wrong, 404 a thing the server does not know.
 * - GET /gsdk/share/panel?panel_id: the share channels of a configured share panel; no id is the
 *   default panel.
 * - GET /gsdk/rating/settings?package_name&device_id&channel: where the app is rated (market: the
 *   store app's package) when the server lets the device be asked; it lets a device be asked once,
 *   later answers name no market.
 * - GET /gsdk/rn/activities?sdk_open_id&server_id&role_id: the React Native configuration (config
 *   values by key, the bind page) and the running activities: id, page url, in-game id, scene and
 *   notification (type, count, custom); a request without a role gets no notifications.
 * - GET /gsdk/udp/strategy?mode&address: a UDP probe strategy ("common", or "game" near the game
 *   server at address) whose target is this stand-in's UDP echo on loopback: a UDP socket that
 *   sends every packet back to its sender and keeps the JSON packets it got (by battle_id).
 */
package standin.server;

import static standin.server.CoreModules.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ShareRatingRnUdp {
    private static final Map<String, List<String>> PANELS = new LinkedHashMap<>();
    private static final Set<String> ASKED_FOR_RATING = ConcurrentHashMap.newKeySet();
    private static final List<JsonObject> UDP_PACKETS = new ArrayList<>();
    private static DatagramSocket echo;

    private static final String RN_PAGES = "https://activity.primary.example/rn";
    private static final String[][] ACTIVITIES = {
            // id, bundle, module, in-game id, scene, window (1) or page, notify type, count, custom
            {"1001", "spring_festival", "SpringFestival", "spring", "home", "0", "1", "2", "new"},
            {"1002", "daily_sign", "DailySign", "sign", "home", "1", "2", "1", ""},
            {"1003", "battle_pass", "BattlePass", "pass", "battle_end", "1", "1", "3", "reward"},
    };

    static {
        PANELS.put("", Arrays.asList("facebook", "messenger", "instagram", "whatsapp", "line", "twitter",
                "tiktok", "kakao", "vk", "sys_share", "copy_link"));
        PANELS.put("game_invite", Arrays.asList("line", "whatsapp", "copy_link"));
    }

    private ShareRatingRnUdp() {
    }

    /**
     * The packets (JSON texts) the UDP echo got with this battle_id ("" for the common probe), in
     * order. Plain strings: the tests read them from Robolectric's sandbox, whose Gson is another.
     */
    public static synchronized List<String> udpPackets(String battleId) {
        List<String> packets = new ArrayList<>();
        for (JsonObject packet : UDP_PACKETS) {
            if (battleId.equals(packet.has("battle_id") ? packet.get("battle_id").getAsString() : "")) {
                packets.add(packet.toString());
            }
        }
        return packets;
    }

    static void install() {
        startEcho();
        StandInServer.on("GET", "/gsdk/share/panel", request -> {
            String id = request.query("panel_id") == null ? "" : request.query("panel_id");
            List<String> channels = PANELS.get(id);
            if (channels == null) {
                return answer(404, "no share panel " + id, null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("panel_id", id);
            JsonArray list = new JsonArray();
            channels.forEach(list::add);
            data.add("channels", list);
            return answer(0, "success", data);
        });
        StandInServer.on("GET", "/gsdk/rating/settings", request -> {
            if (empty(request.query("package_name")) || empty(request.query("device_id"))) {
                return answer(400, "package_name and device_id are required", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("channel", request.query("channel"));
            boolean first = ASKED_FOR_RATING.add(request.query("package_name") + "/" + request.query("device_id"));
            data.addProperty("market", first ? "com.android.vending" : "");
            return answer(0, "success", data);
        });
        StandInServer.on("GET", "/gsdk/rn/activities", request -> {
            boolean hasRole = !empty(request.query("role_id"));
            JsonObject configs = new JsonObject();
            configs.add("shop_theme", JsonParser.parseString("{\"color\":\"red\",\"banner\":\"spring\"}"));
            configs.addProperty("invite_limit", 5);
            JsonArray activities = new JsonArray();
            for (String[] a : ACTIVITIES) {
                JsonObject activity = new JsonObject();
                activity.addProperty("id", a[0]);
                activity.addProperty("url", RN_PAGES + "?bundle=" + a[1] + "&module=" + a[2]
                        + ("1".equals(a[5]) ? "&window=1" : ""));
                activity.addProperty("in_game_id", a[3]);
                activity.addProperty("scene", a[4]);
                JsonObject notify = new JsonObject();
                notify.addProperty("type", Integer.parseInt(a[6]));
                notify.addProperty("count", hasRole ? Integer.parseInt(a[7]) : 0);
                notify.addProperty("custom", hasRole ? a[8] : "");
                activity.add("notify", notify);
                activities.add(activity);
            }
            JsonObject data = new JsonObject();
            data.add("configs", configs);
            data.add("activities", activities);
            data.addProperty("bind_url", RN_PAGES + "?bundle=invite_bind&module=InviteBind&window=1");
            return answer(0, "success", data);
        });
        StandInServer.on("GET", "/gsdk/udp/strategy", request -> {
            String mode = request.query("mode");
            if (!"common".equals(mode) && !"game".equals(mode)) {
                return answer(400, "mode is common or game", null);
            }
            if ("game".equals(mode) && empty(request.query("address"))) {
                return answer(400, "address is required for the game probe", null);
            }
            JsonObject config = new JsonObject();
            config.addProperty("start_time", 0L);
            config.addProperty("end_time", System.currentTimeMillis() + 24L * 3600 * 1000);
            config.addProperty("poll_interval", 60_000L);
            config.addProperty("send_interval", 100L);
            config.addProperty("count", 5);
            config.addProperty("payload", "gsdk-udp-probe");
            config.addProperty("final_delay", 500L);
            JsonObject target = new JsonObject();
            target.addProperty("host", echo.getLocalAddress().getHostAddress());
            target.addProperty("port", echo.getLocalPort());
            JsonArray targets = new JsonArray();
            targets.add(target);
            JsonObject data = new JsonObject();
            data.add("config", config);
            data.add("targets", targets);
            return answer(0, "success", data);
        });
    }

    private static void startEcho() {
        try {
            echo = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!echo.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    echo.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    try {
                        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                        synchronized (ShareRatingRnUdp.class) {
                            UDP_PACKETS.add(json);
                        }
                    } catch (RuntimeException notJson) {
                        // echoed all the same, only not kept
                    }
                    echo.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (IOException e) {
                    if (!echo.isClosed()) {
                        System.err.println("stand-in UDP echo: " + e);
                    }
                }
            }
        }, "stand-in-udp-echo");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
