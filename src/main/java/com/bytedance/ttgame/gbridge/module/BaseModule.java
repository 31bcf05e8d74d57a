package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.IBridgeModule;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every bridge module shares: its tunnel (IBridgeModule), one Gson (and toJson/fromJson
 * through it), and a put that never throws.
 */
public interface BaseModule extends IBridgeModule {
    Gson GSON = new Gson();

    /** Puts value under key; a value that JSON cannot hold (NaN, infinity) is left out. */
    static void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            SdkLog.w("BaseModule", "cannot put %s: %s", key, e.getMessage());
        }
    }

    /** The object as JSON text, through GSON. */
    static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** JSON text read as the given type, through GSON. */
    static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
