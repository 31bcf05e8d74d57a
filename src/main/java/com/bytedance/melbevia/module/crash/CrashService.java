/*
 * Keeps the crash context the game sets over time (the scene and other tags, custom params and a
 * script stack callback) in fields guarded by the instance lock. Each report builds one JSON
 * object from that context plus the report's own data and hands it to the main internal service's
 * monitor log under LOG_TAG.
 */
package com.bytedance.melbevia.module.crash;

import com.bytedance.melbevia.module.crash.api.ICrashService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's own crashes (script, native, ANR...): each report goes out as a monitor log
 * (IMainInternalService.monitorCommonLog, tag LOG_TAG) with the tags and custom params the game
 * set before, the filters and params of the report, and the script crash that the script stack
 * callback, if set, gives.
 */
public class CrashService implements ICrashService {
    static final String LOG_TAG = "game_crash";

    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, String> customParams = new HashMap<>();
    private IScriptCallback scriptCallback;

    @Override
    public void reportCrash(String reason, String name, String stackTrace) {
        // The three-argument form takes reason before name and forwards them in the five-argument
        // order, with no filters or extra params.
        reportCrash(name, reason, stackTrace, null, null);
    }

    @Override
    public void reportCrash(String name, String reason, String stacktrace, Map<String, String> filters,
            Map<String, String> customParams) {
        JSONObject report = new JSONObject();
        try {
            report.put("name", name);
            report.put("reason", reason);
            report.put("stack", stacktrace);
            // Tags, custom params and the callback are read under the same lock the setters take,
            // so a report sees one consistent snapshot; the script callback is also called while
            // the lock is held.
            synchronized (this) {
                report.put("tags", new JSONObject(tags));
                Map<String, String> custom = new HashMap<>(this.customParams);
                // Per-report params are applied after the stored ones, so the report's value wins
                // on a shared key; for example, stored level=1 and report level=2 send level=2.
                if (customParams != null) {
                    custom.putAll(customParams);
                }
                report.put("custom", new JSONObject(custom));
                if (scriptCallback != null) {
                    report.put("script_name", scriptCallback.getCrashName());
                    report.put("script_reason", scriptCallback.getCrashReason());
                    report.put("script_stack", scriptCallback.getCrashStack());
                }
            }
            report.put("filters", new JSONObject(filters != null ? filters : new HashMap<>()));
            report.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked and no report is
            // sent.
            throw new IllegalArgumentException(e);
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog(LOG_TAG, report);
    }

    @Override
    public synchronized void addSceneTag(String scene) {
        // The key is fixed, so a later scene replaces the earlier one.
        tags.put("scene", scene);
    }

    @Override
    public synchronized void addTags(Map<String, String> tagMap) {
        tags.putAll(tagMap);
    }

    @Override
    public synchronized void addCustomParams(Map<String, String> extraParams) {
        customParams.putAll(extraParams);
    }

    @Override
    public synchronized void setScriptStackCallback(IScriptCallback callback) {
        scriptCallback = callback;
    }
}
