/*
 * Connects the script side to the IRNService component for activity pages and related game events.
 * Construction registers the GMRNUnityNotification event and a service listener. That listener
 * forwards "show_icon" messages that carry a non-empty activityUrl as that event, with payload
 * {action, message, params}. Each bridge method looks up the service per call and passes along its
 * arguments, and in most cases the current activity. Methods with a listener answer through their
 * UNBridgeContext. openUrl, gameHomeDidLoadWithRoleId and warDidFinish never call their context
 * back.
 */
package com.bytedance.melbevia.unity.optional;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.melbevia.module.rn.api.IConfigLoadListener;
import com.bytedance.melbevia.module.rn.api.IMarketListener;
import com.bytedance.melbevia.module.rn.api.IRNService;
import com.bytedance.melbevia.module.rn.api.IUnityNotificationListener;
import com.bytedance.melbevia.module.rn.api.model.GmUploadInfo;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeModule implements BaseModule {

    private static final String TAG = "ReactNativeModule";

    private static final String GMRNUnityNotification = "GMRNUnityNotification";

    private GameApplication mGameApplication;

    public ReactNativeModule(GameApplication app) {
        mGameApplication = app;

        // The event is registered before the listener is attached, so a notification arriving
        // later can be sent on it.
        UNBridge.registerEvent(GMRNUnityNotification);

        IRNService service = ComponentsHelper.getComponent(IRNService.class);
        service.registerRNUnityNotificationListener(new IUnityNotificationListener() {
            @Override
            public void OnUnityRegisterUpdateListener(UnityMessage unityMessage) {
                // Null messages are ignored. Only the "show_icon" action is handled, and any other
                // action is dropped.
                if (null == unityMessage) {
                    return;
                }
                if ("show_icon".equals(unityMessage.getAction())) {
                    // The cast requires getParams to hold a HashMap at runtime.
                    HashMap<String, String> map = (HashMap<String, String>) unityMessage.getParams();

                    // The message is forwarded only when the params map exists and "activityUrl"
                    // is non-empty. The URL then travels inside "params", not as its own field.
                    if (map != null && !TextUtils.isEmpty(map.get("activityUrl"))) {

                        String url = map.get("activityUrl");

                        SdkLog.v(TAG, map.get("activityUrl"));

                        JSONObject json = new JSONObject();

                        BaseModule.add(json, "action", unityMessage.getAction());
                        BaseModule.add(json, "message", unityMessage.getMessage());

                        // The params are copied into a HashMap<String, Object> so they can go
                        // through JsonMapper.toJson and nest as a JSON object. Example:
                        // {activityUrl: "x"} yields {action: "show_icon", message: ..., params:
                        // {activityUrl: "x"}}.
                        HashMap<String, Object> param = new HashMap<>(unityMessage.getParams());
                        JSONObject jsonObject = JsonMapper.toJson(param);
                        BaseModule.add(json, "params", jsonObject);

                        UNBridge.sendEvent(GMRNUnityNotification, json);
                    }
                }
            }
        });

    }

    /**
     * Answers with {activityUrl: url} when the service calls onMarketListGet. The activityId is
     * passed along without any null check.
     */
    @UNBridgeMethod(callName = "fetchActivityUrlWithId")
    public void fetchActivityUrlWithId(@UNBridgeParam("activityId") String activityId, @UNBridgeParam UNBridgeContext context) {
        SdkLog.v(TAG, "fetchActivityUrlWithId");
        IRNService service = ComponentsHelper.getComponent(IRNService.class);
        service.fetchActivityUrlById(activityId, new IMarketListener() {
            @Override
            public void onMarketListGet(String url) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "activityUrl", url);

                context.callBackResult(json);
            }
        });
    }

    /**
     * The context is accepted but never answered, so the caller gets no result for this call.
     */
    @UNBridgeMethod(callName = "openUrl")
    public void openUrl(@UNBridgeParam("url") String url, @UNBridgeParam UNBridgeContext context) {
        SdkLog.v(TAG, "openUrl");

        IRNService service = ComponentsHelper.getComponent(IRNService.class);

        final Activity activity = mGameApplication.getCurrentActivity();

        service.appOpenMarketUrl(activity, url);
    }

    @UNBridgeMethod(callName = "gameHomeDidLoadWithRoleId")
    public void gameHomeDidLoadWithRoleId(@UNBridgeParam("roleId") String roleId, @UNBridgeParam("roleName") String roleName, @UNBridgeParam("serverId") String serverId, @UNBridgeParam UNBridgeContext context) {
        SdkLog.v(TAG, "gameHomeDidLoadWithRoleId");

        // Role id, role name and server id are packed into a GmUploadInfo and handed to the
        // service with the current activity; no reply is sent.
        GmUploadInfo info = new GmUploadInfo.Builder()
                .setRoleid(roleId)
                .setServerId(serverId)
                .setRolename(roleName)
                .build();
        IRNService service = ComponentsHelper.getComponent(IRNService.class);

        final Activity activity = mGameApplication.getCurrentActivity();

        service.gameHomeDidLoadWithRoleId(activity, info);
    }

    @UNBridgeMethod(callName = "warDidFinish")
    public void warDidFinish(@UNBridgeParam UNBridgeContext context) {
        // Only notifies the service; the context is not used.
        SdkLog.v(TAG, "warDidFinish");
        IRNService service = ComponentsHelper.getComponent(IRNService.class);

        final Activity activity = mGameApplication.getCurrentActivity();

        service.gameWarDidFinish(activity);
    }

    /**
     * Always answers under the key "values": the loaded value on success, or an empty string on
     * failure. An empty result therefore cannot tell a failure from an empty config value.
     */
    @UNBridgeMethod(callName = "queryConfigValueByKey")
    public void queryConfigValueByKey(@UNBridgeParam("key") String key, @UNBridgeParam UNBridgeContext context) {
        SdkLog.v(TAG, "queryConfigValueByKey");
        IRNService service = ComponentsHelper.getComponent(IRNService.class);

        final Activity activity = mGameApplication.getCurrentActivity();

        service.queryConfigValueByKey(activity, key, new IConfigLoadListener() {
            @Override
            public void onsuccess(String value) {
                JSONObject json = new JSONObject();

                BaseModule.add(json, "values", value);

                SdkLog.v(TAG, "queryConfigValueByKey: " + value);
                context.callBackResult(json);
            }

            @Override
            public void onfailed() {
                JSONObject json = new JSONObject();

                BaseModule.add(json, "values", "");

                SdkLog.v(TAG, "queryConfigValueByKey: null");

                context.callBackResult(json);
            }
        });
    }

    @UNBridgeMethod(callName = "queryActivityNotify")
    public void queryActivityNotify(@UNBridgeParam UNBridgeContext context) {
        SdkLog.v(TAG, "queryActivityNotify");
        IRNService service = ComponentsHelper.getComponent(IRNService.class);

        final Activity activity = mGameApplication.getCurrentActivity();

        service.queryActivityNotify(activity, new IConfigLoadListener() {

            @Override
            public void onsuccess(String value) {

                // The service's value is parsed as a JSON object and returned as-is. If parsing
                // throws, the stack trace is printed and no result is sent to the context.
                JSONObject json = null;
                try {
                    json = new JSONObject(value);
                    context.callBackResult(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SdkLog.v(TAG, "queryConfigValueByKey: " + value);
            }

            @Override
            public void onfailed() {
                // On failure, returns {type: "0", count: "0"} with both values as strings.
                JSONObject json = new JSONObject();
                BaseModule.add(json, "type", "0");
                BaseModule.add(json, "count", "0");
                SdkLog.v(TAG, "queryConfigValueByKey: null");
                context.callBackResult(json);
            }
        });
    }
}
