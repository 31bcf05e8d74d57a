package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.console.Device;
import standin.console.GameConsole;
import standin.server.Location;

/**
 * What the location tests share: the game started with the location module registered, on a
 * device by the Eiffel tower (Wi-Fi and a cell around), and reading the answers. The location
 * library is one for the process, bound to the first application: each test class that locates
 * has one test (Robolectric makes a new application for every test).
 */
final class LocationGame {
    static final String TOWER = "{\"latitude\":48.8584,\"longitude\":2.2945}";
    static final String LOUVRE = "{\"latitude\":48.8606,\"longitude\":2.3376}";

    private LocationGame() {
    }

    static void start() throws Exception {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"0\"}");
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"0\"}");
        GameConsole.send("{\"target\":\"registerLocation\"}");
        Device.apply("{\"permission\":\"grant\",\"location\":" + TOWER + ","
                + "\"wifi\":[{\"ssid\":\"cafe\",\"bssid\":\"00:11:22:33:44:55\",\"level\":-50}],"
                + "\"cells\":[{\"mcc\":\"208\",\"mnc\":\"01\",\"ci\":1234,\"pci\":7,\"tac\":99}]}");
    }

    /**
     * Sends a line and lets five seconds pass: a fix reaches the caller after the library has
     * waited about three seconds for a better one.
     */
    static List<String> play(String line) {
        List<String> got = new ArrayList<>(GameConsole.send(line));
        got.addAll(Device.advance(5000));
        got.addAll(GameConsole.settle());
        return got;
    }

    /** The player is logged in (login itself is the account module's). */
    static void login() {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        config.setUniqueId("player-1");
        config.setAccessToken("token-1");
    }

    static String report(String key, String properties) {
        return "{\"target\":\"requestReportPoiData\",\"params\":{\"data\":{\"dataSet\":\"paris\","
                + "\"primaryKey\":\"" + key + "\",\"properties\":" + properties + "}}}";
    }

    static String delete(String key, String callbackId) {
        return "{\"target\":\"requestDeletePoiData\",\"params\":{\"dataSet\":\"paris\","
                + "\"primaryKeys\":[\"" + key + "\"]},\"callbackId\":\"" + callbackId + "\"}";
    }

    /** The points the server holds for the game (app 100001) in the data set "paris". */
    static JSONObject point(String key) throws Exception {
        for (String point : Location.points("100001", "paris")) {
            JSONObject json = new JSONObject(point);
            if (key.equals(json.getString("primaryKey"))) {
                return json;
            }
        }
        return null;
    }

    static JSONObject answer(List<String> messages, String callbackId) throws Exception {
        for (String message : messages) {
            JSONObject json = new JSONObject(message);
            if (callbackId.equals(json.optString("callbackId"))) {
                return json.getJSONObject("data");
            }
        }
        throw new AssertionError("no answer " + callbackId + " in " + messages);
    }

    static JSONObject event(List<String> messages, String target) throws Exception {
        for (String message : messages) {
            JSONObject json = new JSONObject(message);
            if (target.equals(json.optString("target"))) {
                return json.getJSONObject("data");
            }
        }
        throw new AssertionError("no event " + target + " in " + messages);
    }
}
