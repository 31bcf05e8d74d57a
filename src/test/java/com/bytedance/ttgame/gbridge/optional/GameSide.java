package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.console.GameConsole;

/**
 * The game's side of a test session: what it sends through the console, and every message that
 * reached it so far, to wait on.
 */
final class GameSide {
    final List<JSONObject> got = new ArrayList<>();

    void send(String line) throws Exception {
        for (String message : GameConsole.send(line)) {
            got.add(new JSONObject(message));
        }
    }

    /** A sync call's value, as text. */
    String sync(String line) throws Exception {
        List<String> out = GameConsole.send("sync " + line);
        for (String message : out.subList(1, out.size())) {
            got.add(new JSONObject(message));
        }
        return String.valueOf(new JSONObject(out.get(0)).get("value"));
    }

    /** The first message that reached the game and matches (waiting up to 20 s for it). */
    JSONObject await(String what, Predicate<JSONObject> matches) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            for (JSONObject message : got) {
                if (matches.test(message)) {
                    return message;
                }
            }
            assertTrue("no " + what + " in " + got, System.currentTimeMillis() < deadline);
            for (String message : GameConsole.settle()) {
                got.add(new JSONObject(message));
            }
        }
    }

    /** The data of the first event of that name whose data has the key and value. */
    JSONObject awaitEvent(String target, String key, String value) throws Exception {
        return await(target + " " + key + "=" + value, message -> message.optString("target").equals(target)
                && message.optJSONObject("data") != null
                && message.optJSONObject("data").optString(key).equals(value)).getJSONObject("data");
    }

    /** Asks a sync call again until its value matches (up to 20 s). */
    JSONObject poll(String line, Predicate<JSONObject> until) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            JSONObject value = new JSONObject(sync(line));
            if (until.test(value)) {
                return value;
            }
            assertTrue("still " + value, System.currentTimeMillis() < deadline);
        }
    }

    boolean received(String target) {
        return got.stream().anyMatch(message -> message.optString("target").equals(target));
    }
}
