/*
 * Exposes the game SDK to Unity through UNBridge, where each annotated method is reachable by its
 * callName. Sync methods return a value directly. The rest answer through a bridge context
 * callback, or through named events that are registered with UNBridge before they are sent. Init
 * reporting is the only stateful part. The first requestSDKInit call polls the status the
 * application already holds and replies once that status leaves the in-progress state or 59 s
 * pass. Each later call starts init again and races it against its own timeout timer, kept in a
 * map under a random id. The remaining methods pass their arguments to Rocket or its IRocketApi
 * component, together with mApplication or the current activity.
 */
package com.bytedance.ttgame.unity.module;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SdkModule implements BaseModule {

    /**
     * Total wait for an init result, in ms. With the 2000 ms interval below, the polling timer
     * ticks roughly 29 times (59000 / 2000 = 29.5) before onFinish reports a timeout.
     */
    private static final int MAX_CHECK_INIT_TIME_OUT = 59000;
    /**
     * Interval in ms between polls of the init status. The per-call timer ignores its ticks and
     * uses only the total duration.
     */
    private static final int CHECK_INIT_INTERVAL = 2000;

    private GameApplication mApplication;

    /**
     * Event names that requestPermission sends back to Unity. Both are registered before the
     * request starts, ahead of any listener callback that sends them.
     */
    private static final String GSDK_REQUEST_PERMISSIONS_RESULT = "requestPermissionsResult";
    private static final String GSDK_PRIVATE_RESULT = "privacyResult";

    public SdkModule(GameApplication application) {
        mApplication = application;
    }

    /**
     * Static, so it is shared by every SdkModule instance, and volatile so every thread sees its
     * current value. Only the first requestSDKInit call takes the polling path, and the flag is
     * cleared during that call whatever the init outcome.
     */
    private static volatile boolean sIsFirstInit = true;
    /**
     * Used only by the first-init path. It is started once and cancels itself as soon as a tick
     * sees a settled status.
     */
    private CountDownTimer mFirstInitCountDownTimer;
    /**
     * Per-call timeout timers for repeat init calls, keyed by each call's random id. An entry is
     * removed either by the init callback, after cancelling it, or by the timer's own onFinish,
     * whichever runs first.
     */
    private Map<String, CountDownTimer> mInitCountDownTimers = new HashMap<>();

    /**
     * The first call does not start init. It reads the result the application already holds,
     * replying at once if that result is settled and polling it otherwise. Every later call starts
     * init through mApplication.initSdk and replies from its callback or from a 59 s timeout.
     */
    @UNBridgeMethod(callName = "requestSDKInit")
    public void init(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "init, firstInit: %s", sIsFirstInit);
        if (sIsFirstInit) {
            Pair<Integer, String> initResult = mApplication.getInitResult();
            // This is a reference comparison. It is true only when getInitResult returns the very
            // STATUS_INITING Pair object, so any other Pair, even one with equal contents, counts
            // as settled and is sent straight back.
            if (initResult == GameApplication.STATUS_INITING) {
                mFirstInitCountDownTimer = new FirstInitCountDownTimer(bridgeContext);
                mFirstInitCountDownTimer.start();
            } else {
                SdkLog.v("SdkInteraction", "sdk internal has inited finished, it doesn't need start CounDowntimer to check.");
                JSONObject json = new JSONObject();
                // The reply carries the Pair's first and second values as the code and message
                // fields.
                BaseModule.add(json, "code", initResult.first);
                BaseModule.add(json, "message", initResult.second);
                bridgeContext.callBackResult(json);
            }
            // Cleared on both branches, so a second call never polls, even while the first call's
            // timer is still waiting.
            sIsFirstInit = false;
        } else {
            // A random UUID with its dashes stripped, which leaves 32 hex characters. This gives
            // each call its own key in mInitCountDownTimers, so overlapping calls never share a
            // timer.
            String uuId = UUID.randomUUID().toString().replace("-", "");
            InitCallback initCallback = new InitCallback() {
                @Override
                public void onSuccess(InitResult initResult) {
                    // Success is reported with the fixed STATUS_INIT_SUCCESS code and message, not
                    // with anything read from InitResult.
                    initFinish((Integer) GameApplication.STATUS_INIT_SUCCESS.first,
                            (String) GameApplication.STATUS_INIT_SUCCESS.second);
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    initFinish(code, errorMsg);
                }

                // Shared by both outcomes: it replies to Unity, then cancels this call's timer and
                // drops it if it is still in the map. If the timer has already fired, its entry is
                // gone and only the reply is sent.
                private void initFinish(int code, String message) {
                    JSONObject json = new JSONObject();
                    BaseModule.add(json, "code", code);
                    BaseModule.add(json, "message", message);
                    bridgeContext.callBackResult(json);
                    CountDownTimer countDownTimer = mInitCountDownTimers.get(uuId);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        mInitCountDownTimers.remove(uuId);
                    }
                }
            };
            // The timer is started and stored before initSdk is called, so a callback that arrives
            // during initSdk already finds its entry to cancel.
            InitCountDownTimer initCountDownTimer = new InitCountDownTimer(uuId, bridgeContext);
            initCountDownTimer.start();
            mInitCountDownTimers.put(uuId, initCountDownTimer);
            mApplication.initSdk(initCallback);
        }
    }

    /**
     * Polls the application's init status every CHECK_INIT_INTERVAL ms and replies once. The reply
     * is either the settled status or STATUS_INIT_TIMEOUT after MAX_CHECK_INIT_TIME_OUT ms.
     */
    private class FirstInitCountDownTimer extends CountDownTimer {
        UNBridgeContext mBridgeContext;

        public FirstInitCountDownTimer(UNBridgeContext bridgeContext) {
            super(MAX_CHECK_INIT_TIME_OUT, CHECK_INIT_INTERVAL);
            this.mBridgeContext = bridgeContext;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Pair<Integer, String> initResult = mApplication.getInitResult();
            // While the status is still the in-progress Pair object, a tick only logs and waits
            // for the next one.
            if (initResult == GameApplication.STATUS_INITING) {
                SdkLog.v("SdkInteraction", "sdk is initing.");
            } else {
                JSONObject json = new JSONObject();
                SdkLog.v("SdkInteraction", "sdk internal has inited finished, it doesn't need to continue to check.");
                BaseModule.add(json, "code", initResult.first);
                BaseModule.add(json, "message", initResult.second);
                mBridgeContext.callBackResult(json);
                // Cancelling stops further ticks and keeps onFinish from also sending a timeout
                // reply on the same context.
                this.cancel();
            }
        }

        @Override
        public void onFinish() {
            SdkLog.v("SdkInteraction", "start FirstInitCounDowntimer to check is finish.");
            // Reached only if no tick saw a settled status within 59000 ms.
            JSONObject json = new JSONObject();
            BaseModule.add(json, "code", GameApplication.STATUS_INIT_TIMEOUT.first);
            BaseModule.add(json, "message", GameApplication.STATUS_INIT_TIMEOUT.second);
            mBridgeContext.callBackResult(json);
        }
    }

    /**
     * Timeout-only timer for repeat init calls. Its ticks are ignored, and onFinish reports
     * STATUS_INIT_TIMEOUT and drops its own map entry. The init callback cancels it earlier when a
     * real result arrives.
     */
    public class InitCountDownTimer extends CountDownTimer {
        String mUuid;
        UNBridgeContext mBridgeContext;

        public InitCountDownTimer(String uuid, UNBridgeContext bridgeContext) {
            super(MAX_CHECK_INIT_TIME_OUT, CHECK_INIT_INTERVAL);
            this.mUuid = uuid;
            this.mBridgeContext = bridgeContext;
        }


        /**
         * Nothing to do per tick; only the total duration matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            SdkLog.v("SdkInteraction", "start InitCounDowntimer to check is finish, notify init timeout.");
            JSONObject json = new JSONObject();
            BaseModule.add(json, "code", GameApplication.STATUS_INIT_TIMEOUT.first);
            BaseModule.add(json, "message", GameApplication.STATUS_INIT_TIMEOUT.second);
            mBridgeContext.callBackResult(json);
            // Removing the entry by id keeps finished timers out of the map. A later initFinish
            // for this id then finds nothing to cancel.
            mInitCountDownTimers.remove(mUuid);
        }
    }

    /**
     * Sync bridge call, so the returned string goes straight back to Unity.
     */
    @UNBridgeMethod(sync = true, callName = "requestDeviceId")
    public String getDeviceId() {
        SdkLog.i("SdkInteraction", "getDeviceId");
        return Rocket.getInstance().getDeviceID(mApplication);
    }

    /**
     * This id comes from GameSdkConfig rather than Rocket, unlike the other id getters here.
     */
    @UNBridgeMethod(sync = true, callName = "requestSdkOpenId")
    public String getSdkOpenId() {
        SdkLog.i("SdkInteraction", "getSdkOpenId");
        return GameSdkConfig.getUniqueId();
    }

    @UNBridgeMethod(sync = true, callName = "requestInstallId")
    public String getInstallId() {
        SdkLog.v("SdkInteraction", "getInstallId");
        return Rocket.getInstance().getComponent(IRocketApi.class).getInstallID(mApplication);
    }

    @UNBridgeMethod(callName = "getChannel", sync = true)
    public String getChannel() {
        SdkLog.i("SdkInteraction", "getChannel");
        return Rocket.getInstance().getComponent(IRocketApi.class).getChannel(mApplication);
    }

    @UNBridgeMethod(callName = "getChannelOp", sync = true)
    public String getChannelOp() {
        SdkLog.i("SdkInteraction", "getChannelOp");
        return Rocket.getInstance().getComponent(IRocketApi.class).getChannelOp(mApplication);
    }

    @UNBridgeMethod(callName = "getGSDKVersion", sync = true)
    public String getGSDKVersion() {
        SdkLog.i("SdkInteraction", "getGSDKVersion");
        return Rocket.getInstance().getComponent(IRocketApi.class).getGSDKVersion();
    }

    /**
     * Replies through the two registered events rather than a direct callback. Each event carries
     * code 0 and a message naming the listener method that produced it.
     */
    @UNBridgeMethod(callName = "requestPermission")
    public void requestPermission(@UNBridgeParam UNBridgeContext bridgeContext, @UNBridgeParam("permissions") List<String> data) {

        SdkLog.i("SdkInteraction", "start to call requestPermission");
        Activity activity = mApplication.getCurrentActivity();
        // Copies the list into a String array of the same size for the Rocket API. A null list
        // throws NullPointerException here, before any event is registered.
        String[] permissions = data.toArray(new String[data.size()]);
        UNBridge.registerEvent(GSDK_REQUEST_PERMISSIONS_RESULT);
        UNBridge.registerEvent(GSDK_PRIVATE_RESULT);
        Rocket.getInstance().getComponent(IRocketApi.class).requestPermission(activity, permissions, new IPermissionReqListener() {
            @Override
            public void onPermissionRequest(boolean isAllGranted, @NonNull String[] permissions1, int[] grantResults) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "onPermissionRequest");
                BaseModule.add(json, "isAllGranted", isAllGranted);
                // Both arrays go through JsonMapper. grantResults is boxed first by toObject, so
                // {0, -1} becomes an Integer array {0, -1}.
                BaseModule.add(json, "permissions", JsonMapper.toJson(permissions1));
                BaseModule.add(json, "grantResults", JsonMapper.toJson(toObject(grantResults)));
                UNBridge.sendEvent(GSDK_REQUEST_PERMISSIONS_RESULT, json);
                SdkLog.i("SdkInteraction", "requestPermission onPermissionRequest callback");
            }

            @Override
            public void onPrivacyResult(boolean isNeedVerify, boolean verifyResult) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "onPrivacyResult");
                BaseModule.add(json, "isNeedVerify", isNeedVerify);
                BaseModule.add(json, "verifyResult", verifyResult);
                UNBridge.sendEvent(GSDK_PRIVATE_RESULT, json);
                SdkLog.i("SdkInteraction", "requestPermission onPrivacyResult callback");
            }
        });
    }

    @UNBridgeMethod(callName = "requestTrackEvent")
    public void onEvent(@UNBridgeParam("eventName") String eventName, @UNBridgeParam("eventParams") JSONObject param) {
        // Any exception from the tracking call is logged with the event name and params and then
        // swallowed, so the bridge caller sees no error.
        try {
            SdkLog.v("SdkInteraction", "onEvent, eventName:" + eventName + "， params:" + param);
            IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
            rocketApi.onEvent(eventName, param);
        } catch (Exception e) {
            SdkLog.e("SdkInteraction", "trackEvent Error : " + e.getMessage() + "  eventName:" + eventName + "  param:" + param);

        }
    }

    @UNBridgeMethod(callName = "requestGMLogEvent")
    public void monitorEvent(@UNBridgeParam("data") JSONObject data) {
        SdkLog.v("SdkInteraction", "requestGMLogEvent:" + data);
        // The org.json opt getters tolerate missing keys. A missing event gives an empty string,
        // and a missing or non-object metric, category or extraValue gives null. These values are
        // passed on as they are, and unlike onEvent there is no catch around the call.
        String event = data.optString("event");
        JSONObject metric = data.optJSONObject("metric");
        JSONObject category = data.optJSONObject("category");
        JSONObject extra = data.optJSONObject("extraValue");

        IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        rocketApi.monitorEvent(event, metric, category, extra);
    }

    /**
     * Answers once through bridgeContext. Success sends only isEmulator, while failure sends code
     * and message instead, so the two replies carry different fields.
     */
    @UNBridgeMethod(callName = "requestIsEmulator")
    public void isEmulator(@UNBridgeParam UNBridgeContext bridgeContext) {

        SdkLog.i("SdkInteraction", "start to call isEmulator");
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isEmulator) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "isEmulator", isEmulator);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "isEmulator onSuccess callback");

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", errorCode);
                BaseModule.add(json, "message", errorMessage);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "isEmulator onFailed callback");
            }
        });
    }

    @UNBridgeMethod(callName = "requestSetLanguage")
    public void changeLanguage(@UNBridgeParam("language") String language) {
        Rocket.getInstance().changeLanguage(mApplication, language);
    }

    @UNBridgeMethod(callName = "requestCurrentNetState", sync = true)
    public int acquireCurrentNetState() {
        SdkLog.v("SdkInteraction", "NetState requestCurrentNetState");
        // The int state from IRocketApi is returned as is, with no mapping.
        int state = Rocket.getInstance().getComponent(IRocketApi.class).getCurrentNetState(mApplication);
        return state;
    }

    @UNBridgeMethod(callName = "setGMPatchVersion")
    public void setGMPatchVersion(@UNBridgeParam("version") String version) {
        SdkLog.v("SdkInteraction", "setGMPatchVersion----version=" + version);
        Rocket.getInstance().setPatchVersion(mApplication, version);
    }

    @UNBridgeMethod(callName = "setGameInfo")
    public void setGameInfo(@UNBridgeParam("gameInfo") JSONObject data) {
        SdkLog.i("SdkInteraction", "setGameInfo");
        IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        rocketApi.setGameInfo(mApplication, data);
    }

    @UNBridgeMethod(callName = "requestLaunchEvent")
    public void requestLaunchEvent() {
        SdkLog.i("SdkInteraction", "requestLaunchEvent");
        IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        rocketApi.onLaunchEvent(mApplication.getCurrentActivity());
    }

    /**
     * Boxes each int into an Integer at the same index, so {1, 0} becomes Integer objects {1, 0}.
     * An empty array gives an empty array, and a null array throws NullPointerException on length.
     */
    private Integer[] toObject(int[] intArray) {
        Integer[] result = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            result[i] = intArray[i];
        }
        return result;
    }


    /**
     * Event name for battery state changes. It is registered before the receiver, so each
     * stateChanged can be sent as a status boolean.
     */
    private static final String GSDK_BATTERY_REGISTER_RESULT = "batteryRegisterResult";

    @UNBridgeMethod(callName = "batteryRegisterReceiver")
    public void batteryRegisterReceiver() {
        SdkLog.i("SdkInteraction", "batteryRegisterReceiver");
        UNBridge.registerEvent(GSDK_BATTERY_REGISTER_RESULT);
        // Every state change is forwarded as its own event, for as long as the receiver stays
        // registered.
        Rocket.getInstance().batteryRegisterReceiver(mApplication, new StateChangedCallback() {
            @Override
            public void stateChanged(boolean statusChanged) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "status", statusChanged);
                UNBridge.sendEvent(GSDK_BATTERY_REGISTER_RESULT, json);
                SdkLog.v("SdkInteraction", "start to send battery status changed:" + statusChanged);
            }
        });
    }

    @UNBridgeMethod(callName = "batteryUnregisterReciver")
    public void batteryUnregisterReciver() {
        SdkLog.i("SdkInteraction", "batteryUnregisterReciver");
        Rocket.getInstance().batteryUnregisterReceiver(mApplication);
    }


    @UNBridgeMethod(callName = "isCharging", sync = true)
    public boolean isCharging() {
        SdkLog.i("SdkInteraction", "isCharging");
        return Rocket.getInstance().isCharging(mApplication);
    }

    @UNBridgeMethod(callName = "getBatteryLevel", sync = true)
    public double getBatteryLevel() {
        SdkLog.i("SdkInteraction", "getBatteryLevel");
        return Rocket.getInstance().getBatteryLevel(mApplication);
    }

    /**
     * Event name for headset state changes, used in the same way as the battery one.
     */
    private static final String GSDK_HEADSET_REGISTER_RESULT = "headsetRegisterResult";

    @UNBridgeMethod(callName = "headsetRegisterReceiver")
    public void headsetRegisterReceiver() {
        SdkLog.i("SdkInteraction", "headsetRegisterReceiver");
        UNBridge.registerEvent(GSDK_HEADSET_REGISTER_RESULT);
        // Each headset change is sent as an event with a single status field.
        Rocket.getInstance().headsetRegisterReceiver(mApplication, new StateChangedCallback() {
            @Override
            public void stateChanged(boolean statusChanged) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "status", statusChanged);
                UNBridge.sendEvent(GSDK_HEADSET_REGISTER_RESULT, json);
                SdkLog.v("SdkInteraction", "start to send headset status changed:" + statusChanged);
            }
        });
    }

    @UNBridgeMethod(callName = "headsetUnregisterReciver")
    public void headsetUnregisterReciver() {
        SdkLog.i("SdkInteraction", "headsetUnregisterReciver");
        Rocket.getInstance().headsetUnregisterReceiver(mApplication);
    }


    @UNBridgeMethod(callName = "isHeadsetPlugged", sync = true)
    public boolean isHeadsetPlugged() {
        SdkLog.i("SdkInteraction", "isHeadsetPlugged");
        return Rocket.getInstance().isHeadsetPlugged(mApplication);
    }

    @UNBridgeMethod(callName = "getScreenBrightness", sync = true)
    public float getScreenBrightness() {
        SdkLog.i("SdkInteraction", "getScreenBrightness");
        // Reads from the current activity rather than from the application.
        return Rocket.getInstance().getScreenBrightness(mApplication.getCurrentActivity());
    }

    @UNBridgeMethod(callName = "setScreenBrightness")
    public void setScreenBrightness(@UNBridgeParam("brightness") double brightness) {
        SdkLog.i("SdkInteraction", "setScreenBrightness");
        // The bridge delivers the value as a double, which is narrowed to float for Rocket and
        // applied through the current activity.
        Rocket.getInstance().setScreenBrightness(mApplication.getCurrentActivity(), (float) brightness);
    }



    /****相关设置****/
    @UNBridgeMethod(callName = "setDebug")
    public void setDebug(@UNBridgeParam("enable") boolean enable) {
        SdkLog.i("SdkInteraction", "setDebug");
        Rocket.getInstance().setDebug(mApplication, enable);
    }

    @UNBridgeMethod(callName = "setBOEEnable")
    public void setBOEEnable(@UNBridgeParam("enable") boolean enable,
                             @UNBridgeParam("boeHeader") String boeHeader) {
        SdkLog.i("SdkInteraction", "setBOEEnable");
        Rocket.getInstance().setBOEEnable(mApplication, enable, boeHeader);
    }

    @UNBridgeMethod(callName = "setSandboxEnable")
    public void setSandboxEnable(@UNBridgeParam("enable") boolean enable) {
        SdkLog.i("SdkInteraction", "setSandboxEnable");
        Rocket.getInstance().setSandboxEnable(mApplication, enable);
    }


    /**
     * Unlike the BOE and sandbox getters, this one passes no application to Rocket.
     */
    @UNBridgeMethod(callName = "SdkIsDebugEnable", sync = true)
    public boolean isDebugEnable() {
        SdkLog.i("SdkInteraction", "isDebugEnable");
        return Rocket.getInstance().isDebugEnable();
    }

    @UNBridgeMethod(callName = "SdkIsBOEEnable", sync = true)
    public boolean isBOEEnable() {
        SdkLog.i("SdkInteraction", "isBOEEnable");
        return Rocket.getInstance().isBOEEnable(mApplication);
    }

    @UNBridgeMethod(callName = "SdkIsSandboxEnable", sync = true)
    public boolean isSandboxEnable() {
        SdkLog.i("SdkInteraction", "isSandboxEnable");
        return Rocket.getInstance().isSandboxEnable(mApplication);
    }

    @UNBridgeMethod(callName = "requestTrackSDKEvent")
    public void requestTrackSDKEvent(@UNBridgeParam("eventName") String eventName, @UNBridgeParam("eventParams") JSONObject param) {
        // Same swallow-and-log handling as onEvent, but routed to IRocketApi.requestTrackSDKEvent.
        // The error log text reads "trackEvent" for both methods.
        try {
            SdkLog.v("SdkInteraction", "requestTrackSDKEvent, eventName:" + eventName + "， params:" + param);
            IRocketApi rocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
            rocketApi.requestTrackSDKEvent(eventName, param);
        } catch (Exception e) {
            SdkLog.e("SdkInteraction", "trackEvent Error : " + e.getMessage() + "  eventName:" + eventName + "  param:" + param);
        }
    }
}
