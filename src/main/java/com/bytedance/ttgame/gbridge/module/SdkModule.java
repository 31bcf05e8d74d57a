/*
 * Bridges calls from the client side, arriving over a named tunnel, to the game SDK entry points,
 * answering synchronous calls by return value and asynchronous ones through the caller's
 * GBridgeContext or through tunnel events. SDK init has two paths chosen by a static flag shared
 * by all instances. The very first call polls the application provider's init status with a 2 s
 * timer, bounded at 59 s. Every later call starts a fresh init and races it against a timeout
 * timer kept in a map under a random id. Permission, battery and headset listeners push their
 * results as tunnel events, so each event name is registered on the tunnel before the SDK listener
 * that sends it is installed.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SdkModule implements BaseModule {

    /**
     * Shared by both timer classes: each countdown runs for 59000 ms and ticks every 2000 ms, so
     * polling gives roughly 29 checks before the timeout reply.
     */
    private static final int MAX_CHECK_INIT_TIME_OUT = 59 * 1000;
    private static final int CHECK_INIT_INTERVAL = 2000;
    /**
     * Only assigned on the first-init path, while the provider still reports the initing status.
     */
    private CountDownTimer mFirstInitCountDownTimer;
    /**
     * Holds one timeout timer per pending non-first init, keyed by that call's id; an entry is
     * removed either by the init callback or by the timer's own onFinish, whichever runs first.
     */
    private Map<String, CountDownTimer> mInitCountDownTimers = new HashMap<>();

    /**
     * Event names sent over mTunnel; each one is registered with GBridgeManager before any
     * listener can send it.
     */
    private static final String GSDK_REQUEST_PERMISSIONS_RESULT = "requestPermissionsResult";
    private static final String GSDK_PRIVATE_RESULT = "privacyResult";
    private static final String GSDK_BATTERY_REGISTER_RESULT = "batteryRegisterResult";
    private static final String GSDK_HEADSET_REGISTER_RESULT = "headsetRegisterResult";

    private String mTunnel;
    private IApplicationProvider mApplication;
    /**
     * Static, so the polling path is taken once per process across all SdkModule instances, not
     * once per module.
     */
    private static volatile boolean sIsFirstInit = true;

    public SdkModule(String tunnel, IApplicationProvider applicationProvider) {
        mTunnel = tunnel;
        mApplication = applicationProvider;
    }

    /**
     * 初始化SDK
     */
    @GBridgeMethod(callName = "requestSDKInit")
    public void init(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.v("SdkInteraction", "init, firstInit: %s", sIsFirstInit);
        // The first call reuses any init the provider already started instead of starting another;
        // later calls trigger initSdk themselves.
        if (sIsFirstInit) {
            Pair<Integer, String> initResult = mApplication.getInitResult();

            // Identity comparison: this branch is taken only when the provider hands back its own
            // STATUS_INITING pair object.
            if (initResult == IApplicationProvider.STATUS_INITING) {
                // SDK仍在初始化中，通过定时器轮询初始化结果
                mFirstInitCountDownTimer = new FirstInitCountDownTimer(gBridgeContext);
                mFirstInitCountDownTimer.start();
            } else {
                // SDK内部已有初始化结果，直接回调
                SdkLog.v("SdkInteraction", "sdk internal has inited finished, it doesn't need" +
                        " start CounDowntimer to check.");
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", initResult.first);
                BaseModule.add(data, "message", (String) initResult.second);
                gBridgeContext.callBackResult(data);
            }
            // Cleared on both branches, so a second call always takes the else path, even if the
            // first one is still polling or ends in a timeout.
            sIsFirstInit = false;
        } else {
            // start a InitTimer to check init timeout
            String uuid = UUID.randomUUID().toString().replace("-", "");

            InitCallback initCallback = new InitCallback() {
                @Override
                public void onSuccess(InitResult initResult) {
                    // Success reports the provider's STATUS_INIT_SUCCESS code and message, not
                    // anything taken from InitResult.
                    initFinish((int) mApplication.STATUS_INIT_SUCCESS.first, (String) mApplication.STATUS_INIT_SUCCESS.second);
                }

                @Override
                public void onFailed(int status, String errorMessage) {
                    initFinish(status, errorMessage);
                }

                private void initFinish(int status, String errorMessage) {
                    JSONObject data = new JSONObject();
                    BaseModule.add(data, "code", status);
                    BaseModule.add(data, "message", errorMessage);

                    gBridgeContext.callBackResult(data);
                    // Looks up this call's timer by id; if it is already gone, onFinish has run
                    // and the entry was removed there.
                    CountDownTimer countDownTimer = mInitCountDownTimers.get(uuid);
                    if (countDownTimer != null) {
                        // Cancelling stops the pending onFinish, so the caller does not also get a
                        // timeout reply after the real result.
                        countDownTimer.cancel();
                        mInitCountDownTimers.remove(uuid);
                    }
                }
            };

            // The timer is started and stored before initSdk runs, so a callback that fires at
            // once still finds it and cancels it; in the reverse order the timer would escape
            // cancellation and later send a timeout.
            CountDownTimer downTimer = new InitCountDownTimer(uuid, gBridgeContext);
            downTimer.start();
            mInitCountDownTimers.put(uuid, downTimer);

            mApplication.initSdk(initCallback);
        }
    }

    /**
     * get DeviceID
     *
     * @return String
     */
    @GBridgeMethod(sync = true, callName = "requestDeviceId")
    public String getDeviceId() {
        SdkLog.i("SdkInteraction", "getDeviceId");
        return Rocket.getInstance().getDeviceID(mApplication.getApplication());
    }

    /**
     * get SdkOpenId
     *
     * @return String
     */
    @GBridgeMethod(sync = true, callName = "requestSdkOpenId")
    public String getSdkOpenId() {
        SdkLog.i("SdkInteraction", "getSdkOpenId");
        // The open id comes from the config service component's unique id, not from the IRocketApi
        // component used by the neighbouring getters.
        IGameSdkConfigService iGameSdkConfigService = Rocket.getInstance().getComponent(IGameSdkConfigService.class);
        return iGameSdkConfigService.getUniqueId();
    }

    @GBridgeMethod(sync = true, callName = "requestInstallId")
    public String getInstallId() {
        SdkLog.v("SdkInteraction", "getInstallId");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        return iRocketApi.getInstallID(mApplication.getApplication());
    }

    @GBridgeMethod(callName = "getChannel", sync = true)
    public String getChannel() {
        SdkLog.i("SdkInteraction", "getChannel");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        return iRocketApi.getChannel(mApplication.getApplication());
    }

    /**
     * 获取CHANNEL_OP信息
     */
    @GBridgeMethod(callName = "getChannelOp", sync = true)
    public String getChannelOp() {
        SdkLog.i("SdkInteraction", "getChannelOp");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        return iRocketApi.getChannelOp(mApplication.getApplication());
    }

    /**
     * 获取GSDK版本号
     */
    @GBridgeMethod(callName = "getGSDKVersion", sync = true)
    public String getGSDKVersion() {
        SdkLog.i("SdkInteraction", "getGSDKVersion");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        return iRocketApi.getGSDKVersion();
    }

    /**
     * android权限申请
     */
    @GBridgeMethod(callName = "requestPermission")
    public void requestPermission(@GBridgeParam GBridgeContext gBridgeContext, @GBridgeParam("permissions") List<String> permissions) {
        SdkLog.i("SdkInteraction", "start to call requestPermission");

        Activity activity = mApplication.getCurrentActivity();
        // Copies the list into the String[] the SDK call needs; a null list would throw
        // NullPointerException here, before any event is registered.
        String[] request_permissions = permissions.toArray(new String[permissions.size()]);

        //Register the permission and privacy result events to Cli
        GBridgeManager.registerEvent(mTunnel, GSDK_REQUEST_PERMISSIONS_RESULT);
        GBridgeManager.registerEvent(mTunnel, GSDK_PRIVATE_RESULT);

        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        // Both listener results go out as tunnel events rather than through gBridgeContext, so
        // they can arrive at any time after this method returns.
        iRocketApi.requestPermission(activity, request_permissions, new IPermissionReqListener() {
            @Override
            public void onPermissionRequest(boolean isAllgranted, @NonNull String[] requestPermission, int[] requestCode) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", 0);
                BaseModule.add(data, "message", "onPermissionRequest");
                BaseModule.add(data, "isAllGranted", isAllgranted);
                // Both arrays are serialized to JSON strings and stored as string fields, not as
                // nested JSON arrays.
                BaseModule.add(data, "permissions", JsonMapper.toJson(requestPermission));
                //need to transfer the requestCode(int[]) to object[] datatype
                BaseModule.add(data, "grantResults", JsonMapper.toJson(toObject(requestCode)));
                GBridgeManager.sendEvent(mTunnel, GSDK_REQUEST_PERMISSIONS_RESULT, data);
                SdkLog.i("SdkInteraction", "requestPermission onPermissionRequest callback");
            }

            @Override
            public void onPrivacyResult(boolean isPermissionVerify, boolean result) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", 0);
                BaseModule.add(data, "message", "onPrivacyResult");
                BaseModule.add(data, "isNeedVerify", isPermissionVerify);
                BaseModule.add(data, "verifyResult", result);
                GBridgeManager.sendEvent(mTunnel, GSDK_PRIVATE_RESULT, data);
                SdkLog.i("SdkInteraction", "requestPermission onPrivacyResult callback");
            }
        });
    }

    @GBridgeMethod(callName = "requestTrackEvent")
    public void onEvent(@GBridgeParam("eventName") String eventName, @GBridgeParam("eventParams") JSONObject jsonObject) {
        // Any exception from looking up the component or sending the event is logged and
        // swallowed, so the caller never sees a failure.
        try {
            SdkLog.v("SdkInteraction", "onEvent, eventName:" + eventName + "， params:" + jsonObject);
            IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
            iRocketApi.onEvent(eventName, jsonObject);
        } catch (Exception e) {
            SdkLog.e("SdkInteraction", "trackEvent Error : " + e.getMessage() + "  eventName:" + eventName + "  param:" + jsonObject);
        }
    }

    /**
     * 请求GM事件日志
     */
    @GBridgeMethod(callName = "requestGMLogEvent")
    public void monitorEvent(@GBridgeParam("data") JSONObject data) {
        SdkLog.v("SdkInteraction", "requestGMLogEvent:" + data);
        // optString gives "" for a missing event, and optJSONObject gives null for a missing or
        // non-object field; those values go to the SDK as they are.
        String event = data.optString("event");

        JSONObject metric = data.optJSONObject("metric");
        JSONObject category = data.optJSONObject("category");
        JSONObject extraValue = data.optJSONObject("extraValue");

        IRocketApi iSdkApi = Rocket.getInstance().getComponent(IRocketApi.class);
        // Arguments go in metric, category order here, while sdkMonitorEvent below passes category
        // before metric, so match each SDK signature when editing.
        iSdkApi.monitorEvent(event, metric, category, extraValue);
    }

    /**
     * 请求SDK内部日志
     */
    @GBridgeMethod(callName = "requestSdkMonitorEvent")
    public void sdkMonitorEvent(@GBridgeParam("data") JSONObject data) {
        SdkLog.v("SdkInteraction", "requestSdkMonitorEvent:" + data);
        String event = data.optString("event");

        JSONObject category = data.optJSONObject("category");
        JSONObject metric = data.optJSONObject("metric");
        JSONObject extra = data.optJSONObject("extra");

        IRocketApi iSdkApi = Rocket.getInstance().getComponent(IRocketApi.class);
        iSdkApi.sdkMonitorEvent(event, category, metric, extra);
    }

    /**
     * 请求是否是模拟器
     */
    @GBridgeMethod(callName = "requestIsEmulator")
    public void isEmulator(@GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.i("SdkInteraction", "start to call isEmulator");
        IEmulatorCallback iEmulatorCallback = new IEmulatorCallback<Boolean>() {
            @Override
            public void onFailed(int status, String errorMessage) {
                // The failure reply carries code and message, while the success reply below has
                // only isEmulator and emulatorBrand, with no code field.
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", status);
                BaseModule.add(data, "message", errorMessage);
                gBridgeContext.callBackResult(data);
                SdkLog.i("SdkInteraction", "isEmulator onFailed callback");
            }

            @Override
            public void onSuccess(Boolean isEmulator, String emulatorBrand) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "isEmulator", isEmulator);
                BaseModule.add(data, "emulatorBrand", emulatorBrand);
                gBridgeContext.callBackResult(data);
                SdkLog.i("SdkInteraction", "isEmulator onSuccess callback");
            }
        };
        Rocket.getInstance().isEmulator(iEmulatorCallback);
    }

    /**
     * change CLi Language
     *
     * @param language
     */
    @GBridgeMethod(callName = "requestSetLanguage")
    public void changeLanguage(@GBridgeParam("language") String language) {
        Rocket.getInstance().changeLanguage(mApplication.getApplication(), language);
    }

    @GBridgeMethod(callName = "requestCurrentNetState", sync = true)
    public int acquireCurrentNetState() {
        SdkLog.v("SdkInteraction", "NetState requestCurrentNetState");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        // Passes through whatever int code the SDK returns for the network state, with no mapping.
        int netState = iRocketApi.getCurrentNetState(mApplication.getApplication());
        return netState;
    }

    @GBridgeMethod(callName = "setGMPatchVersion")
    public void setGMPatchVersion(@GBridgeParam("version") String version) {
        SdkLog.v("SdkInteraction", "setGMPatchVersion----version=" + version);
        Rocket.getInstance().setPatchVersion(mApplication.getApplication(), version);
    }

    /**
     * 给前端设置GameInfo信息
     */
    @GBridgeMethod(callName = "setGameInfo")
    public void setGameInfo(@GBridgeParam("gameInfo") JSONObject data) {
        SdkLog.i("SdkInteraction", "setGameInfo");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        iRocketApi.setGameInfo(mApplication.getApplication(), data);
    }

    @GBridgeMethod(callName = "requestLaunchEvent")
    public void requestLaunchEvent() {
        SdkLog.i("SdkInteraction", "requestLaunchEvent");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        iRocketApi.onLaunchEvent(mApplication.getCurrentActivity());
    }

    /**
     * Boxes each int so JsonMapper gets an object array, e.g. {0, -1} becomes Integer[]{0, -1}; an
     * empty array gives an empty result.
     */
    private Integer[] toObject(int... array) {
        Integer[] temp = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            temp[i] = array[i];
        }
        return temp;
    }


    /**
     * 请求注册电量监听
     */
    @GBridgeMethod(callName = "batteryRegisterReceiver")
    public void batteryRegisterReceiver() {
        SdkLog.i("SdkInteraction", "batteryRegisterReceiver");
        // Registering first lets the first stateChanged event be sent over the tunnel.
        GBridgeManager.registerEvent(mTunnel, GSDK_BATTERY_REGISTER_RESULT);
        Rocket.getInstance().batteryRegisterReceiver(mApplication.getApplication(), new StateChangedCallback() {
            @Override
            public void stateChanged(boolean status) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "status", status);
                // Each battery state change becomes one event with a single boolean status field.
                GBridgeManager.sendEvent(mTunnel, GSDK_BATTERY_REGISTER_RESULT, data);
                SdkLog.v("SdkInteraction", "start to send battery status changed:" + status);
            }
        });
    }


    /**
     * 注销电量监听
     */
    @GBridgeMethod(callName = "batteryUnregisterReciver")
    public void batteryUnregisterReciver() {
        SdkLog.i("SdkInteraction", "batteryUnregisterReciver");
        // Only unregisters on the SDK side; the tunnel event registration made above stays in
        // place.
        Rocket.getInstance().batteryUnregisterReceiver(mApplication.getApplication());
    }

    /**
     * 获取是否充电中
     */
    @GBridgeMethod(callName = "isCharging", sync = true)
    public boolean isCharging() {
        SdkLog.i("SdkInteraction", "isCharging");
        return Rocket.getInstance().isCharging(mApplication.getApplication());
    }

    /**
     * 获取电量
     */
    @GBridgeMethod(callName = "getBatteryLevel", sync = true)
    public double getBatteryLevel() {
        SdkLog.i("SdkInteraction", "getBatteryLevel");
        return Rocket.getInstance().getBatteryLevel(mApplication.getApplication());
    }

    @GBridgeMethod(callName = "headsetRegisterReceiver")
    public void headsetRegisterReceiver() {
        SdkLog.i("SdkInteraction", "headsetRegisterReceiver");
        // Same pattern as the battery receiver: register the event name, then install a listener
        // that forwards each boolean change.
        GBridgeManager.registerEvent(mTunnel, GSDK_HEADSET_REGISTER_RESULT);
        Rocket.getInstance().headsetRegisterReceiver(mApplication.getApplication(), new StateChangedCallback() {
            @Override
            public void stateChanged(boolean status) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "status", status);
                GBridgeManager.sendEvent(mTunnel, GSDK_HEADSET_REGISTER_RESULT, data);
                SdkLog.v("SdkInteraction", "start to send headset status changed:" + status);
            }
        });
    }

    @GBridgeMethod(callName = "headsetUnregisterReciver")
    public void headsetUnregisterReciver() {
        SdkLog.i("SdkInteraction", "headsetUnregisterReciver");
        Rocket.getInstance().headsetUnregisterReceiver(mApplication.getApplication());
    }

    @GBridgeMethod(callName = "isHeadsetPlugged", sync = true)
    public boolean isHeadsetPlugged() {
        SdkLog.i("SdkInteraction", "isHeadsetPlugged");
        return Rocket.getInstance().isHeadsetPlugged(mApplication.getApplication());
    }

    @GBridgeMethod(callName = "getScreenBrightness", sync = true)
    public float getScreenBrightness() {
        SdkLog.i("SdkInteraction", "getScreenBrightness");
        return Rocket.getInstance().getScreenBrightness(mApplication.getCurrentActivity());
    }

    @GBridgeMethod(callName = "setScreenBrightness")
    public void setScreenBrightness(@GBridgeParam("brightness") double brightness) {
        SdkLog.i("SdkInteraction", "setScreenBrightness");
        // The bridge delivers a double, which is narrowed to float for the SDK call.
        Rocket.getInstance().setScreenBrightness(mApplication.getCurrentActivity(), (float) brightness);
    }

    /**
     * 设置Debug模式开关
     */
    @GBridgeMethod(callName = "setDebug")
    public void setDebug(@GBridgeParam("enable") boolean enable) {
        SdkLog.i("SdkInteraction", "setDebug");
        Rocket.getInstance().setDebug(mApplication.getApplication(), enable);
    }

    @GBridgeMethod(callName = "setBOEEnable")
    public void setBOEEnable(@GBridgeParam("enable") boolean enable, @GBridgeParam("boeHeader") String boeHeader) {
        SdkLog.i("SdkInteraction", "setBOEEnable");
        Rocket.getInstance().setBOEEnable(mApplication.getApplication(), enable, boeHeader);
    }

    @GBridgeMethod(callName = "setSandboxEnable")
    public void setSandboxEnable(@GBridgeParam("enable") boolean enable) {
        SdkLog.i("SdkInteraction", "setSandboxEnable");
        Rocket.getInstance().setSandboxEnable(mApplication.getApplication(), enable);
    }

    @GBridgeMethod(callName = "SdkIsDebugEnable", sync = true)
    public boolean isDebugEnable() {
        SdkLog.i("SdkInteraction", "isDebugEnable");
        return Rocket.getInstance().isDebugEnable();
    }

    @GBridgeMethod(callName = "SdkIsBOEEnable", sync = true)
    public boolean isBOEEnable() {
        SdkLog.i("SdkInteraction", "isBOEEnable");
        return Rocket.getInstance().isBOEEnable(mApplication.getApplication());
    }

    @GBridgeMethod(callName = "SdkIsSandboxEnable", sync = true)
    public boolean isSandboxEnable() {
        SdkLog.i("SdkInteraction", "isSandboxEnable");
        return Rocket.getInstance().isSandboxEnable(mApplication.getApplication());
    }


    @Override
    public String getBridgeTunnel() {
        // Returns the tunnel given at construction, the same one all events from this module are
        // registered and sent on.
        return mTunnel;
    }


    /**
     * Timeout guard for the non-first init path: onTick does nothing, and only onFinish matters,
     * after 59 s unless the init callback cancels it first.
     */
    public class InitCountDownTimer extends CountDownTimer {
        String mUuid;
        GBridgeContext mBridgeContext;

        public InitCountDownTimer(String uuid, GBridgeContext bridgeContext) {
            super(MAX_CHECK_INIT_TIME_OUT, CHECK_INIT_INTERVAL);

            this.mUuid = uuid;
            this.mBridgeContext = bridgeContext;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            SdkLog.v("SdkInteraction", "start InitCounDowntimer to check is finish, notify init timeout.");
            JSONObject data = new JSONObject();
            // Sends the provider's timeout pair and then drops this call's map entry, so the init
            // callback later finds no timer to cancel.
            BaseModule.add(data, "code", mApplication.STATUS_INIT_TIMEOUT.first);
            BaseModule.add(data, "message", (String) mApplication.STATUS_INIT_TIMEOUT.second);

            mBridgeContext.callBackResult(data);
            mInitCountDownTimers.remove(mUuid);
        }
    }

    /**
     * Polls the provider until the first init leaves the initing state, then replies once with
     * that result.
     */
    private class FirstInitCountDownTimer extends CountDownTimer {
        GBridgeContext mBridgeContext;

        public FirstInitCountDownTimer(GBridgeContext bridgeContext) {
            super(MAX_CHECK_INIT_TIME_OUT, CHECK_INIT_INTERVAL);
            this.mBridgeContext = bridgeContext;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The provider is re-read on each tick; CountDownTimer also ticks once right after
            // start, so a result that is already done is reported at once.
            Pair<Integer, String> initResult = mApplication.getInitResult();
            // in the process to init
            if (initResult == mApplication.STATUS_INITING) {
                SdkLog.v("SdkInteraction", "sdk is initing.");
            } else {
                JSONObject data = new JSONObject();
                SdkLog.v("SdkInteraction", "sdk internal has inited finished, it doesn't need to continue to check.");

                BaseModule.add(data, "code", initResult.first);
                BaseModule.add(data, "message", (String) initResult.second);
                mBridgeContext.callBackResult(data);

                // Cancelling after the reply stops further ticks and the onFinish timeout, so the
                // caller gets only one answer.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // Reached only if every tick over 59 s still saw the initing status.
            SdkLog.v("SdkInteraction", "start FirstInitCounDowntimer to check is finish.");
            JSONObject data = new JSONObject();
            BaseModule.add(data, "code", mApplication.STATUS_INIT_TIMEOUT.first);
            BaseModule.add(data, "message", (String) mApplication.STATUS_INIT_TIMEOUT.second);

            mBridgeContext.callBackResult(data);
        }
    }

    /**
     * 透传的事件上报接口
     */
    @GBridgeMethod(callName = "requestTrackSDKEvent")
    public void requestTrackSDKEvent(@GBridgeParam("eventName") String eventName, @GBridgeParam("eventParams") JSONObject jsonObject) {
        try {
            // Same guarded forwarding as onEvent, but sent to requestTrackSDKEvent, and failures
            // are logged with the same "trackEvent Error" text.
            SdkLog.v("SdkInteraction", "requestTrackSDKEvent, eventName:" + eventName + "， params:" + jsonObject);
            IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
            iRocketApi.requestTrackSDKEvent(eventName, jsonObject);
        } catch (Exception e) {
            SdkLog.e("SdkInteraction", "trackEvent Error : " + e.getMessage() + "  eventName:" + eventName + "  param:" + jsonObject);
        }
    }

    @GBridgeMethod(callName = "checkProtocolVersion", sync = true)
    public boolean checkProtocolVersion() {
        SdkLog.v("SdkInteraction", "checkProtocolVersion");
        return Rocket.getInstance().checkProtocolVersion();
    }

    @GBridgeMethod(callName = "getScreenIsAnomalous", sync = true)
    public int getScreenIsAnomalous() {
        SdkLog.v("SdkInteraction", "getScreenIsAnomalous");

        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        // Returns the SDK's int value for the current activity as it is, not a boolean.
        return iRocketApi.isAnomalous(mApplication.getCurrentActivity());
    }
}
