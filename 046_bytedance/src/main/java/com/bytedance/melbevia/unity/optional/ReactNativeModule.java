/*
 * Exposes the game's IRNService operations to Unity-side callers through UNBridge, and pushes
 * service notifications back to them as events. Each bridge method looks up IRNService through
 * ComponentsHelper, usually takes the current Activity from the held GameApplication, and forwards
 * its arguments to the service. It then answers through the UNBridgeContext with a JSONObject.
 * Fire-and-forget calls answer at once with an empty object. Query calls answer later, from inside
 * a service listener. The constructor registers the notification event name before installing the
 * listener that sends it, so the event is known to UNBridge before the first message can arrive.
 */
package com.bytedance.melbevia.unity.optional;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.melbevia.module.rn.api.IActivityListener;
import com.bytedance.melbevia.module.rn.api.IConfigLoadListener;
import com.bytedance.melbevia.module.rn.api.IMarketListener;
import com.bytedance.melbevia.module.rn.api.IQueryNotifyListener;
import com.bytedance.melbevia.module.rn.api.IRNPageListener;
import com.bytedance.melbevia.module.rn.api.IRNService;
import com.bytedance.melbevia.module.rn.api.IUnityNotificationListener;
import com.bytedance.melbevia.module.rn.api.ScenseDataListener;
import com.bytedance.melbevia.module.rn.api.model.GmUploadInfo;
import com.bytedance.melbevia.module.rn.api.model.NotifyData;
import com.bytedance.melbevia.module.rn.api.model.UnityMessage;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.melbevia.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method carries an UNBridgeMethod callName, and that name is the one the Unity side
 * invokes, not the Java method name; renaming a callName breaks existing callers.
 */
public class ReactNativeModule implements BaseModule {
    private static final String TAG = "ReactNativeModule";
    /**
     * The same constant is used for UNBridge.registerEvent and UNBridge.sendEvent, so the
     * registered and sent event names always match.
     */
    private static final String GMRNUnityNotification = "GMRNUnityNotification";
    /**
     * Set only in the constructor; every bridge call reads the current Activity from it at call
     * time rather than caching one.
     */
    private GameApplication mGameApplication;

