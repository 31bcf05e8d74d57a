/*
 * Connects a game-side bridge tunnel to the IRNService component so that game code can open, show,
 * hide and close React Native pages, query activity and notification data, and pass messages
 * between the two sides. The constructor registers one push event on the tunnel and installs a
 * listener on IRNService that forwards Unity messages as JSON events through that tunnel. Each
 * annotated bridge method fetches IRNService again, usually passes it the current Activity from
 * the application provider, and answers through its GBridgeContext. Some methods answer at once
 * with a fixed object. Others answer from a listener callback and turn failures or bad data into
 * default objects. The tunnel string and the provider are the only state shared between calls.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.melbevia.module.rn.api.IActivityListener;
import com.bytedance.melbevia.module.rn.api.IConfigLoadListener;
import com.bytedance.melbevia.module.rn.api.IMarketListener;
import com.bytedance.melbevia.module.rn.api.IQueryNotifyListener;
import com.bytedance.melbevia.module.rn.api.IRNPageListener;
import com.bytedance.melbevia.module.rn.api.IRNService;
import com.bytedance.melbevia.module.rn.api.IUnityNotificationListener;
import com.bytedance.melbevia.module.rn.api.IWindowOperationListener;
import com.bytedance.melbevia.module.rn.api.ScenseDataListener;
import com.bytedance.melbevia.module.rn.api.WindowListener;
import com.bytedance.melbevia.module.rn.api.model.GmUploadInfo;
import com.bytedance.melbevia.module.rn.api.model.NotifyData;
import com.bytedance.melbevia.module.rn.api.model.RNWindow;
import com.bytedance.melbevia.module.rn.api.model.UnityMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each bridge method casts the provider's current activity to Activity, so the provider must
 * return an Activity there or the cast throws ClassCastException before IRNService is reached.
 * Methods that take a GBridgeContext reply through it, either once at the end or from inside a
 * listener. The exceptions are setRNDebug and closeAllPages, which take no context, and
 * getRNPages, which returns its answer directly.
 */
public class ReactNativeModule implements BaseModule {

    private static final String TAG = "ReactNativeModule";
    /**
     * The constructor registers this event name and the Unity listener sends to it, so both must
     * use this same constant or the pushed events go to an unregistered name.
     */
    private static final String GMRNUnityNotification = "GMRNUnityNotification";
    /**
     * Set once in the constructor, this tunnel is where the event is registered and pushed, and
     * getBridgeTunnel hands it to the bridge.
     */
    private String mTunnel;
    /**
     * This provider is asked for the current activity on every call rather than holding one
     * Activity, so each call uses whichever activity is current at that moment.
     */
    private IApplicationProvider mGameApplication;

