/*
 * Part of the stand-in for the SDK's servers: the endpoints of the core modules' services on the
 * gsdk hosts. Every answer is {"code", "message", "data"}: code 0 is success, 400 a parameter the
 * request lacks, 404 a thing the server does not know, 409 a thing already done. The server keeps
 * what it is told (role reports, used CD keys and gifts, experiments, uploaded files, security
 * packets) in memory:
 * - GET  /gsdk/game/zone_list?game_version&sdk_open_id: the zones and their servers; zone 1 holds
 *   server 1, which is this server itself (its entry and ping address are this server's address:
 *   there is no game server to point at), and the zones and servers named by role reports follow.
 * - GET  /gsdk/game/role_list?sdk_open_id: the roles that the account's role reports named.
 * - GET  /gsdk/game/server_role_list?game_version&sdk_open_id: both of the above.
 * - POST /gsdk/game/role_report (form: event, sdk_open_id, info = the report as JSON): an event of
 *   create_new_role, enter_game, role_level_up, role_exit; a role is known by server and role id
 *   and takes the name, level, server name and job of each report, the login time of enter_game.
 * - GET  /gsdk/notice/bulletins?game_language&scene&...: the notices of that language and scene
 *   (scene 0: all scenes) from the few the stand-in holds.
 * - POST /gsdk/cdkey/exchange (form: cdkey, role_id, server_id): a key of 6 to 32 letters and
 *   digits is good once.
 * - POST /gsdk/gift/exchange (form: activity_id, process_id, from_H5, server_id, role_id,
 *   from_source): one gift a role, activity and process; the reward is one of that process.
 * - POST /gsdk/abtest/experiment (form: device_id, symbol, remark, group, version): the stand-in
 *   runs no experiment, so a device gets the default setting it registered (version).
 * - POST /gsdk/file/upload?type&scene&file_name&params (body: the file's bytes).
 * - GET  /gsdk/location/ip?sys_region&language: a loopback caller has no place, so the stand-in
 *   places it in the country its request names (sys_region), with no finer place.
 * - POST /gsdk/secure/packet?device_id (body: a packet for the security service).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CoreModules {
    private static final long STARTED = System.currentTimeMillis() / 1000;

    /** Roles by account (sdk_open_id), each by "server id/role id". */
    private static final Map<String, Map<String, JsonObject>> ROLES = new LinkedHashMap<>();
    /** Zones named by role reports, by zone id; each holds its servers by server id. */
    private static final Map<Integer, JsonObject> ZONES = new LinkedHashMap<>();
    private static final Map<String, String> USED_CDKEYS = new LinkedHashMap<>();
    private static final Map<String, JsonObject> GIFTS = new LinkedHashMap<>();
    private static final Map<String, Map<String, JsonObject>> EXPERIMENTS = new LinkedHashMap<>();
    private static final List<JsonObject> FILES = new ArrayList<>();
    private static final List<JsonObject> PACKETS = new ArrayList<>();

    private static final String[][] NOTICES = {
            // id, language, scene, title, content
            {"1001", "en", "1", "Welcome", "Welcome to the game. Servers open daily at 10:00."},
            {"1002", "en", "2", "Maintenance", "Maintenance on Monday from 02:00 to 04:00."},
            {"1003", "zh", "1", "欢迎", "欢迎来到游戏。"},
    };

    private CoreModules() {
    }

    static void install() {
        StandInServer.on("GET", "/gsdk/game/zone_list", request -> {
            if (empty(request.query("game_version"))) {
                return answer(400, "game_version is required", null);
            }
            JsonObject data = new JsonObject();
            data.add("zone_list", zones(request));
            return answer(0, "success", data);
        });
        StandInServer.on("GET", "/gsdk/game/role_list", request -> {
            JsonObject data = new JsonObject();
            data.add("role_list", roles(request.query("sdk_open_id")));
            return answer(0, "success", data);
        });
        StandInServer.on("GET", "/gsdk/game/server_role_list", request -> {
            if (empty(request.query("game_version"))) {
                return answer(400, "game_version is required", null);
            }
            JsonObject data = new JsonObject();
            data.add("server_list", zones(request));
            data.add("role_list", roles(request.query("sdk_open_id")));
            return answer(0, "success", data);
        });
        StandInServer.on("POST", "/gsdk/game/role_report", CoreModules::roleReport);
        StandInServer.on("GET", "/gsdk/notice/bulletins", CoreModules::bulletins);
        StandInServer.on("POST", "/gsdk/cdkey/exchange", CoreModules::cdkey);
        StandInServer.on("POST", "/gsdk/gift/exchange", CoreModules::gift);
        StandInServer.on("POST", "/gsdk/abtest/experiment", CoreModules::experiment);
        StandInServer.on("POST", "/gsdk/file/upload", CoreModules::upload);
        StandInServer.on("GET", "/gsdk/location/ip", CoreModules::location);
        StandInServer.on("POST", "/gsdk/secure/packet", request -> {
            JsonObject packet = new JsonObject();
            packet.addProperty("device_id", request.query("device_id"));
            packet.addProperty("packet", request.body());
            synchronized (PACKETS) {
                PACKETS.add(packet);
            }
            return answer(0, "success", null);
        });
    }

    private static JsonArray zones(StandInRequest request) {
        JsonArray zones = new JsonArray();
        JsonObject first = zone(1, "Zone 1");
        String self = request.header("Host");
        JsonObject server = server("1", "Server 1");
        server.addProperty("entry", "http://" + self + "/");
        server.addProperty("ping_addr", self);
        server.addProperty("open_timestamp", STARTED);
        first.getAsJsonArray("server_list").add(server);
        zones.add(first);
        synchronized (ROLES) {
            for (JsonObject zone : ZONES.values()) {
                if (zone.get("zone_id").getAsInt() == 1) {
                    first.getAsJsonArray("server_list").addAll(zone.getAsJsonArray("server_list").deepCopy());
                } else {
                    zones.add(zone.deepCopy());
                }
            }
        }
        return zones;
    }

    private static JsonObject zone(int id, String name) {
        JsonObject zone = new JsonObject();
        zone.addProperty("zone_id", id);
        zone.addProperty("name", name);
        zone.addProperty("channel_id", "");
        zone.add("server_list", new JsonArray());
        return zone;
    }

    private static JsonObject server(String id, String name) {
        JsonObject server = new JsonObject();
        server.addProperty("server_id", id);
        server.addProperty("server_name", name);
        server.addProperty("real_server_id", number(id));
        server.addProperty("op_status", 1);
        return server;
    }

    private static JsonArray roles(String account) {
        JsonArray roles = new JsonArray();
        synchronized (ROLES) {
            Map<String, JsonObject> known = ROLES.get(String.valueOf(account));
            if (known != null) {
                known.values().forEach(role -> roles.add(role.deepCopy()));
            }
        }
        return roles;
    }

    private static Object roleReport(StandInRequest request) {
        String event = request.form("event");
        String info = request.form("info");
        if (empty(event) || empty(info)) {
            return answer(400, "event and info are required", null);
        }
        JsonObject report = JsonParser.parseString(info).getAsJsonObject();
        String roleId = string(report, "roleid");
        String serverId = string(report, "serverId");
        if (empty(roleId)) {
            return answer(400, "roleid is required", null);
        }
        synchronized (ROLES) {
            Map<String, JsonObject> roles = ROLES.computeIfAbsent(
                    String.valueOf(request.form("sdk_open_id")), account -> new LinkedHashMap<>());
            JsonObject role = roles.get(serverId + "/" + roleId);
            if (role == null) {
                role = new JsonObject();
                role.addProperty("role_id", roleId);
                role.addProperty("real_server_id", number(serverId));
                roles.put(serverId + "/" + roleId, role);
            }
            putIfGiven(role, "name", string(report, "rolename"));
            putIfGiven(role, "level", string(report, "rolelevel"));
            putIfGiven(role, "server_name", string(report, "serverName"));
            putIfGiven(role, "job", string(report, "profession"));
            if (event.equals("enter_game")) {
                role.addProperty("login_time", System.currentTimeMillis() / 1000);
            }
            int zoneId = number(string(report, "zoneid"));
            if (zoneId > 0 && !empty(serverId) && !(zoneId == 1 && serverId.equals("1"))) {
                JsonObject zone = ZONES.computeIfAbsent(zoneId,
                        id -> zone(id, empty(string(report, "zonename")) ? "Zone " + id : string(report, "zonename")));
                JsonArray servers = zone.getAsJsonArray("server_list");
                boolean known = false;
                for (JsonElement server : servers) {
                    known |= serverId.equals(string(server.getAsJsonObject(), "server_id"));
                }
                if (!known) {
                    servers.add(server(serverId, empty(string(report, "serverName"))
                            ? "Server " + serverId : string(report, "serverName")));
                }
            }
        }
        return answer(0, "success", null);
    }

    private static Object bulletins(StandInRequest request) {
        String language = request.query("game_language");
        if (empty(language)) {
            return answer(400, "game_language is required", null);
        }
        String scene = request.query("scene");
        JsonArray notices = new JsonArray();
        int priority = 0;
        for (String[] notice : NOTICES) {
            if (notice[1].equals(language) && (empty(scene) || scene.equals("0") || scene.equals(notice[2]))) {
                JsonObject item = new JsonObject();
                item.addProperty("announcement_id", notice[0]);
                item.addProperty("language", notice[1]);
                item.addProperty("scene", Integer.parseInt(notice[2]));
                item.addProperty("title", notice[3]);
                item.addProperty("content", notice[4]);
                item.addProperty("priority", ++priority);
                item.addProperty("encoding", "text");
                item.addProperty("start_time", STARTED);
                item.addProperty("expire_time", STARTED + 30L * 24 * 3600);
                item.addProperty("times", 1);
                item.addProperty("stick", 0);
                notices.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", 1);
        data.addProperty("current_page", 1);
        data.addProperty("page_size", notices.size());
        data.add("data", notices);
        return answer(0, "success", data);
    }

    private static Object cdkey(StandInRequest request) {
        String cdkey = request.form("cdkey");
        if (empty(cdkey)) {
            return answer(400, "cdkey is required", null);
        }
        if (!cdkey.matches("[A-Za-z0-9]{6,32}")) {
            return answer(404, "cdkey " + cdkey + " does not exist", null);
        }
        synchronized (USED_CDKEYS) {
            if (USED_CDKEYS.containsKey(cdkey)) {
                return answer(409, "cdkey " + cdkey + " has been used", null);
            }
            USED_CDKEYS.put(cdkey, request.form("server_id") + "/" + request.form("role_id"));
        }
        return answer(0, "success", null);
    }

    private static Object gift(StandInRequest request) {
        String activity = request.form("activity_id");
        String process = request.form("process_id");
        if (empty(activity) || empty(process)) {
            return answer(400, "activity_id and process_id are required", null);
        }
        String key = request.form("server_id") + "/" + request.form("role_id") + "/" + activity + "/" + process;
        JsonObject data = new JsonObject();
        synchronized (GIFTS) {
            if (GIFTS.containsKey(key)) {
                return answer(409, "the gift of process " + process + " has been received", null);
            }
            JsonObject state = new JsonObject();
            state.addProperty("activity_id", activity);
            state.addProperty("process_id", process);
            state.addProperty("status", "received");
            state.addProperty("received_time", System.currentTimeMillis() / 1000);
            GIFTS.put(key, state);
            data.add("process", state.deepCopy());
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("reward_id", activity + "_" + process);
        reward.addProperty("count", 1);
        JsonArray rewards = new JsonArray();
        rewards.add(reward);
        data.add("rewards", rewards);
        return answer(0, "success", data);
    }

    private static Object experiment(StandInRequest request) {
        String symbol = request.form("symbol");
        if (empty(symbol)) {
            return answer(400, "symbol is required", null);
        }
        JsonObject experiment = new JsonObject();
        for (String field : new String[]{"symbol", "remark", "group", "version"}) {
            experiment.addProperty(field, request.form(field));
        }
        synchronized (EXPERIMENTS) {
            EXPERIMENTS.computeIfAbsent(String.valueOf(request.form("device_id")), device -> new LinkedHashMap<>())
                    .put(symbol, experiment);
        }
        JsonObject data = new JsonObject();
        data.addProperty("symbol", symbol);
        data.addProperty("value", request.form("version"));
        return answer(0, "success", data);
    }

    private static Object upload(StandInRequest request) {
        String length = request.header("Content-Length");
        long size = length == null ? request.body().length() : Long.parseLong(length);
        if (size == 0) {
            return answer(400, "the file is empty", null);
        }
        JsonObject file = new JsonObject();
        file.addProperty("type", request.query("type"));
        file.addProperty("scene", request.query("scene"));
        file.addProperty("file_name", request.query("file_name"));
        file.addProperty("params", request.query("params"));
        file.addProperty("size", size);
        JsonObject data = new JsonObject();
        synchronized (FILES) {
            FILES.add(file);
            data.addProperty("file_id", String.valueOf(FILES.size()));
        }
        data.addProperty("size", size);
        return answer(0, "success", data);
    }

    private static Object location(StandInRequest request) {
        String region = request.query("sys_region");
        if (empty(region) || !java.util.Arrays.asList(Locale.getISOCountries()).contains(region.toUpperCase())) {
            return answer(404, "the address is not located", null);
        }
        Locale country = new Locale("", region.toUpperCase());
        String language = request.query("language");
        JsonObject data = new JsonObject();
        data.addProperty("country", country.getDisplayCountry(
                empty(language) ? Locale.ENGLISH : Locale.forLanguageTag(language.replace('_', '-'))));
        data.addProperty("country_asci", country.getDisplayCountry(Locale.ENGLISH));
        data.addProperty("country_code", country.getCountry());
        data.addProperty("province", "");
        data.addProperty("city", "");
        data.addProperty("district", "");
        data.addProperty("is_disputed", false);
        return answer(0, "success", data);
    }

    /** {"code", "message", "data" when there is one}: the answer of the SDK's own services. */
    static JsonObject answer(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static void putIfGiven(JsonObject object, String name, String value) {
        if (!empty(value)) {
            object.addProperty(name, value);
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
