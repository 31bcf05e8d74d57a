package com.bytedance.ttgame.gbridge.module;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.console.GameConsole;

/**
 * The game's side of the module tests: sends a bridge line through GameConsole and waits (up to
 * 30 s, the SDK's requests run meanwhile) for what it is expected to bring back.
 */
final class Bridge {
    private static final long WAIT_MS = 30_000;

    private Bridge() {
    }

    /** The data of the answer to the line's callbackId. */
    static JSONObject answer(String line) throws JSONException {
        String callbackId = new JSONObject(line).getString("callbackId");
        List<String> got = GameConsole.send(line);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (String message : got) {
                JSONObject json = new JSONObject(message);
                if (callbackId.equals(json.optString("callbackId"))) {
                    return json.getJSONObject("data");
                }
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer to " + line + "; got " + got);
            }
            got.addAll(GameConsole.settle());
        }
    }

    /** The value of the reply to a sync line. */
    static Object sync(String line) throws JSONException {
        JSONObject reply = new JSONObject(GameConsole.send("sync " + line).get(0));
        if (reply.has("error")) {
            throw new AssertionError(reply.getString("error"));
        }
        return reply.get("value");
    }

    /** The data of the first count events named target that reach the game after the line is sent. */
    static List<JSONObject> events(String line, String target, int count) throws JSONException {
        List<String> got = GameConsole.send(line);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            List<JSONObject> events = new ArrayList<>();
            for (String message : got) {
                JSONObject json = new JSONObject(message);
                if (target.equals(json.optString("target")) && !json.has("callbackId")) {
                    events.add(json.getJSONObject("data"));
                }
            }
            if (events.size() >= count) {
                return events;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not " + count + " " + target + " after " + line + "; got " + got);
            }
            got.addAll(GameConsole.settle());
        }
    }
}