    public ReactNativeModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mGameApplication = application;
        // The event is registered before the listener below is installed, so any message the
        // listener forwards already has a registered target on this tunnel.
        GBridgeManager.registerEvent(this.mTunnel, GMRNUnityNotification);
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        // The listener is installed once per module instance and runs whenever IRNService delivers
        // a Unity message. It replies to no particular bridge call and pushes an event instead.
        rnService.registerRNUnityNotificationListener(new IUnityNotificationListener() {
            @Override
            public void OnUnityRegisterUpdateListener(UnityMessage unityMessage) {
                // Messages that are null or have no action are dropped silently, so every pushed
                // event carries a non-empty "action".
                if (null == unityMessage) {
                    return;
                }

                if (TextUtils.isEmpty(unityMessage.getAction())) {
                    return;
                }

                // Example: action "refresh", message "ok" and params {"id":"7"} become
                // {"action":"refresh","message":"ok","params":{"id":"7"}} on the event.
                JSONObject result = new JSONObject();
                BaseModule.add(result, "action", unityMessage.getAction());
                BaseModule.add(result, "message", unityMessage.getMessage());
                JSONObject parmaJson = null;
                Map<String, Object> params = unityMessage.getParams();
                if (params != null) {
                    parmaJson = new JSONObject();
                    // Each map entry is copied one to one into a fresh JSONObject. The values are
                    // handed to BaseModule.add as they are, with no conversion.
                    Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        BaseModule.add(parmaJson, entry.getKey().toString(), entry.getValue());
                    }
                }
                // When the message has no params map, an empty object is still attached, so
                // receivers always find a "params" key.
                if (parmaJson == null) {
                    parmaJson = new JSONObject();
                }
                BaseModule.add(result, "params", parmaJson);
                // The event goes out on the tunnel without any reply or acknowledgement being
                // awaited.
                GBridgeManager.sendEvent(mTunnel, GMRNUnityNotification, result);
            }
        });
    }

    /**
     * The bridge reply is sent only when IRNService calls onMarketListGet. The url is put under
     * "activityUrl" exactly as received, with no empty-string substitution, unlike getSenceUrl.
     */
    @GBridgeMethod(
            callName = "fetchActivityUrlWithId"
    )
    public void fetchActivityUrlWithId(@GBridgeParam(value = "activityId") String activityId, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "fetchActivityUrlWithId");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        rnService.fetchActivityUrlById(activityId, new IMarketListener() {
            @Override
            public void onMarketListGet(String url) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "activityUrl", url);
                gBridgeContext.callBackResult(result);
            }

        });

    }


    /**
     * The empty reply is sent right after appOpenMarketUrl is called, so it confirms only that the
     * call was made and carries no outcome of opening the url.
     */
    @GBridgeMethod(callName = "openUrl")
    public void openUrl(@GBridgeParam(value = "url") String url, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "openUrl");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.appOpenMarketUrl(app, url);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * The role id, role name and server id are packed into one GmUploadInfo and handed to
     * IRNService. The caller gets an empty object back immediately, without waiting for any
     * result.
     */
    @GBridgeMethod(callName = "gameHomeDidLoadWithRoleId")
    public void gameHomeDidLoadWithRoleId(@GBridgeParam(value = "roleId") String roleId,
                                          @GBridgeParam(value = "roleName") String roleName,
                                          @GBridgeParam(value = "serverId") String serverId,
                                          @GBridgeParam GBridgeContext gBridgeContext
    ) {
        SdkLog.v(TAG, "gameHomeDidLoadWithRoleId");
        // The builder copies each argument as given, so null or empty bridge parameters reach
        // IRNService unchanged.
        GmUploadInfo gmUploadInfo = new GmUploadInfo.Builder()
                .setRoleid(roleId)
                .setServerId(serverId)
                .setRolename(roleName)
                .build();
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);

        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.gameHomeDidLoadWithRoleId(app, gmUploadInfo);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * No arguments besides the activity are passed on, and the reply is an empty object sent at
     * once.
     */
    @GBridgeMethod(callName = "warDidFinish")
    public void warDidFinish(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "warDidFinish");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.gameWarDidFinish(app);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * On success the raw JSON string is stored as a string value under "values" and is not parsed.
     * On failure "values" is the empty string. Callers therefore always receive the same single
     * key and must parse it themselves.
     */
    @GBridgeMethod(callName = "queryConfigValueByKey")
    public void queryConfigValueByKey(@GBridgeParam(value = "key") String key, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "queryConfigValueByKey");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.queryConfigValueByKey(app, key, new IConfigLoadListener() {
            @Override
            public void onsuccess(String json) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "values", json);
                SdkLog.v(TAG, "queryConfigValueByKey: " + json);
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onfailed() {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "values", "");
                SdkLog.v(TAG, "queryConfigValueByKey: null");
                gBridgeContext.callBackResult(result);
            }
        });
    }

    /**
     * On success the returned string itself becomes the reply object. If it cannot be parsed, or
     * the query fails, the reply is {"type":"0","count":"0"}. Both values there are strings, not
     * numbers.
     */
    @GBridgeMethod(callName = "queryActivityNotify")
    public void queryActivityNotify(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "queryActivityNotify");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.queryActivityNotify(app, new IConfigLoadListener() {
            @Override
            public void onsuccess(String json) {
                JSONObject result = null;
                try {
                    // A successful parse replies with the parsed object, so its keys are whatever
                    // the service returned and need not include "type" or "count".
                    result = new JSONObject(json);
                    gBridgeContext.callBackResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new JSONObject();
                    BaseModule.add(result, "type", "0");
                    BaseModule.add(result, "count", "0");
                    gBridgeContext.callBackResult(result);
                }

                SdkLog.v(TAG, "queryConfigValueByKey: " + json);
            }

            @Override
            public void onfailed() {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "type", "0");
                BaseModule.add(result, "count", "0");
                SdkLog.v(TAG, "queryConfigValueByKey: null");
                gBridgeContext.callBackResult(result);
            }
        });

    }

    /**
     * A fire-and-reply call: the pre-bind request is issued and an empty object is returned at
     * once.
     */
    @GBridgeMethod(callName = "invitationPreBind")
    public void invitationPreBind(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "invitationPreBind");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.invitationPreBind(app);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * This call goes to openFaceCheck with the given type and replies when the listener delivers a
     * url.
     */
    @GBridgeMethod(callName = "getSenceUrl")
    public void getSenceUrl(@GBridgeParam(value = "type") String type, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "getSenceUrl");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.openFaceCheck(app, type, new IMarketListener() {
            @Override
            public void onMarketListGet(String url) {

                JSONObject result = new JSONObject();
                // A null or empty url is normalised to "", so the reply's "url" key is always a
                // string.
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }
                BaseModule.add(result, "url", url);
                gBridgeContext.callBackResult(result);
            }
        });

    }

    /**
     * Builds the same GmUploadInfo as gameHomeDidLoadWithRoleId but passes it to updateGameConfig.
     * The reply is likewise an empty object sent immediately.
     */
    @GBridgeMethod(callName = "updateGameConfig")
    public void updateGameConfig(@GBridgeParam(value = "roleId") String roleId,
                                 @GBridgeParam(value = "roleName") String roleName,
                                 @GBridgeParam(value = "serverId") String serverId,
                                 @GBridgeParam GBridgeContext gBridgeContext
    ) {
        SdkLog.v(TAG, "updateGameConfig");
        GmUploadInfo gmUploadInfo = new GmUploadInfo.Builder()
                .setRoleid(roleId)
                .setServerId(serverId)
                .setRolename(roleName)
                .build();
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);

        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.updateGameConfig(app, gmUploadInfo);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * Forwards the notification with only the current activity and replies with an empty object at
     * once.
     */
    @GBridgeMethod(callName = "notifyIconClickSceneDid")
    public void notifyIconClickSceneDid(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "notifyIconClickSceneDid");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.notifyIconClickSceneDid(app);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * The bundle initialisation is only started here. The empty reply does not wait for the
     * packages to be ready.
     */
    @GBridgeMethod(callName = "initBundlePackages")
    public void initBundlePackages(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "initBundlePackages");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.initBundlePackages(app);
        JSONObject result = new JSONObject();
        gBridgeContext.callBackResult(result);
    }

    /**
     * Both callbacks reply with an object of the form {"list":[...]}. Success fills the list from
     * the service, and failure sends an empty list.
     */
    @GBridgeMethod(callName = "getSceneData")
    public void getSceneData(@GBridgeParam(value = "type") String type, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "getSceneData");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.getSceneData(app, type, new ScenseDataListener() {
            @Override
            public void onSuccess(List<Map<String, String>> listData) {

                // A null list becomes an empty one, so the reply holds "list":[] rather than a
                // missing or null key.
                if (listData == null) {
                    listData = new ArrayList<>();
                }
                Map<String, List<Map<String, String>>> res = new HashMap<>();
                res.put("list", listData);

                // Gson serialises the map to text, which is then parsed into a JSONObject because
                // the context is given a JSONObject. Example: [{"name":"a"}] becomes
                // {"list":[{"name":"a"}]}.
                Gson gson = new Gson();
                String result = gson.toJson(res);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the reparse fails, an empty object is sent so that a reply still reaches the
                // caller.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                gBridgeContext.callBackResult(jsonObject);

            }

            @Override
            public void onFailed() {
                // The failure path builds the same structure with an empty list, so the caller
                // receives {"list":[]} and cannot tell failure from an empty result.
                List<Map<String, String>> listData = new ArrayList<>();
                Map<String, List<Map<String, String>>> res = new HashMap<>();
                res.put("list", listData);

                Gson gson = new Gson();
                String result = gson.toJson(res);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                gBridgeContext.callBackResult(jsonObject);

            }
        });

    }

    /**
     * Replies with the service's JSON parsed as an object. An empty string, unparsable text and
     * onfailed all give {}, so the caller sees an empty object in each of these cases.
     */
    @GBridgeMethod(callName = "queryActivityNotifyByType")
    public void queryActivityNotifyByType(@GBridgeParam(value = "type") String type, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyByType");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.queryActivityNotifyByType(app, type, new IConfigLoadListener() {
            @Override
            public void onsuccess(String json) {
                JSONObject jsonObject = null;
                try {
                    // Empty input is checked before parsing, so the JSONObject constructor never
                    // sees an empty string here.
                    if (TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(json);
                    }
                    gBridgeContext.callBackResult(jsonObject);
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                    gBridgeContext.callBackResult(jsonObject);
                }
            }

            @Override
            public void onfailed() {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject();
                gBridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * The bridge parameter "id" is bound to the argument named type, and the handling matches
     * queryActivityNotifyByType: the parsed object on success and {} otherwise.
     */
    @GBridgeMethod(callName = "queryActivityNotifyById")
    public void queryActivityNotifyById(@GBridgeParam(value = "id") String type, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyById");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.queryActivityNotifyById(app, type, new IConfigLoadListener() {
            @Override
            public void onsuccess(String json) {
                JSONObject jsonObject = null;
                try {
                    if (TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(json);
                    }
                    gBridgeContext.callBackResult(jsonObject);
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                    gBridgeContext.callBackResult(jsonObject);
                }
            }

            @Override
            public void onfailed() {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject();
                gBridgeContext.callBackResult(jsonObject);
            }
        });

    }

    /**
     * This uses the IQueryNotifyListener overload of queryActivityNotifyByType, so the data
     * arrives as NotifyData objects rather than a JSON string. Success replies
     * {"code":0,"data":...} with the list serialised by JsonMapper. Failure replies only
     * {"code":-1}, with no "data" key.
     */
    @GBridgeMethod(callName = "queryActivityNotifyDataByType")
    public void queryActivityNotifyDataByType(@GBridgeParam(value = "type") String type, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyByType");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.queryActivityNotifyByType(app, type, new IQueryNotifyListener() {
            @Override
            public void onSuccess(List<NotifyData> dataList) {
                // A null list is replaced by an empty one, so success always carries a "data"
                // value built from a list.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  0);
                BaseModule.add(result, "data", JsonMapper.toJson(dataList));
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed() {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code",  -1);
                gBridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * Same reply contract as queryActivityNotifyDataByType, but the lookup is by id: code 0 with
     * serialised data on success and code -1 alone on failure.
     */
    @GBridgeMethod(callName = "queryActivityNotifyDataById")
    public void queryActivityNotifyDataById(@GBridgeParam(value = "id") String id, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "queryActivityNotifyById");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.queryActivityNotifyById(app, id, new IQueryNotifyListener() {
            @Override
            public void onSuccess(List<NotifyData> dataList) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  0);
                BaseModule.add(result, "data", JsonMapper.toJson(dataList));
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed() {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);
                gBridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * The bridge key "inGameId" is bound to bindFlag and forwarded as given. The "params" string
     * is flattened into a map of its top-level keys. Example: {"a":1,"b":{"c":2}} gives a mapped
     * to 1 and b mapped to a JSONObject, since nested values are not converted.
     */
    @GBridgeMethod(callName = "openPage")
    public void openPage(@GBridgeParam(value = "url") String url, @GBridgeParam(value = "inGameId") String bindFlag,
                         @GBridgeParam(value = "params") String paramsJson, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "openPage");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        Map<String, Object> params = new HashMap<>();
        // A null or empty params string leaves the map empty, and IRNService receives that empty
        // map rather than null.
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                Iterator<String> iterable = jsonObject.keys();
                while(iterable.hasNext()) {
                    String key = iterable.next();
                    params.put(key, jsonObject.get(key));
                }
            } catch (JSONException ex) {
                // malformed params are ignored; the page opens with what was parsed
            }

        }
        // The listener separates three outcomes in the reply. Type 1 carries the new window id.
        // Type 2 means a page was created without a window, and its windowId is the string "0".
        // Code -1 means failure and has no type or windowId.
        rnService.appOpenMarketUrl(app, url, bindFlag, params, new IRNPageListener() {
            @Override
            public void onWindowCreated(String windowId) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  0);
                BaseModule.add(result, "type", 1);
                BaseModule.add(result, "windowId", windowId);
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onPageCreated() {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  0);
                BaseModule.add(result, "type", 2);
                BaseModule.add(result, "windowId", "0");
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed() {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  -1);
                gBridgeContext.callBackResult(result);
            }
        });
    }

    /**
     * Uses the same {"list":[...]} shape as getSceneData. This listener has only a success
     * callback, so a reply is sent only when the service delivers a list, null included.
     */
    @GBridgeMethod(callName = "openFaceVerify")
    public void openFaceVerify(@GBridgeParam(value = "type") String type, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "openFaceVerify");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.openFaceVerify(app, type, new IActivityListener() {

            @Override
            public void onMarketListGet(List<Map<String, String>> listData) {

                // The null-to-empty replacement happens before the map is filled, so the "list"
                // key never holds null.
                Map<String, List<Map<String, String>>> res = new HashMap<>();
                if (listData == null) {
                    listData = new ArrayList<>();
                }
                Gson gson = new Gson();
                res.put("list", listData);
                String result = gson.toJson(res);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                gBridgeContext.callBackResult(jsonObject);

            }
        });
    }

    /**
     * Replies with a plain Map {"status":true|false} taken from onWindowClosed rather than a
     * JSONObject. The windowId is passed through as given.
     */
    @GBridgeMethod(callName = "closePage")
    public void closePage(@GBridgeParam(value = "windowId") String windowId, @GBridgeParam GBridgeContext gBridgeContext) {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();

        rnService.closeRNWindow(app,windowId,new WindowListener(){

            @Override
            public void onWindowClosed(boolean status) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                gBridgeContext.callBackResult(map);
            }
        });
    }

    /**
     * Same contract as closePage, but it hides the window: the caller receives {"status":...} once
     * IRNService reports the result of the operation.
     */
    @GBridgeMethod(callName = "hidePage")
    public void hidePage(@GBridgeParam(value = "windowId") String windowId, @GBridgeParam GBridgeContext gBridgeContext) {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();

        rnService.hideRNWindow(app,windowId,new IWindowOperationListener(){

            @Override
            public void onOperationResult(boolean status) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                gBridgeContext.callBackResult(map);
            }
        });
    }

    /**
     * Counterpart of hidePage that shows the window again. The status boolean from IRNService is
     * passed straight into the reply map.
     */
    @GBridgeMethod(callName = "showPage")
    public void showPage(@GBridgeParam(value = "windowId") String windowId, @GBridgeParam GBridgeContext gBridgeContext) {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.showRNWindow(app,windowId,new IWindowOperationListener(){

            @Override
            public void onOperationResult(boolean status) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                gBridgeContext.callBackResult(map);
            }
        });
    }

    /**
     * An empty or null event is rejected with code -1 and a message, and nothing is sent.
     * Otherwise the event goes to the window given by windowId.
     */
    @GBridgeMethod(callName = "sendMessageToPage")
    public void sendMessageToPage(@GBridgeParam(value = "windowId") String windowId,
                           @GBridgeParam(value = "event") String event,
                           @GBridgeParam(value = "message") String message,
                           @GBridgeParam GBridgeContext gBridgeContext) {

        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        if (!TextUtils.isEmpty(event)) {
            // A null message is sent as "", so IRNService never receives a null payload.
            rnService.sendEventToRN(app, event, message == null ? "" : message, windowId);
            // Code 0 is replied straight after sendEventToRN is called, without waiting on any
            // result from the page.
            Map<String, Object> map = new HashMap<>();
            map.put("code", 0);
            gBridgeContext.callBackResult(map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("code", -1);
            map.put("message", "event is null");
            gBridgeContext.callBackResult(map);
        }


    }

    /**
     * Only stores the debug flag in IRNService. No context is taken, so the caller gets no reply,
     * and getRNDebug is the way to read the flag back.
     */
    @GBridgeMethod(callName = "setRNDebug")
    public void setRNDebug(@GBridgeParam(value = "rnDebug") boolean rnDebug) {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        rnService.setRNDebug(rnDebug);
    }

    /**
     * Reads the flag held by IRNService and returns it under "status" as a boolean.
     */
    @GBridgeMethod(callName = "getRNDebug")
    public void getRNDebug(@GBridgeParam GBridgeContext gBridgeContext) {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        boolean rnDebug = rnService.getRNDebug();
        Map<String, Object> map = new HashMap<>();
        map.put("status", rnDebug);
        gBridgeContext.callBackResult(map);
    }

    /**
     * Follows the reply contract of openPage: type 1 with a windowId, type 2 with windowId "0", or
     * code -1. The bind flow is started without a url or params.
     */
    @GBridgeMethod(callName = "startBindPage")
    public void startBindPage(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v(TAG, "startBindPage");
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.startBind(app, new IRNPageListener() {
            @Override
            public void onWindowCreated(String windowId) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  0);
                BaseModule.add(result, "type", 1);
                BaseModule.add(result, "windowId", windowId);
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onPageCreated() {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  0);
                BaseModule.add(result, "type", 2);
                BaseModule.add(result, "windowId", "0");
                gBridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed() {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code",  -1);
                gBridgeContext.callBackResult(result);
            }
        });
    }
    /**
     * Marked sync, so the bridge takes the returned string as the answer instead of a context
     * callback. The list of open windows is serialised by BaseModule.toJson at the moment of the
     * call.
     */
    @GBridgeMethod(callName = "getRNPages", sync = true)
    public String getRNPages() {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        List<RNWindow> rnWindows  = rnService.getOpenWindowList();
        return BaseModule.toJson(rnWindows);
    }

    /**
     * Takes no context and sends no reply. Every window known to IRNService is popped through the
     * current activity.
     */
    @GBridgeMethod(callName = "closeAllPages")
    public void closeAllPages() {
        IRNService rnService = ComponentsHelper.getComponent(IRNService.class);
        Activity app = (Activity) mGameApplication.getCurrentActivity();
        rnService.popAllWindow(app);

    }

    /**
     * Returns the tunnel given to the constructor, which is the same tunnel the Unity notification
     * event was registered on.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
