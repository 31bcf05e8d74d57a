/*
 * Exposes an emoticon service to the game over a bridge tunnel, looking the service up from
 * ServiceManager on every call. The config, getBasePath and getEmoticon calls are synchronous and
 * return their values directly. The loadAlbumList and downloadEmoticonList calls hand the service
 * a listener instead. When the service reports back, the listener packs code, message and payload
 * into a map, and wrapAsJson turns it into the JSONObject passed to the caller's bridge context.
 * The tunnel string given to the constructor is the module's only state and is what
 * getBridgeTunnel reports.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.spi.ServiceManager;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import com.bytedance.melbevia.module.emoticon.api.IEmoticonService;
import com.bytedance.ttgame.module.emoticon.api.Result;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonModule implements BaseModule {
    public EmoticonModule(String tunnel, IApplicationProvider application) {
        SdkLog.d(TAG, "construct");
        mTunnel = tunnel;
    }

    /**
     * Copies roleId and serverId from the game's JSON into a new EmoticonConfig; getString throws
     * on a missing key, so a config with roleId but no serverId keeps roleId and leaves serverId
     * unset.
     */
    @GBridgeMethod(callName = "config", sync = true)
    public int config(@GBridgeParam("config") JSONObject config) {
        SdkLog.d(TAG, "config");
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        EmoticonConfig emoticonConfig = new EmoticonConfig();
        try {
            emoticonConfig.roleId = config.getString("roleId");
            emoticonConfig.serverId = config.getString("serverId");
        } catch (Throwable e) {
            SdkLog.e(TAG, "config:" + e);
        }
        // Reached even after a parse failure, so the service is configured with whatever fields
        // were read before the exception; the bridge always gets 0 back.
        service.config(emoticonConfig);
        return 0;
    }

    @GBridgeMethod(callName = "getBasePath", sync = true)
    public String getBasePath() {
        SdkLog.d(TAG, "getBasePath");
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        return service.getBasePath();
    }

    @GBridgeMethod(callName = "getEmoticon", sync = true)
    public String getEmoticon(@GBridgeParam("albumId") String albumId,
                              @GBridgeParam("emoticonId") String emoticonId) {
        SdkLog.d(TAG, "getEmoticon albumId:" + albumId + ", emoticonId:" + emoticonId);
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        Emoticon emoticon = service.getEmoticon(albumId, emoticonId);
        // A missing emoticon comes back as a null string rather than serialized JSON.
        return (emoticon == null) ? null : BaseModule.toJson(emoticon);
    }

    @GBridgeMethod(callName = "loadAlbumList")
    public void loadAlbumList(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.d(TAG, "loadAlbumList");
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        service.loadAlbumList(new ResultListener<List<Album>>() {
            @Override
            public void onResult(Result<List<Album>> result) {
                // Result shape sent to the game: code and message from the service, plus the album
                // list under "albums".
                Map<String, Object> data = new HashMap<>();
                data.put("code", result.code);
                data.put("message", result.message);
                data.put("albums", result.data);
                bridgeContext.callBackResult(wrapAsJson(data));
            }
        });
    }

    @GBridgeMethod(callName = "downloadEmoticonList")
    public void downloadEmoticonList(@GBridgeParam("emoticonIds") JSONArray emoticonIds,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.w(TAG, "downloadEmoticonList, emoticonIds:" + emoticonIds);
        // A null id array is treated as empty, so the service still calls bridgeContext back.
        if (emoticonIds == null) {
            emoticonIds = new JSONArray();
        }
        // Round-trips the org.json array through its text form so the BaseModule JSON helper can
        // build the List<String> the service expects.
        List<String> emoticonIdList = (List<String>) BaseModule.fromJson(emoticonIds.toString(), (Type) new TypeToken<List<String>>(){}.getType());
        IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
        service.downloadEmoticonList(emoticonIdList, new ResultListener<List<Emoticon>>() {
            @Override
            public void onResult(Result<List<Emoticon>> result) {
                // Same shape as the album result, with the downloaded emoticons under "emoticons".
                Map<String, Object> data = new HashMap<>();
                data.put("code", result.code);
                data.put("message", result.message);
                data.put("emoticons", result.data);
                bridgeContext.callBackResult(wrapAsJson(data));
            }
        });
    }

    /**
     * Serializes the map with BaseModule.toJson and reparses it as an org.json object; on any
     * failure it logs and returns an empty object, so the game callback still fires, just with no
     * fields.
     */
    private static JSONObject wrapAsJson(Map target) {
        try {
            return new JSONObject(BaseModule.toJson(target));
        } catch (Throwable e) {
            SdkLog.e(TAG, "wrapAsJson failed, " + e);
            return new JSONObject();
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    private static final String TAG = "unbridge-EmoticonModule";
    private String mTunnel;
}