    public ReactNativeModule(GameApplication gameApplication) {
        this.mGameApplication = gameApplication;
        // Registration happens before the listener below is installed, so any notification
        // forwarded by that listener targets an already registered event.
        UNBridge.registerEvent(GMRNUnityNotification);

        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        // Converts each UnityMessage into a JSON event payload of the form
        // {"action":...,"message":...,"params":{...}} and broadcasts it; there is no per-call
        // reply context here.
        server.registerRNUnityNotificationListener(new IUnityNotificationListener() {
            @Override
            public void OnUnityRegisterUpdateListener(UnityMessage msg) {
                // A null message or one with a null or empty action is dropped silently, and no
                // event is sent for it.
                if (null == msg) {
                    return;
                }
                if (TextUtils.isEmpty(msg.getAction())) {
                    return;
                }
                JSONObject json = new JSONObject();
                BaseModule.add(json, "action", msg.getAction());
                BaseModule.add(json, "message", msg.getMessage());

                // Params are copied entry by entry into a fresh JSONObject through BaseModule.add;
                // for example {"level": 3} becomes "params":{"level":3}.
                Map<String, Object> params =  msg.getParams();
                JSONObject jsonParams = null;
                if (params != null) {
                    jsonParams = new JSONObject();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        BaseModule.add(jsonParams, entry.getKey().toString(), entry.getValue());
                    }
                }
                // A null params map still yields an empty object, so the "params" key is always
                // present and always an object for receivers.
                if (jsonParams == null) {
                    jsonParams = new JSONObject();
                }
                BaseModule.add(json, "params", jsonParams);


                UNBridge.sendEvent(GMRNUnityNotification, json);
            }
        });
    }

    /**
     * The bridge reply is not produced by this method itself but by the listener, once the service
     * reports the URL; callers receive {"activityUrl": url}.
     */
    @UNBridgeMethod(callName = "fetchActivityUrlWithId")
    public void fetchActivityUrlWithId(
            @UNBridgeParam("activityId") String activityId,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "fetchActivityUrlWithId");

        IRNService server = ComponentsHelper.getComponent(IRNService.class);

        server.fetchActivityUrlById(activityId, new IMarketListener() {
            @Override
            public void onMarketListGet(String url) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "activityUrl", url);

                // The URL is passed through exactly as the service supplies it, with no empty or
                // null normalisation, unlike getSenceUrl.
                bridgeContext.callBackResult(json);
            }
        });
        return ;
    }

    /**
     * The value bound from the "url" bridge parameter is held in the local named activityId and is
     * opened with the current Activity.
     */
    @UNBridgeMethod(callName = "openUrl")
    public void openUrl(
            @UNBridgeParam("url") String activityId,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "openUrl");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.appOpenMarketUrl(activity, activityId);
        JSONObject json = new JSONObject();

        // The empty reply only acknowledges that the call was dispatched; it carries no success or
        // failure information from appOpenMarketUrl.
        bridgeContext.callBackResult(json);
    }

    /**
     * Packs the three role fields into a GmUploadInfo and hands it to the service, then replies
     * with an empty object at once.
     */
    @UNBridgeMethod(callName = "gameHomeDidLoadWithRoleId")
    public void gameHomeDidLoadWithRoleId(
            @UNBridgeParam("roleId") String roleId,
            @UNBridgeParam("roleName") String roleName,
            @UNBridgeParam("serverId") String serverId,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "gameHomeDidLoadWithRoleId");
        GmUploadInfo gmUploadInfo = new GmUploadInfo.Builder()
                .setRoleid(roleId)
                .setServerId(serverId)
                .setRolename(roleName)
                .build();
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.gameHomeDidLoadWithRoleId(activity, gmUploadInfo);

        JSONObject json = new JSONObject();
        bridgeContext.callBackResult(json);
    }

    /**
     * Takes no arguments beyond the context; it notifies the service with the current Activity and
     * acknowledges immediately with an empty object.
     */
    @UNBridgeMethod(callName = "warDidFinish")
    public void warDidFinish(
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "warDidFinish");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.gameWarDidFinish(activity);

        JSONObject json = new JSONObject();

        bridgeContext.callBackResult(json);
    }

    /**
     * Success returns the service's raw string under "values" without parsing it, so callers
     * receive it as a string and must decode it themselves.
     */
    @UNBridgeMethod(callName = "queryConfigValueByKey")
    public void queryConfigValueByKey(
            @UNBridgeParam("key") String key,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "queryConfigValueByKey");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.queryConfigValueByKey(activity, key, new IConfigLoadListener() {
            @Override
            public void onsuccess(String json) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "values", json);
                SdkLog.v(TAG, "queryConfigValueByKey: " + json);
                bridgeContext.callBackResult(ret);
            }

            @Override
            public void onfailed() {
                JSONObject ret = new JSONObject();
                // On failure "values" is the empty string, so callers always find the key and can
                // treat an empty value as a failed lookup.
                BaseModule.add(ret, "values", "");
                SdkLog.v(TAG, "queryConfigValueByKey: " + null);
                bridgeContext.callBackResult(ret);
            }
        });
    }

    /**
     * A valid JSON object string from the service is returned as-is. Unparseable text and service
     * failure both produce {"type":"0","count":"0"}, with the zeros as strings.
     */
    @UNBridgeMethod(callName = "queryActivityNotify")
    public void queryActivityNotify(
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "queryActivityNotify");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.queryActivityNotify(activity, new IConfigLoadListener() {
            // The ret field lives on the listener instance and is overwritten on each onsuccess
            // call rather than being shared across bridge calls.
            JSONObject ret = null;
             @Override
            public void onsuccess(String json) {
                try {
                    // JSONObject(String) throws JSONException for text that is not a JSON object,
                    // which routes to the fallback reply below.
                    ret = new JSONObject(json);
                    bridgeContext.callBackResult(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ret = new JSONObject();
                    BaseModule.add(ret, "type", "0");
                    BaseModule.add(ret, "count", "0");
                    bridgeContext.callBackResult(ret);
                }
                 // Logged after the reply has been sent, using the unparsed input string.
                 SdkLog.v(TAG, "queryConfigValueByKey: " + json);
            }

            @Override
            public void onfailed() {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "type", "0");
                BaseModule.add(ret, "count", "0");
                SdkLog.v(TAG, "queryConfigValueByKey: " + null);
                bridgeContext.callBackResult(ret);
            }
        });
    }

    /**
     * Forwards the pre-bind request with the current Activity and acknowledges with an empty
     * object, without waiting for any result.
     */
    @UNBridgeMethod(callName = "invitationPreBind")
    public void invitationPreBind(
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "invitationPreBind");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.invitationPreBind(activity);
        JSONObject ret = new JSONObject();
        bridgeContext.callBackResult(ret);
    }


    /**
     * Asks the service via openFaceCheck for a URL. The reply arrives from the listener as {"url":
     * value}.
     */
    @UNBridgeMethod(callName = "getSenceUrl")
    public void getSenceUrl(
            @UNBridgeParam("type") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "getSenceUrl");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.openFaceCheck(activity, type, new IMarketListener() {
            @Override
            public void onMarketListGet(String url) {
                JSONObject json = new JSONObject();
                String newUrl =  url;
                // TextUtils.isEmpty covers both null and "", so a missing URL is sent as "" and
                // the "url" key always holds a string.
                if (TextUtils.isEmpty(newUrl)) {
                    newUrl = "";
                }

                BaseModule.add(json, "url", newUrl);
                bridgeContext.callBackResult(json);
            }
        });
        return ;
    }

    /**
     * Builds the same GmUploadInfo shape as gameHomeDidLoadWithRoleId but routes it to
     * updateGameConfig, replying immediately with an empty object.
     */
    @UNBridgeMethod(callName = "updateGameConfig")
    public void updateGameConfig(
            @UNBridgeParam("roleId") String roleId,
            @UNBridgeParam("roleName") String roleName,
            @UNBridgeParam("serverId") String serverId,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "updateGameConfig");
        GmUploadInfo gmUploadInfo = new GmUploadInfo.Builder()
                .setRoleid(roleId)
                .setServerId(serverId)
                .setRolename(roleName)
                .build();
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.updateGameConfig(activity, gmUploadInfo);
        JSONObject json = new JSONObject();
        bridgeContext.callBackResult(json);
    }

    /**
     * Notifies the service with the current Activity and replies with an empty object straight
     * away.
     */
    @UNBridgeMethod(callName = "notifyIconClickSceneDid")
    public void notifyIconClickSceneDid(
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "notifyIconClickSceneDid");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.notifyIconClickSceneDid(activity);
        JSONObject json = new JSONObject();
        bridgeContext.callBackResult(json);
    }

    /**
     * Starts the service's bundle package setup for the current Activity and acknowledges
     * immediately; it does not report when setup finishes.
     */
    @UNBridgeMethod(callName = "initBundlePackages")
    public void initBundlePackages(
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "initBundlePackages");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.initBundlePackages(activity);
        JSONObject json = new JSONObject();
        bridgeContext.callBackResult(json);
    }

    /**
     * Wraps the service's list under "list" and returns it as a JSONObject. Gson serialises the
     * map and the string is re-parsed, because callBackResult takes a JSONObject. For example,
     * [{"k":"v"}] becomes {"list":[{"k":"v"}]}.
     */
    @UNBridgeMethod(callName = "getSceneData")
    public void getSceneData(
            @UNBridgeParam("type") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "getSceneData");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.getSceneData(activity, type, new ScenseDataListener() {
            @Override
            public void onSuccess(List<Map<String, String>> data) {
                List<Map<String, String>> listSence = data;
                // A null list is replaced by an empty one, so a null result is sent as
                // {"list":[]}.
                if (listSence  == null) {
                    listSence = new ArrayList<>();
                }
                Map<String, List> maps  = new HashMap<>();
                Gson gson = new Gson();
                maps.put("list", listSence);
                String jsonString = gson.toJson(maps);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If the re-parse fails, an empty object is still sent, so the caller always gets
                // exactly one reply from this path.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                bridgeContext.callBackResult(jsonObject);
            }
            @Override
            public void onFailed() {
                // Failure produces the same {"list":[]} shape as an empty success, so callers
                // cannot tell the two apart from the reply alone.
                List<Map<String, String>> listSence = new ArrayList<>();
                Map<String, List> maps  = new HashMap<>();
                Gson gson = new Gson();
                maps.put("list", listSence);
                String jsonString = gson.toJson(maps);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * Returns the service's JSON object text parsed as-is. Empty input, unparseable text and
     * service failure all reply with {}.
     */
    @UNBridgeMethod(callName = "queryActivityNotifyByType")
    public void queryActivityNotifyByType(
            @UNBridgeParam("type") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyByType");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.queryActivityNotifyByType(activity, type, new IConfigLoadListener() {
            JSONObject ret = null;
            @Override
            public void onsuccess(String json) {
                try {
                    // Empty or null input is answered with {} directly instead of being handed to
                    // the JSONObject parser.
                    if (TextUtils.isEmpty(json)) {
                        ret = new JSONObject();
                    } else {
                        ret = new JSONObject(json);
                    }
                    bridgeContext.callBackResult(ret);
                } catch (JSONException e) {
                    ret = new JSONObject();
                    bridgeContext.callBackResult(ret);
                }
            }
            @Override
            public void onfailed() {
                JSONObject ret = new JSONObject();
                bridgeContext.callBackResult(ret);
            }
        });
    }

    /**
     * Mirrors queryActivityNotifyByType, but the lookup key comes from the "id" bridge parameter
     * and goes to queryActivityNotifyById.
     */
    @UNBridgeMethod(callName = "queryActivityNotifyById")
    public void queryActivityNotifyById(
            @UNBridgeParam("id") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyById");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.queryActivityNotifyById(activity, type, new IConfigLoadListener() {
            JSONObject ret = null;
            @Override
            public void onsuccess(String json) {
                try {
                    if (TextUtils.isEmpty(json)) {
                        ret = new JSONObject();
                    } else {
                        ret = new JSONObject(json);
                    }
                    bridgeContext.callBackResult(ret);
                } catch (JSONException e) {
                    ret = new JSONObject();
                    bridgeContext.callBackResult(ret);
                }
            }
            @Override
            public void onfailed() {
                JSONObject ret = new JSONObject();
                bridgeContext.callBackResult(ret);
            }
        });
    }

    /**
     * Uses the IQueryNotifyListener overload of queryActivityNotifyByType. Success replies
     * {"code":0,"data":...}, with data built by JsonMapper from the list. Failure replies
     * {"code":-1} with no "data" key.
     */
    @UNBridgeMethod(callName = "queryActivityNotifyDataByType")
    public void queryActivityNotifyDataByType(
            @UNBridgeParam("type") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyByType");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.queryActivityNotifyByType(activity, type, new IQueryNotifyListener() {
            @Override
            public void onSuccess(List<NotifyData> notifyData) {
                List<NotifyData> notifyDatas = notifyData;
                // A null list becomes an empty list before mapping, so success always carries a
                // "data" entry.
                if (notifyDatas == null) {
                    notifyDatas = new ArrayList<>();
                }

                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "data", JsonMapper.toJson(notifyDatas));

                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed() {

                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);

                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * Same code/data reply shape as queryActivityNotifyDataByType, but keyed by the "id" bridge
     * parameter and using the IQueryNotifyListener overload of queryActivityNotifyById.
     */
    @UNBridgeMethod(callName = "queryActivityNotifyDataById")
    public void queryActivityNotifyDataById(
            @UNBridgeParam("id") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyById");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.queryActivityNotifyById(activity, type, new IQueryNotifyListener() {
            @Override
            public void onSuccess(List<NotifyData> notifyData) {
                List<NotifyData> notifyDatas = notifyData;
                if (notifyDatas == null) {
                    notifyDatas = new ArrayList<>();
                }

                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "data", JsonMapper.toJson(notifyDatas));

                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed() {

                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);

                bridgeContext.callBackResult(jsonObject);

            }
        });
    }

    /**
     * Opens a page through the four-argument appOpenMarketUrl overload. Replies carry a "type"
     * field: 1 with the real windowId when a window is created, 2 when a page is created, or
     * {"code":-1} on failure.
     */
    @UNBridgeMethod(callName = "openPage")
    public void openPage(
            @UNBridgeParam("url") String url,
            @UNBridgeParam("inGameId") String inGameId,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "openPage");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        server.appOpenMarketUrl(activity, url, inGameId, new IRNPageListener() {
            @Override
            public void onWindowCreated(String windowid) {

                // Window creation is reported as code 0, type 1, and the window id supplied by the
                // service.
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "type", 1);
                BaseModule.add(json, "windowId", windowid);


                bridgeContext.callBackResult(json);

            }

            public void onPageCreated() {

                // For the page case windowId is the fixed string "0", so callers should branch on
                // "type" rather than on the id.
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "type", 2);
                BaseModule.add(json, "windowId", "0");

                bridgeContext.callBackResult(json);

            }

            @Override
            public void onFailed() {

                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);

                bridgeContext.callBackResult(jsonObject);

            }
        });
    }

    /**
     * Uses the same list-wrapping as getSceneData, so a null list is sent as {"list":[]}. Only
     * onMarketListGet is implemented in this listener, and it is the sole place the reply is sent.
     */
    @UNBridgeMethod(callName = "openFaceVerify")
    public void openFaceVerify(
            @UNBridgeParam("type") String type,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "openFaceVerify");
        IRNService server = ComponentsHelper.getComponent(IRNService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        server.openFaceVerify(activity, type, new IActivityListener() {
            @Override
            public void onMarketListGet(List<Map<String, String>> data) {
                Map<String, List<Map<String, String>>>  maps  = new HashMap<>();

                List<Map<String, String>> listSence = data;
                if (listSence  == null) {
                    listSence = new ArrayList<>();
                }
                Gson gson = new Gson();
                maps.put("list", listSence);
                String jsonString = gson.toJson(maps);
                JSONObject jsonObject = null;
                try {
                    // As in getSceneData, the Gson output is re-parsed, and an empty object is
                    // used if parsing fails so a reply is still delivered.
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                bridgeContext.callBackResult(jsonObject);
            }
        });
        return ;
    }
}
