/*
 * Exposes SDK operations to the game engine through UNBridge, where each annotated method is
 * reached by its callName and forwards to the RocketCn singleton or its IRocketCnApi component.
 * The shared GameApplication supplies the context and the current activity. Results return in one
 * of three ways. A sync method returns its value directly, an async method answers through the
 * UNBridgeContext it was given, and listener-style methods register a named event with UNBridge
 * and then send a JSON payload on it each time the SDK calls back. Init is the only stateful path:
 * it reads the application's init status and, while initialization is still running, polls that
 * status with a CountDownTimer until it has an answer or the time limit runs out.
 */
package com.bytedance.ttgame.unity.module;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.RocketCn;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.RealNameResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.unity.data.mapper.GMUserInfoMapper;
import com.bytedance.ttgame.unity.data.model.GMUserInfo;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.List;

import org.json.JSONObject;

/**
 * Bridge module holding one GameApplication, passed in at construction, plus the timer created by
 * init. Every other method reads no field but mApplication, so calls can come in any order, apart
 * from the event registration each listener method does for itself.
 */
public class SdkModule implements BaseModule {
    /**
     * Total polling window in milliseconds. Paired with the one-second interval below, it gives
     * about 60 status checks before onFinish reports whatever status is current.
     */
    private static final int MAX_CHECK_INIT_TIME_OUT = 60000;

    /**
     * 初始化状态检查间隔，每秒检查一次
     */
    private static final int CHECK_INIT_INTERVAL = 1000;

    /**
     * Source of the init status, the SDK init entry point, the Context passed to SDK queries and
     * the Activity handed to UI flows such as exit, privacy and permissions.
     */
    private GameApplication mApplication;

    /**
     * 当 init 接口被调用时，并没有初始化回调，在这里使用定时器去检测
     * 1. 在60s的时间内会检测实时返回状态
     * 2. 在60s的时间外直接返回最后一次的初始化结果
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Event names for the account-status listener. Each must be registered with UNBridge before a
     * callback sends on it, which registerAccountStatusChangedListener does before installing the
     * listener.
     */
    private static final String CHANNEL_LOGOUT_RESULT = "requestChannelLogoutResult";
    private static final String CHANNEL_SWITCHACCOUNT_RESULT = "requestChannelSwitchAccountResult";
    private static final String CHANNEL_EXIST_RESULT = "requestChannelExitResult";
    /**
     * Event used only by checkRealNameResult, which registers it on every call.
     */
    private static final String CHANNEL_CHECK_REALNAME_RESULT = "requestCheckRealNameResult";

    /**
     * Event registered and sent by registerChannelGeneralCallback for both its success and its
     * failure payloads.
     */
    private static final String REGISTER_CHANNEL_GENERAL_CALLBACK = "channelGeneralCallbackResult";
    /**
     * The two permission-flow events, registered together in requestPermission. The last constant
     * is shared by both privacy-display methods.
     */
    private static final String GSDK_REQUEST_PERMISSIONS_RESULT = "requestPermissionsResult";
    private static final String GSDK_PRIVATE_RESULT = "privacyResult";
    private static final String GSDK_REQUEST_SHOWPRIVACY_RESULT = "requestShowPrivacyResult";

