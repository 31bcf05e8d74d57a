/*
 * Bridges the emoticon service to the game side. config and the two getters run synchronously,
 * while album loading and emoticon downloads answer through the caller's context once the service
 * reports a result. Each call fetches the service from ServiceManager again. Asynchronous results
 * are packed into a map of code, message and data, serialized with GSON, and parsed back into a
 * JSONObject by wrapAsJson.
 */
package com.bytedance.melbevia.unity.optional;

import com.bytedance.melbevia.framework.module.spi.ServiceManager;
import com.bytedance.melbevia.module.emoticon.api.EmoticonConfig;
import com.bytedance.melbevia.module.emoticon.api.IEmoticonService;
import com.bytedance.melbevia.module.emoticon.api.Result;
import com.bytedance.melbevia.module.emoticon.api.listener.ResultListener;
import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonModule implements BaseModule {

    public EmoticonModule(GameApplication gameApplication) {
        SdkLog.w("SdkInteraction", "EmoticonModule construct");
    }

    @UNBridgeMethod(callName = "config", sync = true)
    public int config(@UNBridgeParam("config") JSONObject jsonConfig) {
        SdkLog.w("SdkInteraction", "EmoticonModule config:" + jsonConfig);
        IEmoticonService emoticonService = ServiceManager.get().getService(IEmoticonService.class);
        EmoticonConfig config = new EmoticonConfig();
        // getString throws when a key is missing or null. The exception is caught after any fields
        // already set, so with no serverId the config still goes to the service with roleId filled
        // and serverId left at its default.
        try {
            config.roleId = jsonConfig.getString("roleId");
            config.serverId = jsonConfig.getString("serverId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emoticonService.config(config);
        // Always 0, even when the config JSON was incomplete.
        return 0;
    }

    @UNBridgeMethod(callName = "getBasePath", sync = true)
    public String getBasePath() {
        SdkLog.w("SdkInteraction", "getBasePath");
        IEmoticonService emoticonService = ServiceManager.get().getService(IEmoticonService.class);
        return emoticonService.getBasePath();
    }

    @UNBridgeMethod(callName = "getEmoticon", sync = true)
    public String getEmoticon(@UNBridgeParam("albumId") String albumId, @UNBridgeParam("emoticonId") String emoticonId) {
        SdkLog.w("SdkInteraction", "getEmoticon albumId:" + albumId + ", emoticonId:" + emoticonId);
        IEmoticonService emoticonService = ServiceManager.get().getService(IEmoticonService.class);
        Emoticon emoticon = emoticonService.getEmoticon(albumId, emoticonId);
        // Returns the emoticon serialized by GSON, or null when the service has none for this pair
        // of ids.
        return emoticon == null ? null : GSON.toJson(emoticon);
    }

    @UNBridgeMethod(callName = "loadAlbumList")
    public void loadAlbumList(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.w("SdkInteraction", "loadAlbumList:");
        IEmoticonService emoticonService = ServiceManager.get().getService(IEmoticonService.class);
        emoticonService.loadAlbumList(new ResultListener<List<Album>>() {
            @Override
            public void onResult(Result<List<Album>> result) {
                // Uses the keys code, message and albums; result.data goes in as is, so GSON
                // serializes the album list inline.
                Map<String, Object> map = new HashMap<>();
                map.put("code", result.code);
                map.put("message", result.message);
                map.put("albums", result.data);
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    @UNBridgeMethod(callName = "downloadEmoticonList")
    public void downloadEmoticonList(@UNBridgeParam("emoticonIds") JSONArray jsonEmoticonIds, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.w("SdkInteraction", "downloadEmoticonList:");
        // The anonymous TypeToken subclass keeps the List<String> element type for GSON, which
        // parses the bridge's JSONArray text back into plain strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> emoticonIds = GSON.fromJson(jsonEmoticonIds.toString(), type);
        IEmoticonService emoticonService = ServiceManager.get().getService(IEmoticonService.class);
        emoticonService.downloadEmoticonList(emoticonIds, new ResultListener<List<Emoticon>>() {

            @Override
            public void onResult(Result<List<Emoticon>> result) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", result.code);
                map.put("message", result.message);
                map.put("emoticons", result.data);
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Converts the map to GSON text and parses that text into an org.json object. If parsing
     * fails, the error is logged and an empty JSONObject is returned, so this method never returns
     * null.
     */
    private static JSONObject wrapAsJson(Map map) {
        JSONObject json = null;
        try {
            json = new JSONObject(GSON.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.e("SdkInteraction", "json format failed, " + e);
        }
        return json != null ? json : new JSONObject();
    }

}
