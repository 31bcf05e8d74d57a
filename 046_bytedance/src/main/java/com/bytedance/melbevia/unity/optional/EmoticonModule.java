/*
 * Forwards bridge calls to IEmoticonService, which is fetched from ServiceManager on every call,
 * and converts data between org.json and GSON. The sync methods return values straight to the
 * caller. loadAlbumList and downloadEmoticonList reply later through their UNBridgeContext, once
 * the service calls their ResultListener. Both replies share one shape: a map of code, message and
 * data, turned into a JSONObject by wrapAsJson.
 */
package com.bytedance.melbevia.unity.optional;

import com.bytedance.melbevia.module.emoticon.api.EmoticonConfig;
import com.bytedance.melbevia.module.emoticon.api.IEmoticonService;
import com.bytedance.melbevia.module.emoticon.api.Result;
import com.bytedance.melbevia.module.emoticon.api.listener.ResultListener;
import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.melbevia.unity.spi.ServiceManager;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonModule implements BaseModule {
    private static final String TAG = "unbridge-EmoticonModule";

    public EmoticonModule(GameApplication activity) {
        SdkLog.w(TAG, "construct");
    }

    @UNBridgeMethod(callName = "config", sync = true)
    public int config(@UNBridgeParam("config") JSONObject configJson) {
        SdkLog.w(TAG, "config");
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        EmoticonConfig config = new EmoticonConfig();
        try {
            // getString throws on a missing key and the catch only logs. If roleId is missing,
            // neither field is set; if only serverId is missing, roleId is still set.
            // service.config runs in every case.
            config.roleId = configJson.getString("roleId");
            config.serverId = configJson.getString("serverId");
        } catch (Throwable e) {
            SdkLog.e(TAG, "config:" + e);
        }
        service.config(config);
        // Always returns 0, whatever happened above.
        return 0;
    }

    @UNBridgeMethod(callName = "getBasePath", sync = true)
    public String getBasePath() {
        SdkLog.w(TAG, "getBasePath");
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        return service.getBasePath();
    }

    @UNBridgeMethod(callName = "getEmoticon", sync = true)
    public String getEmoticon(@UNBridgeParam("albumId") String albumId,
                            @UNBridgeParam("emoticonId") String emoticonId) {
        SdkLog.w(TAG, "getEmoticon albumId:" + albumId + ", emoticonId:" + emoticonId);
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        Emoticon emoticon = service.getEmoticon(albumId, emoticonId);
        // Null comes back when the service finds no emoticon, and toJson also returns null if
        // serialization throws, so the caller can get null for either reason.
        if (emoticon == null) {
            return null;
        }
        return toJson(emoticon);
    }

    @UNBridgeMethod(callName = "loadAlbumList")
    public void loadAlbumList(@UNBridgeParam UNBridgeContext bridgeContext){
        SdkLog.w(TAG, "loadAlbumList");
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        service.loadAlbumList(new ResultListener<List<Album>>(){
            @Override
            public void onResult(Result<List<Album>> result) {
                // The raw map is serialized by wrapAsJson, so result.data ends up nested under
                // "albums" in the reply.
                Map data = new HashMap<>();
                data.put("code", result.code);
                data.put("message", result.message);
                data.put("albums", result.data);
                bridgeContext.callBackResult(wrapAsJson(data));
            }
        });
    }

    @UNBridgeMethod(callName = "downloadEmoticonList")
    public void downloadEmoticonList(@UNBridgeParam("emoticonIds") JSONArray emoticonIdArray,
                            @UNBridgeParam UNBridgeContext bridgeContext){
        SdkLog.w(TAG, "downloadEmoticonList, emoticonIds:" + emoticonIdArray);
        // A null array is treated as empty, so the service still calls bridgeContext back.
        if (emoticonIdArray == null) {
            emoticonIdArray = new JSONArray();
        }
        // Turns the org.json array into a List<String> through its string form. If GSON cannot
        // parse that string, fromJson returns null and the service receives null.
        List<String> emoticonIds = fromJson(emoticonIdArray.toString(), new TypeToken<List<String>>() {}.getType());

        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        service.downloadEmoticonList(emoticonIds, new ResultListener<List<Emoticon>>(){
            @Override
            public void onResult(Result<List<Emoticon>> result) {
                Map data = new HashMap<>();
                data.put("code", result.code);
                data.put("message", result.message);
                data.put("emoticons", result.data);
                bridgeContext.callBackResult(wrapAsJson(data));
            }
        });
    }

    /**
     * Serializes the map with GSON and parses the text again as an org.json object; any exception
     * on the way yields an empty JSONObject instead.
     */
    private static org.json.JSONObject wrapAsJson(Map result) {
        try {
            return new org.json.JSONObject(toJson(result));
        } catch (Exception e) {
            SdkLog.e(TAG, "wrapAsJson failed, " + e);
            return new org.json.JSONObject();
        }
    }

    /**
     * Returns null rather than throwing when the text cannot be parsed into the given type.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Returns null rather than throwing if serialization fails.
     */
    public static String toJson(Object src) {
        try {
            return GSON.toJson(src);
        } catch (Exception e) {
            return null;
        }
    }

}