    public SdkModule(GameApplication application) {
        mApplication = application;
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="sdk 初始化" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestSDKInit")
    public void init(@UNBridgeParam UNBridgeContext bridgeContext) {
        // The bridge answers exactly once through bridgeContext. It answers immediately when the
        // status is already final, and otherwise answers from the timer once a final status, a
        // device ID or the timeout arrives.
        SdkLog.i("SdkInteraction", "init");
        Pair<Integer, String> result = mApplication.getInitResult();

        // The Pair is compared by reference with the GameApplication constant, so this branch runs
        // only when getInitResult hands back that same constant instance. Re-reading the status
        // after initSdk lets a retry that finishes synchronously report its own outcome.
        if (GameApplication.STATUS_FAIL_PRIVACY_POLICY == result) {
            // 因未同意隐私政策导致初始化失败时，在接口调用时补偿初始化一次
            mApplication.initSdk();
            result = mApplication.getInitResult();
        }

        // A single JSONObject is reused by the immediate answer, every tick and onFinish. Each
        // write overwrites the same "code" and "message" keys rather than accumulating entries.
        JSONObject json = new JSONObject();

        // Any status other than the STATUS_INITING instance counts as final, including success and
        // failure, and is returned as its code and message without starting a timer.
        if (result != GameApplication.STATUS_INITING) {
            SdkLog.v("SdkInteraction", "sdk has inited finished, it doesn't need start CounDowntimer to check.");

            BaseModule.add(json, "code", result.first);
            BaseModule.add(json, "message", result.second);
            bridgeContext.callBackResult(json);

            return;
        }

        // Polls every CHECK_INIT_INTERVAL ms for up to MAX_CHECK_INIT_TIME_OUT ms. For example, if
        // tick 5 finds the status still initing but a non-empty device ID, it reports
        // STATUS_INIT_SUCCESS and cancels, so onFinish never runs. A second init call while
        // initializing assigns a new timer to the field, and each timer goes on reporting to its
        // own bridgeContext.
        mCountDownTimer = new CountDownTimer(MAX_CHECK_INIT_TIME_OUT, CHECK_INIT_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Re-read on every tick because another thread may complete initialization between
                // ticks.
                Pair<Integer, String> result = mApplication.getInitResult();
                if (result == GameApplication.STATUS_INITING) {
                    SdkLog.v("SdkInteraction", "sdk is initing.");
                    // A non-empty device ID is taken as proof that init effectively succeeded even
                    // while the status still reads initing. The reply then uses the success
                    // constant's code and message, not the current status.
                    final String did = RocketCn.getInstance().getDeviceID(mApplication);
                    if (!TextUtils.isEmpty(did)) {
                        SdkLog.v("SdkInteraction", "sdk is initing, but did isn't empty.");

                        BaseModule.add(json, "code", GameApplication.STATUS_INIT_SUCCESS.first);
                        BaseModule.add(json, "message", GameApplication.STATUS_INIT_SUCCESS.second);
                        bridgeContext.callBackResult(json);
                        // Cancelling here stops later ticks and onFinish, so the bridge callback
                        // fires once per timer. cancel() is called on this timer itself, not on
                        // whichever timer was assigned to mCountDownTimer last.
                        cancel();
                    }
                } else {
                    SdkLog.v("SdkInteraction", "sdk has inited finished, it doesn't need to continue to check.");

                    // Init ended, successfully or not, during the window, so its real code and
                    // message are forwarded before the timer cancels itself.
                    BaseModule.add(json, "code", result.first);
                    BaseModule.add(json, "message", result.second);
                    bridgeContext.callBackResult(json);
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no tick cancelled within 60 seconds. The status read here may
                // still be STATUS_INITING, and it is reported as-is because this is the final
                // answer for the call.
                Pair<Integer, String> result = mApplication.getInitResult();
                SdkLog.v("SdkInteraction", "start CounDowntimer to check is finish.");

                BaseModule.add(json, "code", result.first);
                BaseModule.add(json, "message", result.second);
                bridgeContext.callBackResult(json);
            }
        };

        mCountDownTimer.start();
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="请求权限" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestPermission")
    public void requestPermission(@UNBridgeParam UNBridgeContext bridgeContext, @UNBridgeParam("permissions") List<String> data) {
        // Permission and privacy outcomes arrive as events, not through a bridge callback, so the
        // engine must listen on both event names to see them.
        SdkLog.i("SdkInteraction", "start to call requestPermission");

        Activity activity = mApplication.getCurrentActivity();
        // The permissions list must not be null, or data.size() throws. An empty list becomes an
        // empty array that is passed straight to the SDK.
        String[] permissions = data.toArray(new String[data.size()]);

        // Both events are registered before the request starts, so that a callback arriving early
        // can already send on them. Registering again on a later call repeats the same names.
        UNBridge.registerEvent(GSDK_REQUEST_PERMISSIONS_RESULT);
        UNBridge.registerEvent(GSDK_PRIVATE_RESULT);

        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        rocketCnApi.requestPermission(activity, permissions, new IPermissionReqListener() {
            @Override
            public void onPermissionRequest(boolean isAllGranted, @NonNull String[] permissions, int[] grantResults) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "onPermissionRequest");
                BaseModule.add(json, "isAllGranted", isAllGranted);
                BaseModule.add(json, "permissions", JsonMapper.toJson(permissions));
                // toObject turns an int array such as {0, -1} into Integer {0, -1}, so the mapper
                // receives an object array.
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

    /**
     * int数组到Integer数组的转化
     */
    private Integer[] toObject(int[] intArray) {
        // Boxes each element in index order, so the output has the same length and order as the
        // input. An empty array gives an empty Integer array, and a null array throws on the
        // length read.
        Integer[] result = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            result[i] = intArray[i];
        }
        return result;
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取设备的唯一标识" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(sync = true, callName = "requestDeviceId")
    public String getDeviceId() {
        SdkLog.i("SdkInteraction", "getDeviceId");
        // Sync bridge call: the string from the SDK is returned to the engine unchanged, with
        // mApplication as the Context.
        return RocketCn.getInstance().getDeviceID(mApplication);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取 GSDK 分配用户唯一标识  OpenID" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(sync = true, callName = "requestSdkOpenId")
    public String getSdkOpenId() {
        SdkLog.i("SdkInteraction", "getSdkOpenId");
        // Sync bridge call that returns the SDK's OpenID string for this application context
        // without changing it.
        return RocketCn.getInstance().getSdkOpenId(mApplication);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取 GSDK 安装 ID " />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(sync = true, callName = "requestInstallId")
    public String getInstallId() {
        SdkLog.v("SdkInteraction", "getInstallId");
        // Sync bridge call that returns the install ID string from the SDK without changing it.
        return RocketCn.getInstance().getInstallID(mApplication);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="上报自定义埋点通用方法" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestTrackEvent")
    public void onEvent(@UNBridgeParam("eventName") String eventName, @UNBridgeParam("eventParams") JSONObject param) {
        SdkLog.v("SdkInteraction", "onEvent, eventName:" + eventName + "， params:" + param);
        // The event name and params are passed through unmodified. The IRocketCnApi component is
        // looked up again on each call rather than cached.
        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        rocketCnApi.onEvent(eventName, param);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="上报 GM 日志事件埋点" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestGMLogEvent")
    public void monitorEvent(@UNBridgeParam("data") JSONObject data) {
        SdkLog.v("SdkInteraction", "requestGMLogEvent:" + data);

        // optString gives an empty string when "event" is absent, and optJSONObject gives null
        // when a key is absent or not an object. Those defaults reach monitorEvent as they are,
        // while a null data object throws here.
        String serviceName = data.optString("event");
        JSONObject metric = data.optJSONObject("metric");
        JSONObject category = data.optJSONObject("category");
        JSONObject extraValue = data.optJSONObject("extraValue");

        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        rocketCnApi.monitorEvent(serviceName, metric, category, extraValue);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="判断是否使用模拟器环境" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestIsEmulator")
    public void isEmulator(@UNBridgeParam final UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "start to call isEmulator");

        // The SDK answers asynchronously. A success payload carries only "isEmulator" and a
        // failure carries only "code" and "message", so the engine tells them apart by which keys
        // are present.
        RocketCn.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "isEmulator", data);
                bridgeContext.callBackResult(json);

                SdkLog.i("SdkInteraction", "isEmulator onSuccess callback");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", errorCode);
                BaseModule.add(json, "message", errorMsg);
                bridgeContext.callBackResult(json);

                SdkLog.i("SdkInteraction", "isEmulator onFailed callback");
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="账号状态变化——注册监听" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestRegisterAccountStatusChangedListener")
    public void registerAccountStatusChangedListener() {
        SdkLog.i("SdkInteraction", "registerAccountStatusChangedListener");

        // The three events are registered before the listener is installed, because any of the
        // listener's methods may send on its event as soon as the SDK calls it.
        UNBridge.registerEvent(CHANNEL_LOGOUT_RESULT);
        UNBridge.registerEvent(CHANNEL_SWITCHACCOUNT_RESULT);
        UNBridge.registerEvent(CHANNEL_EXIST_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        // The listener is bound to whichever activity is current at registration time.
        RocketCn.getInstance().onAccountStatusChangedListener(activity, new IAccountStatusChangeListener() {

            @Override
            public void onLogout() {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "logout success");
                UNBridge.sendEvent(CHANNEL_LOGOUT_RESULT, json);
            }

            @Override
            public void onSwitchAccount(UserInfoResult userInfoResult) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "switch account success");
                if (userInfoResult == null) {
                    SdkLog.i("SdkInteraction", "switch account success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "switch account success, code:" + userInfoResult.code + ", message:" + userInfoResult.message);

                    if (userInfoResult.data != null) {

                        GMUserInfo gmUserInfo = null;
                        if (userInfoResult.data.getToken() != null) {
                            BaseModule.add(json, "token", userInfoResult.data.getToken());
                        }

                        if (userInfoResult.data.getExtraData() != null) {
                            // ExtraData is mapped into a GMUserInfo and then serialized to JSON,
                            // and the key is skipped when the mapper returns null.
                            gmUserInfo = GMUserInfoMapper.transform(userInfoResult.data.getExtraData());
                        }

                        if (gmUserInfo != null) {
                            BaseModule.add(json, "userInfo", JsonMapper.toJson(gmUserInfo));
                        }
                    }
                }
                UNBridge.sendEvent(CHANNEL_SWITCHACCOUNT_RESULT, json);
            }

            @Override
            public void onExitGame(boolean isExit) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "onExit success");
                BaseModule.add(json, "isExit", isExit);

                UNBridge.sendEvent(CHANNEL_EXIST_RESULT, json);
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="调用GSDK退出接口" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestOnExit")
    public void onExit(@UNBridgeParam final UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "start to call onExit");

        Activity activity = mApplication.getCurrentActivity();
        // Exactly one of the two callbacks answers the bridge call. "hasDialog" tells the engine
        // whether the SDK is showing its own exit dialog (true) or leaves the exit handling to the
        // game (false).
        RocketCn.getInstance().exit(activity, new IExitCallback() {
            @Override
            public void onExit() {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "hasDialog", true);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "onExit has dialog callback");
            }

            @Override
            public void noExitDialog() {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "hasDialog", false);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "onExit has not dialog callback");
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="判断当前能力可不可用" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestiIsAvailable", sync = true)
    public boolean isAvailable(@UNBridgeParam("apiName") String apiName) {
        SdkLog.i("SdkInteraction", "apiName = " + apiName);
        // Sync bridge call that passes the requested API name to the SDK and returns its
        // availability flag directly.
        return RocketCn.getInstance().isAvailable(apiName);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取当前网络状况" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestCurrentNetState", sync = true)
    public int acquireCurrentNetState() {
        SdkLog.v("SdkInteraction", "NetState requestCurrentNetState");
        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);

        // The SDK's integer network state is returned as-is, with no mapping of its values here.
        int netState = rocketCnApi.getCurrentNetState(mApplication);
        return netState;
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="设置 GSDK 补丁包版本号" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "setGMPatchVersion")
    public void setGMPatchVersion(@UNBridgeParam("version")  String version) {
        SdkLog.v("SdkInteraction", "setGMPatchVersion----version=" + version);
        // Forwards the engine-supplied version string together with the application context, with
        // no validation.
        RocketCn.getInstance().setPatchVersion(mApplication, version);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="展示「计费服务协议」」" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestShowLicense")
    public void requestShowLicense() {
        SdkLog.v("SdkInteraction", "start to requestShowLicense");

        Activity activity = mApplication.getCurrentActivity();
        // Opens the SDK's protocol panel on the current activity. No result event is registered or
        // sent.
        RocketCn.getInstance().openProtocolPanel(activity);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="展示 「 《用户隐私协议》」" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestShowPrivacy")
    public void requestShowPrivacy() {
        SdkLog.v("SdkInteraction", "start to requestShowPrivacy");

        Activity activity = mApplication.getCurrentActivity();
        // The event is registered before the dialog opens. Success and failure send the same
        // payload shape, so the engine reads "hasAgree" from either one, and the value may be null
        // because both callbacks take a nullable Boolean.
        UNBridge.registerEvent(GSDK_REQUEST_SHOWPRIVACY_RESULT);

        RocketCn.getInstance().privacyProtection(activity, new ICallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "hasAgree", data);
                UNBridge.sendEvent(GSDK_REQUEST_SHOWPRIVACY_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable Boolean data) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "hasAgree", data);
                UNBridge.sendEvent(GSDK_REQUEST_SHOWPRIVACY_RESULT, json);
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="展示用户隐私协议——自定义内容" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestShowPrivacyWithContent")
    public void requestShowPrivacyWithContent(@UNBridgeParam("content") String contentText) {
        SdkLog.v("SdkInteraction", "start to requestShowPrivacy with content");

        final Activity activity = mApplication.getCurrentActivity();
        UNBridge.registerEvent(GSDK_REQUEST_SHOWPRIVACY_RESULT);
        // Same flow as requestShowPrivacy, except that the engine's content text goes to the SDK's
        // dialog. Results arrive on the same shared event name.
        RocketCn.getInstance().privacyProtection(activity, contentText, new ICallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "hasAgree", data);
                UNBridge.sendEvent(GSDK_REQUEST_SHOWPRIVACY_RESULT, json);
                SdkLog.v("SdkInteraction", "start to send requestShowPrivacy success:" + data);
            }

            @Override
            public void onFailed(@Nullable Boolean data) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "hasAgree", data);
                UNBridge.sendEvent(GSDK_REQUEST_SHOWPRIVACY_RESULT, json);
                SdkLog.v("SdkInteraction", "start to send requestShowPrivacy onFailed:" + data);
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取用户隐私协议是否同意" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "requestCheckHasAgreePrivacy", sync = true)
    public boolean requestCheckHasAgreePrivacy() {
        SdkLog.v("SdkInteraction", "start to requestCheckHasAgreePrivacy");
        // Sync bridge call that returns the SDK's stored privacy-agreement flag at the time of the
        // call.
        return RocketCn.getInstance().isAgreedPrivacyProtection();
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取用户实名认证状态" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "checkRealNameResult")
    public void checkRealNameResult() {
        SdkLog.v("SdkInteraction", "start to checkRealNameResult");
        // The result arrives only on this event, never as a return value. Success carries code 0
        // with "hasRealName" and "age" when the SDK supplies data, and failure carries code -1
        // with no user fields.
        UNBridge.registerEvent(CHANNEL_CHECK_REALNAME_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        // In onSuccess the user fields are added only when data is non-null, so a success with
        // null data sends just code 0 and "success". onFailed ignores its argument.
        RocketCn.getInstance().checkRealNameResult(activity, new ICallback<RealNameResult>() {
            @Override
            public void onSuccess(@Nullable RealNameResult data) {
                SdkLog.v("SdkInteraction", "end to checkRealNameResult success");

                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "success");
                if (data != null) {
                    BaseModule.add(json, "hasRealName", data.hasRealName);
                    BaseModule.add(json, "age", data.age);
                }
                UNBridge.sendEvent(CHANNEL_CHECK_REALNAME_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable RealNameResult data) {
                SdkLog.v("SdkInteraction", "end to checkRealNameResult fail");

                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", -1);
                BaseModule.add(json, "message", "fail");
                UNBridge.sendEvent(CHANNEL_CHECK_REALNAME_RESULT, json);
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="注册渠道通用回调——注册监听" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "registerChannelGeneralCallback")
    public void registerChannelGeneralCallback() {
        SdkLog.i("SdkInteraction", "registerChannelGeneralCallback");
        // Registered once per call, before handing the callback to the SDK. The SDK may then send
        // any number of payloads on this event for as long as it keeps the callback.
        UNBridge.registerEvent(REGISTER_CHANNEL_GENERAL_CALLBACK);

        RocketCn.getInstance().registerChannelGeneralCallback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(@Nullable JSONObject data) {
                Log.e("SdkInteraction", "registerChannelGeneralCallback success");
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "success");
                // The SDK's JSON is nested under "extraData" in both branches, and only "code" (0
                // or -1) and "message" tell success from failure.
                BaseModule.add(json, "extraData", data);
                UNBridge.sendEvent(REGISTER_CHANNEL_GENERAL_CALLBACK, json);
            }

            @Override
            public void onFailed(@Nullable JSONObject data) {
                Log.e("SdkInteraction", "registerChannelGeneralCallback fail");
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", -1);
                BaseModule.add(json, "message", "fail");
                BaseModule.add(json, "extraData", data);
                UNBridge.sendEvent(REGISTER_CHANNEL_GENERAL_CALLBACK, json);
            }
        });
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="渠道通用行为" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "channelGeneralAction")
    public void channelGeneralAction(@UNBridgeParam("generalData") JSONObject param) {
        SdkLog.i("SdkInteraction", "channelGeneralAction:" + param);
        // The engine's JSON is handed to the SDK unchanged. Any result would come back through the
        // channel general callback, if one was registered.
        RocketCn.getInstance().channelGeneralAction(param);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="获取渠道运营名称" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "getChannelOp", sync = true)
    public String getChannelOp() {
        SdkLog.i("SdkInteraction", "getChannelOp");

        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        // Sync bridge call that returns the channel operation string for this application context
        // directly.
        return rocketCnApi.getChannelOp(mApplication);
    }

    /***
     * <Bridge>
     *     <ApiSet>
     *          <bridgeTag name="bridgeName" description="" />
     *          <bridgeName name="" methodName="" description="设置角色信息" />
     *     </ApiSet>
     * </Bridge>
     */
    @UNBridgeMethod(callName = "setGameInfo")
    public void setGameInfo(@UNBridgeParam("gameInfo") JSONObject param) {
        SdkLog.i("SdkInteraction", "setGameInfo");

        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        // Role info goes to the SDK unchanged, with the application context. No result is sent
        // back to the engine.
        rocketCnApi.setGameInfo(mApplication, param);
    }

    @UNBridgeMethod(callName = "requestLaunchEvent")
    public void requestLaunchEvent() {
        SdkLog.i("SdkInteraction", "requestLaunchEvent");

        IRocketCnApi rocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        // Reports the launch event against whichever activity is current when the engine calls
        // this.
        rocketCnApi.onLaunchEvent(mApplication.getCurrentActivity());
    }

}
