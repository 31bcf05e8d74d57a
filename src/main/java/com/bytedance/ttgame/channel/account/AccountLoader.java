/*
 * Runs channel account login against the server at GSDK_SERVER_URL. verifyLogin posts the channel
 * credentials, and adapt turns the reply into a UserInfoResult while writing the session (unique
 * id, access token, verify flag, age type) into IGameSdkConfigService. A -3001 reply hands control
 * to an OpenVerfiyActivationCodeView, whose reported result or a later verifyActivationCode call
 * finishes in handleActivationCodeVeify. Most outcomes clear the stored login type and phone login
 * type, and most failures of a real login call resetUserInfo. Other calls exchange a code for an
 * access token, submit real-name verification and log out, and static helpers read the newest
 * stored account on a background thread and pull the x-tt-logid header for events.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.api.RealNameApi;
import com.bytedance.ttgame.channel.account.dialog.AccountLoginFailDialog;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.account.pojo.VerifyResponse;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.AccountUtil;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.melbevia.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.util.CustomToast;
import com.bytedance.melbevia.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.melbevia.module.database.api.FusionUserInfoDao;
import com.bytedance.melbevia.module.database.api.FusionUserInfoData;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.melbevia.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.rocketapi.account.ExchangeData;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IExtraAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import account.tt_sdk_account.LatestLoginInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Holds one network client per instance plus optional caller-supplied extras. There is no other
 * per-login state, so one loader can serve repeated calls, but mExtras stays the same for the
 * loader's lifetime.
 */
public class AccountLoader {

    /**
     * Tag for LoginLogger debug lines about login id updates.
     */
    private static final String TAG = "AccountLoader";
    /**
     * Built in each constructor against ChannelConstants.GSDK_SERVER_URL. LoginApi and RealNameApi
     * are created from it on each call.
     */
    private IRetrofit retrofit;
    /**
     * Used only to parse the JSON string an activation-code view reports back into an SdkUserInfo.
     */
    private Gson gson = new Gson();
    /**
     * Null unless the extras constructor is used. "userId" must hold a Long because it is cast
     * directly for monitoring. adapt also reads nickname, avatar, token, bind, mobile and account
     * fields from it.
     */
    private HashMap<String, Object> mExtras = null;
    /**
     * Timber tag shared by every error and debug line in this class.
     */
    private static final String LOGIN_TAG = "gsdk_login";

    /**
     * Message paired with code -3000 by getErrorResult. Extra callbacks also receive it when a
     * request produced no usable reply.
     */
    private static final String NETWORK_ERROR = "network error";

    /**
     * Hook for showing an activation-code screen when the login reply has code -3001.
     */
    public interface OpenVerfiyActivationCodeView {
        /**
         * Return true if the screen was shown; the outcome then arrives later through result as a
         * JSON string. Returning false makes verifyLogin fail at once with the -3001 result.
         * loginParams is the same map sent in the first request, so it can be passed to
         * verifyActivationCode for the retry.
         */
        boolean open(Activity activity, Map<String, Object> loginParams, VerifyLoginParams params, IChannelCallback<String> result);
    }

    public AccountLoader() {
        // Each loader builds its own client instead of sharing one across instances.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    public AccountLoader(HashMap<String, Object> extras) {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        // The map is stored by reference, so later changes the caller makes to it are seen by
        // adapt and the monitors.
        mExtras = extras;
    }

    /**
     * Plain login entry point with poor-network mode off and isLogin true. Failures are therefore
     * logged as login events and the stored user info is reset.
     */
    public void verifyLogin(@Nullable Activity activity, VerifyLoginParams verifyLoginParams,
                            final IAccountCallback<UserInfoResult> callback,
                            final AccountLoader.OpenVerfiyActivationCodeView openAction) {
        // Delegates to the six-argument overload, which owns all request and reply handling.
        verifyLogin(activity, verifyLoginParams, callback, false, openAction, true);
    }

    /**
     * Core login request, answered asynchronously through callback. issupportPoorNetwork
     * suppresses the network-failure event and, on server errors, drops loginWay from the fail
     * event. isLogin false turns off login events, the fail dialog and resetUserInfo, leaving only
     * callbacks, monitoring and session writes by adapt.
     */
    public void verifyLogin(@Nullable Activity activity, VerifyLoginParams verifyLoginParams,
                            final IAccountCallback<UserInfoResult> callback, boolean issupportPoorNetwork,
                            final AccountLoader.OpenVerfiyActivationCodeView openAction,
                            final boolean isLogin) {
        try {
            // Start of the duration sent to the success monitor. The -3001 path carries this value
            // into handleActivationCodeVeify, so a later activation success still measures from
            // here.
            final long startTime = System.currentTimeMillis(); // 发送登陆接口开始时间
            // Only non-bsdk channels report the login start here.
            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null, null);
            }
            // A fresh LoginApi proxy per call, created from the loader's client.
            LoginApi api = retrofit.create(LoginApi.class);
            // Request body: install id, device id, adjust id, channel id and the channel's data,
            // plus the current login id and UI flag. The same map is later handed to the
            // activation-code view.
            Map<String, Object> params = new HashMap<>();
            params.put("iid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId());
            params.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            params.put("adjust_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
            params.put("channel_id", verifyLoginParams.getChannelId());
            params.put("data", verifyLoginParams.getData());
            // is_quote is sent only when true; a false value leaves the key out entirely.
            if (verifyLoginParams.isQuote())
                params.put("is_quote", verifyLoginParams.isQuote());
            // The login id sent here is the one setLoginId() replaces after a successful reply.
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            // The call is only enqueued below, so this method returns before any result and the
            // callback runs later from the network client.
            Call call = api.login(true, params);
            // The progress dialog is shown only for bsdk channels with a live activity. Each
            // callback branch dismisses it under the same test.
            if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }
            call.enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    // The in-progress login flag is cleared first on a transport failure.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    if (null != callback) {
                        // getErrorResult(null) yields code -3000 with the message "network error".
                        callback.onFailed(getErrorResult(null));
                    }
                    // Skipped in poor-network mode and for non-login calls. For bsdk the event
                    // carries loginWay and the localized network reason, and combineExtraMsg joins
                    // -3000 with the throwable's message.
                    if (!issupportPoorNetwork && isLogin) {
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AppLogEventUtils.combineExtraMsg(-3000, t.getMessage()), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AppLogEventUtils.combineExtraMsg(-3000, t.getMessage()), null);
                        }
                    }
                    // The monitor gets the caller's userId from mExtras when that key exists,
                    // otherwise the overload without a user id is used.
                    if (t != null) {
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(), (Long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }
                    // Login type and phone login type are reset to empty strings on this path, as
                    // on the reply paths.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                    // 请求接口失败，需要重置用户信息
                    if (isLogin) {
                        // Only a real login resets stored user info; a non-login verify leaves the
                        // current session alone.
                        resetUserInfo();
                    }
                }

                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    // The dialog is dismissed before the null-callback check, so it closes even
                    // when nobody listens.
                    if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    // With no callback nothing more runs: the in-progress flag, login types and
                    // stored user info keep their values.
                    if (null == callback) {
                        return;
                    }
                    // When the body has data, adapt writes the unique id, token, verify flag and
                    // age type even for a nonzero code. A null body becomes code -1 and falls into
                    // the generic failure branch.
                    UserInfoResult apiResult = adapt(response.body(), verifyLoginParams);
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    // Three outcomes: 0 is success, -3001 means an activation code is required,
                    // and any other code is a failure.
                    if (apiResult.code == 0) {
                        long endTime = System.currentTimeMillis();
                        callback.onSuccess(apiResult);
                        // Posted on the default EventBus after the caller's callback. Only this
                        // overload posts it; the extra-callback overload and
                        // handleActivationCodeVeify do not.
                        EventBus.getDefault().post(new LoginEvent());
                        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
						// Hands the reply data to FusionUserInfoDataManager for storage after the
						// callback and red-packet linking.
						FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData());
                        // 封板客户端埋点统计--> 登陆成功
                        if (isLogin) {
                            // For bsdk the reported time is the clock minus the stored
                            // passport-auth value: stored 1,000 with a clock of 4,500 reports
                            // 3,500 ms. A stored 0 reports 0, and non-bsdk channels always report
                            // 0.
                            if (isBsdkChannel()) {
                                // 第二个参数：渠道登陆回调开始 到 返回成功 总时长
                                if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAuthPassportLoginResDuration() != 0L) {
                                    AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), System.currentTimeMillis() - ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAuthPassportLoginResDuration());
                                } else {
                                    AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0L);
                                }
                            } else {
                                AppLogEventUtils.loginSuccess(null, 0L);
                            }
                        }
                        // The Long cast of mExtras "userId" can throw; a failure here is only
                        // logged and does not undo the success already reported.
                        try {
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                // Duration is endTime - startTime, measured from just before the
                                // request body was built to this reply.
                                MonitorRbiUtils.channelLoginSuccessMonitor((Long) mExtras.get("userId"), //  直接用 userId 字段
                                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), // uniqueId
                                        endTime - startTime
                                );
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), //  直接用 userId 字段
                                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), // uniqueId
                                        endTime - startTime
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(e);
                        }

                        // Login types are cleared only after the success has been reported and
                        // monitored.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                        // setLoginId() is called with no argument and the log line below reports
                        // the new value. The first-login show time goes back to 0.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0L);
                        LoginLogger.d(TAG, "verifyLogin -> update login id 1, loginId:%s", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                    } else if (apiResult.code == -3001) {
                        // 激活码校验异常，需要展示校验
                        AppLogEventUtils.reportActivationCodeStatus();

                        // The view reports its outcome as a JSON string. Text Gson cannot parse
                        // becomes an SdkUserInfo with code -3000, which handleActivationCodeVeify
                        // treats as a network error.
                        IChannelCallback<String> result = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int errCode, String s) {
                                SdkUserInfo userInfo;
                                try {
                                    userInfo = gson.fromJson(s, SdkUserInfo.class);
                                } catch (Exception e) {
                                    userInfo = new SdkUserInfo();
                                    userInfo.setCode(-3000);
                                }
                                String ttLogId = null;
                                try {
                                    // Parsed separately from the Gson mapping. A missing or
                                    // non-string "ttLogId" field, or unparseable text, leaves
                                    // ttLogId null.
                                    JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                                    ttLogId = jsonObject.get("ttLogId").getAsString();
                                } catch (Exception e) {
                                }
                                // This overload has no extra callback, so null is passed and
                                // handleActivationCodeVeify skips it.
                                handleActivationCodeVeify(activity, userInfo, verifyLoginParams, startTime, callback, ttLogId, null);

                            }
                        };
                        // A missing view, or one that declines, ends the login as a failure with
                        // the -3001 result. Unlike the generic failure branch, no fail event is
                        // logged and resetUserInfo is not called here.
                        if (openAction == null || !openAction.open(activity, params, verifyLoginParams, result)) {
                            callback.onFailed(apiResult);
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message, (Long) mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message);
                            }
                        }
                    } else {
                        // Server rejection. The fail event keeps loginWay only for bsdk outside
                        // poor-network mode, and it carries the x-tt-logid header from this reply.
                        if (isLogin) {
                            if (isBsdkChannel() && !issupportPoorNetwork) {
                                AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), apiResult.code, apiResult.message, getTTLogId(response));
                            } else {
                                AppLogEventUtils.loginFail(null, apiResult.code, apiResult.message, getTTLogId(response));
                            }
                        }
                        // For a live activity during a real login, codes that
                        // ChannelLoginErrorCode.isFailNeedDialog marks show a dialog, and the
                        // callback waits until the user taps it. Otherwise a toast is shown and
                        // the callback runs immediately.
                        if (null != activity && !activity.isFinishing() && ChannelLoginErrorCode.isFailNeedDialog(apiResult.code) && isLogin) {
                            AccountLoginFailDialog failDialog = new AccountLoginFailDialog(activity,
                                    R.style.account_loader_lifecycle_dialog);
                            failDialog.showLoginFailDialog(apiResult.message, new AccountLoginFailDialog.OnClickListener() {
                                @Override
                                public void onClicked() {
                                    callback.onFailed(apiResult);
                                }
                            });
                        } else {
                            // The toast uses the application context; the activity only decides
                            // whether a toast appears at all.
                            if (activity != null) {
                                CustomToast.showToast(
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                        apiResult.message);
                            }
                            // Immediate failure report when no dialog was shown.
                            callback.onFailed(apiResult);
                        }

                        // Monitoring runs right away even when the callback waits on the dialog
                        // tap.
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message, (Long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message);
                        }
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                        // verify 失败，需要重置用户信息
                        if (isLogin) {
                            resetUserInfo();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if something throws before or while enqueuing. The dialog and login
            // flags are reset, but the callback is not notified on this path.
            e.printStackTrace();
            Timber.tag(LOGIN_TAG).e(e);
            if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        }
    }


    /**
     * Variant with an extra callback, which receives the channel uid on success and a string on
     * failure: "network error" or the numeric code, for example "1001" for code 1001. It always
     * acts as a real login, with no isLogin switch and no is_quote key. Here issupportPoorNetwork
     * only suppresses the network-failure event.
     */
    public void verifyLogin(@Nullable Activity activity, VerifyLoginParams verifyLoginParams,
                            final IAccountCallback<UserInfoResult> callback,
                            final IExtraAccountCallback<String> extraCallback,
                            boolean issupportPoorNetwork,
                            final AccountLoader.OpenVerfiyActivationCodeView openAction) {
        try {
            // Start of the duration sent to the success monitor, including an activation success
            // reached later through handleActivationCodeVeify.
            final long startTime = System.currentTimeMillis(); // 发送登陆接口开始时间
            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null, null);
            }
            LoginApi api = retrofit.create(LoginApi.class);
            // Same request body as the other overload, except that is_quote is never sent.
            Map<String, Object> params = new HashMap<>();
            params.put("iid", ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId());
            params.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            params.put("adjust_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
            params.put("channel_id", verifyLoginParams.getChannelId());
            params.put("data", verifyLoginParams.getData());
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
            // Enqueued below; both callbacks are answered later from the network client.
            Call call = api.login(true, params);
            if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }
            call.enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    // extraCallback is notified only inside the main callback's null check, so the
                    // two are told together. The extra callback receives "network error".
                    if (null != callback) {
                        callback.onFailed(getErrorResult(null));
                        extraCallback.onFailed(NETWORK_ERROR);
                    }
                    // The event message here is the throwable's own message, not the localized
                    // network reason used by the other overload.
                    if (!issupportPoorNetwork) {
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), -3000, t.getMessage(), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000, t.getMessage(), null);
                        }
                    }
                    if (t != null) {
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(), (Long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                    // 请求接口失败，需要重置用户信息
                    resetUserInfo();
                }

                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    if (null == callback) {
                        return;
                    }
                    // Cleared before adapt here, after it in the other overload, and in both only
                    // when a callback exists.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    UserInfoResult apiResult = adapt(response.body(), verifyLoginParams);
                    if (apiResult.code == 0) {
                        long endTime = System.currentTimeMillis();
                        callback.onSuccess(apiResult);
                        // The extra callback gets the channel uid from the reply data. No
                        // LoginEvent is posted in this overload.
                        extraCallback.onSuccess(response.body().getData().getChannel_uid());
                        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
						// Same fusion save as the other overload, after the red-packet link.
						FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData());
                        // 封板客户端埋点统计--> 登陆成功
                        if (isBsdkChannel()) {
                            // 第二个参数：渠道登陆回调开始 到 返回成功 总时长
                            if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAuthPassportLoginResDuration() == 0L) {
                                // Same timing rule as the other overload with the branches
                                // swapped: a stored 0 reports 0, otherwise the clock minus the
                                // stored value.
                                AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0L);
                            } else {
                                AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), System.currentTimeMillis() - ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAuthPassportLoginResDuration());
                            }
                        } else {
                            AppLogEventUtils.loginSuccess(null, 0L);
                        }
                        // Same guarded monitor call. A bad userId type in mExtras is only logged.
                        try {
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginSuccessMonitor((Long) mExtras.get("userId"), //  直接用 userId 字段
                                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), // uniqueId
                                        endTime - startTime
                                );
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), //  直接用 userId 字段
                                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), // uniqueId
                                        endTime - startTime
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(e);
                        }

                        // Same cleanup and login id refresh as the other overload's success path.
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0L);
                        LoginLogger.d(TAG, "verifyLogin -> update login id 2, loginId:%s", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                    } else if (apiResult.code == -3001) {
                        // 激活码校验异常，需要展示校验
                        AppLogEventUtils.reportActivationCodeStatus();
                        // Same parsing as the other overload, but extraCallback is passed so the
                        // activation outcome reaches both listeners.
                        IChannelCallback<String> result = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int errCode, String s) {
                                SdkUserInfo userInfo;
                                try {
                                    userInfo = gson.fromJson(s, SdkUserInfo.class);
                                } catch (Exception e) {
                                    userInfo = new SdkUserInfo();
                                    userInfo.setCode(-3000);
                                }
                                String ttLogId = null;
                                try {
                                    JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                                    ttLogId = jsonObject.get("ttLogId").getAsString();
                                } catch (Exception e) {
                                }
                                handleActivationCodeVeify(activity, userInfo, verifyLoginParams, startTime, callback, ttLogId, extraCallback);
                            }
                        };

                        // On this failure only the main callback is called; extraCallback is not
                        // invoked.
                        if (openAction == null || !openAction.open(activity, params, verifyLoginParams, result)) {
                            callback.onFailed(apiResult);
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");

                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message, (Long) mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message);
                            }
                        }
                    } else {
                        // The fail event keeps loginWay for bsdk whatever the poor-network mode.
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), apiResult.code, apiResult.message, getTTLogId(response));
                        } else {
                            AppLogEventUtils.loginFail(null, apiResult.code, apiResult.message, getTTLogId(response));
                        }
                        // Reset runs before the callbacks here, so the stored user info is already
                        // cleared when listeners are told.
                        resetUserInfo();
                        // The dialog condition has no isLogin term in this overload; a live
                        // activity and a dialog-worthy code are enough.
                        if (null != activity && !activity.isFinishing() && ChannelLoginErrorCode.isFailNeedDialog(apiResult.code)) {
                            AccountLoginFailDialog failDialog = new AccountLoginFailDialog(activity,
                                    R.style.account_loader_lifecycle_dialog);
                            failDialog.showLoginFailDialog(apiResult.message, new AccountLoginFailDialog.OnClickListener() {
                                @Override
                                public void onClicked() {
                                    callback.onFailed(apiResult);
                                    // The extra callback receives the code as text, for example
                                    // "-5" for code -5.
                                    extraCallback.onFailed(String.valueOf(apiResult.code));
                                }
                            });
                        } else {
                            if (activity != null) {
                                CustomToast.showToast(
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                        apiResult.message);
                            }
                            // Both callbacks are told right away when no dialog is shown.
                            callback.onFailed(apiResult);
                            extraCallback.onFailed(String.valueOf(apiResult.code));
                        }

                        // Monitoring does not wait for the dialog tap.
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message, (Long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message);
                        }

                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if something throws before or while enqueuing. Flags and the dialog are
            // reset, and neither callback is called.
            if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            e.printStackTrace();
            Timber.tag(LOGIN_TAG).e(e);
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        }
    }

    /**
     * Retry after the activation-code view: posts the given map as the login body and sends every
     * outcome through handleActivationCodeVeify with a null activity, so no dialog is touched. The
     * activation result is reported as 1 only when the server code is 0.
     */
    public void verifyActivationCode(Map<String, Object> actions, VerifyLoginParams verifyLoginParams, final IAccountCallback<UserInfoResult> callback, final IExtraAccountCallback<String> extraCallback) {
        // This retry measures its own monitor duration from here, not from the first login
        // attempt.
        final long startTime = System.currentTimeMillis(); // 发送登陆接口开始时间
        LoginApi api = retrofit.create(LoginApi.class);
        Call call = api.login(true, actions);
        call.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                // A transport failure counts as activation result 0. It is replaced by code -3000,
                // which handleActivationCodeVeify turns into a network-error failure with no log
                // id.
                AppLogEventUtils.reportActivationCodeResult(0);
                SdkUserInfo userInfo = new SdkUserInfo();
                userInfo.setCode(-3000);
                handleActivationCodeVeify(null, userInfo, verifyLoginParams, startTime, callback, null, extraCallback);
            }

            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                // Read before the body check, so even a reply with a null body passes its log id
                // along.
                String ttLogId = getTTLogId(response);
                // A null body is handled like a transport failure (code -3000), but the log id is
                // kept.
                if (response.body() != null) {
                    if (response.body().getCode() == 0) {
                        AppLogEventUtils.reportActivationCodeResult(1);
                    } else {
                        AppLogEventUtils.reportActivationCodeResult(0);
                    }
                    handleActivationCodeVeify(null, response.body(), verifyLoginParams, startTime, callback, ttLogId, extraCallback);
                } else {
                    AppLogEventUtils.reportActivationCodeResult(0);
                    SdkUserInfo userInfo = new SdkUserInfo();
                    userInfo.setCode(-3000);
                    handleActivationCodeVeify(null, userInfo, verifyLoginParams, startTime, callback, ttLogId, extraCallback);
                }
            }
        });
    }

    /**
     * Shared ending for activation-code logins. Code 0 finishes like a normal success: callbacks,
     * red-packet link, fusion save, success event, monitor and a new login id. -4001 also shows
     * the server message as a toast, -3000 is reported as a network error, and any other code is a
     * server failure with its own code and message.
     */
    private void handleActivationCodeVeify(Activity activity, SdkUserInfo userInfo, VerifyLoginParams verifyLoginParams, long startTime,
                                           final IAccountCallback<UserInfoResult> callback, String ttLogId, IExtraAccountCallback<String> extraCallback) {
        if (null != activity && !activity.isFinishing() && isBsdkChannel()) {
            AccountUtil.dissmissDialog(activity);
        }
        // Returns before any cleanup when there is no callback; login types are then left as they
        // are.
        if (null == callback) {
            return;
        }
        // adapt writes session state when the reply has data, before the code is examined.
        UserInfoResult apiResult = adapt(userInfo, verifyLoginParams);
        if (apiResult.code == 0) {
            long endTime = System.currentTimeMillis();
            callback.onSuccess(apiResult);
            if (extraCallback != null) {
                // extraCallback is optional here because the first verifyLogin overload passes
                // null.
                extraCallback.onSuccess(userInfo.getData().getChannel_uid());
            }
            ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
			// Same fusion save as verifyLogin's success path.
			FusionUserInfoDataManager.saveFusionUserInfo(userInfo.getData());
            // 封板客户端埋点统计--> 登陆成功
            if (isBsdkChannel()) {
                // 第二个参数：渠道登陆回调开始 到 返回成功 总时长
                if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAuthPassportLoginResDuration() == 0L) {
                    AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), 0L);
                } else {
                    AppLogEventUtils.loginSuccess(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), System.currentTimeMillis() - ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAuthPassportLoginResDuration());
                }
            } else {
                AppLogEventUtils.loginSuccess(null, 0L);
            }

            // A bad userId type in mExtras is only logged and does not affect the reported
            // success.
            try {
                if (mExtras != null && mExtras.containsKey("userId")) {
                    MonitorRbiUtils.channelLoginSuccessMonitor((Long) mExtras.get("userId"), //  直接用 userId 字段
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), // uniqueId
                            endTime - startTime
                    );
                } else {
                    MonitorRbiUtils.channelLoginSuccessMonitor(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId(), //  直接用 userId 字段
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), // uniqueId
                            endTime - startTime
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag(LOGIN_TAG).e(e);
            }
            // Unlike verifyLogin's success path, login types are cleared at the end of the method
            // rather than here.
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setFirstLoginShowTime(0L);
            LoginLogger.d(TAG, "handleActivationCodeVeify -> update login id, loginId:%s", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } else {
            // The toast is in addition to failing: a -4001 reply also continues to the generic
            // failure below with code -4001.
            if (apiResult.code == -4001) {
                if(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
                    CustomToast.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), apiResult.message);
                }
            }
            // -3000 is the code the callers build for a failed request or an unparseable view
            // result. It is reported as a network error with no log id, and every other code is
            // reported as the server sent it.
            if (apiResult.code != -3000) {
                if (isBsdkChannel()) {
                    // The event uses the raw SdkUserInfo code and message together with the log id
                    // from the reply or from the view's JSON.
                    AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), userInfo.getCode(), userInfo.getMessage(), ttLogId);
                } else {
                    AppLogEventUtils.loginFail(null, userInfo.getCode(), userInfo.getMessage(), ttLogId);
                }
                // verify 失败，需要重置用户信息
                resetUserInfo();
                // The callback receives adapt's result, which keeps the server code and message.
                callback.onFailed(apiResult);
                if (extraCallback != null) {
                    extraCallback.onFailed(String.valueOf(apiResult.code));
                }
                if (mExtras != null && mExtras.containsKey("userId")) {
                    MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message, (Long) mExtras.get("userId"));
                } else {
                    MonitorRbiUtils.channelLoginFailMonitor(apiResult.code, apiResult.message);
                }
            } else {
                // The caller sees the generic -3000 "network error" result. userInfo's own message
                // only goes to the event and the monitor.
                callback.onFailed(getErrorResult(null));
                if (extraCallback != null) {
                    extraCallback.onFailed(NETWORK_ERROR);
                }
                if (isBsdkChannel()) {
                    AppLogEventUtils.loginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), -3000, userInfo.getMessage(), null);
                } else {
                    AppLogEventUtils.loginFail(null, -3000, userInfo.getMessage(), null);
                }
                if (mExtras != null && mExtras.containsKey("userId")) {
                    MonitorRbiUtils.channelLoginFailMonitor(-3000, userInfo.getMessage(), (Long) mExtras.get("userId"));
                } else {
                    MonitorRbiUtils.channelLoginFailMonitor(-3000, userInfo.getMessage());
                }
                // The session is cleared after the callbacks on this path, unlike the
                // server-failure path above.
                resetUserInfo();
            }
        }
        // Reached on every outcome once a callback exists.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setPhoneLoginType("");
    }

    /**
     * Exchanges a one-time code for the SDK open id and access token. Success needs a body that
     * reports success and carries data; both values are then stored through exchangeSetResult. Any
     * other outcome resets both to empty strings before the callback runs.
     */
    public void exchangeAccessToken(String code, final IAccountCallback<ExchangeTokenResponse> callback) {
        LoginApi api = retrofit.create(LoginApi.class);
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // Body holds only the code; the call is answered asynchronously.
        Call<ExchangeTokenResponse> call = api.exchangeAccessToken(true, params);
        call.enqueue(new Callback<ExchangeTokenResponse>() {
            @Override
            public void onFailure(Call<ExchangeTokenResponse> call, Throwable t) {
                // Transport failure: clear both stored values and report -3000 "network error".
                exchangeSetResult("", "");
                if (null != callback) {
                    ExchangeTokenResponse apiResult = getTokenErrorResult(-3000, "network error");
                    callback.onFailed(apiResult);
                }
            }

            @Override
            public void onResponse(Call<ExchangeTokenResponse> call, SsResponse<ExchangeTokenResponse> response) {
                // All four checks must pass; a success flag without data still counts as a
                // failure.
                if (response != null && response.body() != null && response.body().isSuccess() && response.body().data != null) {
                    ExchangeData data = response.body().data;
                    // The stored values are replaced before the red-packet link and the callback
                    // run.
                    exchangeSetResult(data.sdkOpenId, data.accessToken);

                    ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                    if (null != callback) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    exchangeSetResult("", "");
                    if (null == callback) {
                        return;
                    }
                    // A response forwards its own body, which may be null, to onFailed. Only a
                    // missing response gets the -1 "unknown" result.
                    if (response != null) {
                        callback.onFailed(response.body());
                    } else {
                        ExchangeTokenResponse apiResult = getTokenErrorResult(-1, "unknown");
                        callback.onFailed(apiResult);
                    }
                }
            }
        });
    }

    /**
     * setUniqueId returns whether the stored id changed, and the app log custom headers are
     * rebuilt only then. The token is written every time, including the empty string used to clear
     * it.
     */
    private void exchangeSetResult(String sdkOpenId, String accessToken) {
        boolean uniqueIdChanged = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUniqueId(sdkOpenId);
        if (uniqueIdChanged) {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        }
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAccessToken(accessToken);
    }

    /**
     * Submits a real name and identity number for the current sdk open id. On success the stored
     * verify flag becomes true and the callback gets the server's code and message. Failures pass
     * on the server code and message, or -3000 "network error" when there is no body.
     */
    public void realNameVerify(Context context, String realName, String id, final IAccountCallback<UserInfoResult> callback) {
        RealNameApi api = retrofit.create(RealNameApi.class);
        HashMap<String, Object> params = new HashMap<>();
        // The open id comes from the session adapt or exchangeSetResult stored earlier.
        params.put("sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        params.put("real_name", realName);
        params.put("identity_number", id);
        Call<VerifyResponse> verifyResponseCall = api.realNameVerify(true, params);
        verifyResponseCall.enqueue(new Callback<VerifyResponse>() {
            @Override
            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                if (null != callback) {
                    Timber.tag(LOGIN_TAG).d("gsdk realNameVerify fail, network timeout");
                    callback.onFailed(getErrorResult(null));
                }
            }

            @Override
            public void onResponse(Call<VerifyResponse> call, SsResponse<VerifyResponse> response) {
                VerifyResponse verifyResponse = response.body();
                // With a null callback, even a successful reply takes the else branch, so the
                // verify flag is left unchanged.
                if (null != verifyResponse && verifyResponse.isSuccess() && null != callback) {
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsIsVerify(true);
                    UserInfoResult result = new UserInfoResult();
                    result.code = verifyResponse.code;
                    result.message = verifyResponse.message;
                    Timber.tag(LOGIN_TAG).d("gsdk realNameVerify success");
                    callback.onSuccess(result);
                } else {
                    UserInfoResult errorResult = null;
                    if (null != verifyResponse) {
                        errorResult = new UserInfoResult();
                        errorResult.code = verifyResponse.code;
                        errorResult.message = verifyResponse.message;
                    } else {
                        errorResult = getErrorResult(null);
                    }

                    if (null != callback) {
                        if (verifyResponse != null) {
                            // Only failures that carry a body log their code; a missing body logs
                            // nothing here.
                            Timber.tag(LOGIN_TAG).d("gsdk realNameVerify fail" + ", code = " + verifyResponse.code);
                        }
                        callback.onFailed(errorResult);
                    }
                }
            }
        });
    }

    /**
     * Logs out on the server with the stored access token. On code 0 it clears local login state
     * through dealLogout before telling the callback; other codes and transport failures only
     * report an error.
     */
    public void logout(final Context context, HashMap<String, Object> params, final
    IAccountCallback<UserInfoResult> callback) {
        // The "logout" log is sent before the request, so it is recorded whatever the outcome.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("logout", null);
        LoginApi api = retrofit.create(LoginApi.class);
        HashMap<String, Object> logoutParameters = new HashMap<>();
        // token is put first, so a "token" entry in params replaces it through putAll.
        logoutParameters.put("token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        logoutParameters.putAll(params);
        // Answered asynchronously; the context is kept for dealLogout on success.
        Call<SdkUserInfo> checkcall = api.logout(true, logoutParameters);
        checkcall.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                Timber.tag(LOGIN_TAG).d("gsdk logout fail, network timeout");
                if (null != callback) {
                    callback.onFailed(getErrorResult(null));
                }
            }

            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                SdkUserInfo userInfo = response.body();
                // Success needs a body with code 0. dealLogout runs before onSuccess, so listeners
                // already see the cleared state.
                if (null != userInfo && userInfo.getCode() == 0) {
                    dealLogout(context);
                    UserInfoResult result = new UserInfoResult();
                    result.code = userInfo.getCode();
                    result.message = userInfo.getMessage();
                    callback.onSuccess(result);
                    Timber.tag(LOGIN_TAG).d("gsdk logout success");
                } else {
                    // A missing body becomes -3000 "network error"; otherwise the server code and
                    // message are passed on.
                    callback.onFailed(getErrorResult(userInfo));
                    if (userInfo != null) {
                        Timber.tag(LOGIN_TAG).d("gsdk logout fail code = %s", userInfo.getCode());
                    }
                }
            }
        });

    }

    /**
     * Turns a login reply into the UserInfoResult given to callbacks and, when the reply has data,
     * stores the session in IGameSdkConfigService. Without data the result carries only code and
     * message, with code -1 and no message for a null reply, and data stays null. A body with code
     * 0 and no data gives code 0 with no user info.
     */
    private UserInfoResult adapt(SdkUserInfo userInfo, VerifyLoginParams verifyLoginParams) {
        UserInfoResult result = new UserInfoResult();
        // verifyLoginParams supplies the user type and ids below, so its absence also drops the
        // data.
        if (userInfo == null || userInfo.getData() == null || verifyLoginParams == null) {
            if (userInfo != null) {
                result.code = userInfo.getCode();
                result.message = userInfo.getMessage();
            } else {
                result.code = -1;
            }
            return result;
        }
        result.message = userInfo.getMessage();
        result.code = userInfo.getCode();
        UserInfo info = new UserInfo();
        // The create time is stored both in RocketSdkConfig and in the config service, and
        // resetUserInfo clears the RocketSdkConfig copy.
        RocketSdkConfig.setUserCreateTime(userInfo.getData().getCreateTime());
        IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // Stored whatever the code is, so a nonzero reply that carries data still replaces the
        // unique id and token.
        boolean uniqueIdChanged = configService.setUniqueId(userInfo.getData().getSdkOpenId());
        if (uniqueIdChanged) {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        }
        configService.setAccessToken(userInfo.getData().getAccessToken());
        configService.setUserCreateTime(userInfo.getData().getCreateTime());
        configService.setsIsVerify(userInfo.getData().isVerified());
        configService.setAgeType(userInfo.getData().getAgeType());
        info.setToken(userInfo.getData().getAccessToken());

        ExtraData extraData = new ExtraData();
        // User type 1 is the guest type, the same rule getLatestUserInfo uses.
        extraData.setGuest(1 == verifyLoginParams.getUserType());
        extraData.setUserType(verifyLoginParams.getUserType());
        extraData.setVerified(userInfo.getData().isVerified());
        // The cloud value is cast to Integer here, outside the try block below.
        extraData.setIdentityType((Integer) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("identity_type"));
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            extraData.setChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel);
        }
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            // The guest-entrance flag comes from shared preferences, with true as the default.
            extraData.setGuestEntrance(SpUtil.getSharedPreferences("is_guest_entrance", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true));
        }
        if (mExtras != null) {
            // Each extra is cast to its expected type. The first mismatch jumps to the catch and
            // leaves the remaining fields unset, and a missing key gives null.
            try {
                extraData.setUserId((Long) mExtras.get("userId"));
                extraData.setNickname((String) mExtras.get("nickName"));
                extraData.setAvatarUrl((String) mExtras.get("avatarUrl"));
                extraData.setToken((String) mExtras.get("token"));
                extraData.setBound((Boolean) mExtras.get("isBound"));
                extraData.setLoginTime((Long) mExtras.get("loginTime"));

                extraData.setHasPwd((Boolean) mExtras.get("hasPwd"));
                extraData.setMobile((String) mExtras.get("mobile"));
                // The bind list is copied only when the key is present.
                if (mExtras.containsKey("i18n_bind_infos")) {
                    extraData.setI18nBindData((List<ExtraBindData>) mExtras.get("i18n_bind_infos"));
                }
                extraData.setBindType((Integer) mExtras.get("bindType"));
                extraData.setBindStatus((Integer) mExtras.get("bindStatus"));
                // accountCode is set only when the map holds a non-null value for it.
                if (mExtras.get("accountCode") != null) {
                    extraData.setAccountCode((String) mExtras.get("accountCode"));
                }
            } catch (Exception e) {
                Timber.tag(LOGIN_TAG).e(e);
            }
        }
        // Set after the extras, so the userId from verifyLoginParams replaces any userId copied
        // from mExtras.
        extraData.setChannelId(verifyLoginParams.getChannelId());
        extraData.setUserId(verifyLoginParams.getUserId());
        // The token, the extra data and this result are the only user info attached.
        info.setExtraData(extraData);
        result.data = info;

        return result;
    }

    /**
     * Clears the create time kept in RocketSdkConfig and the session held by the config service;
     * adapt sets both.
     */
    private void resetUserInfo() {
        RocketSdkConfig.setUserCreateTime("");
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
    }

    /**
     * A null reply gives -3000 with "network error"; otherwise the reply's own code and message
     * are used.
     */
    private UserInfoResult getErrorResult(SdkUserInfo userInfo) {
        UserInfoResult result = new UserInfoResult();
        if (null != userInfo) {
            result.message = userInfo.getMessage();
            result.code = userInfo.getCode();
        } else {
            result.message = NETWORK_ERROR;
            result.code = -3000;
        }
        return result;
    }

    /**
     * Builds the failure object for exchangeAccessToken, which uses -3000 for transport failures
     * and -1 for a missing response.
     */
    private ExchangeTokenResponse getTokenErrorResult(int errorCode, String message) {
        ExchangeTokenResponse errorResult = new ExchangeTokenResponse();
        errorResult.code = errorCode;
        errorResult.message = message;
        return errorResult;
    }

    /**
     * True for the channel ops "bsdk" and "bsdkintl". It decides the progress dialog, whether
     * loginWay goes into events and whether the login-start event is skipped.
     */
    private boolean isBsdkChannel() {
        return "bsdk".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp()) || "bsdkintl".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
    }

    /**
     * 提取登陆 返回的 x-tt-logid 请求头字段
     */
    public static String getTTLogId(SsResponse<?> response) {
        // Returns null when there is no response, no headers or no matching header.
        if (response == null) {
            return null;
        }
        List<Header> headers = response.headers();
        String result = null;
        if (null != headers && headers.size() > 0)
        {
            for (Header header : headers) {
                // Names are compared exactly, case included; with several matches the last one
                // wins.
                if ("x-tt-logid".equals(header.getName())) {
                    result = header.getValue();
                }
            }
        }
        return result;
    }

    /**
     * Reads the most recently stored account on the shared AsyncTask pool and delivers a
     * LatestUserInfo on executor 3 of the main internal service. With no history the callback
     * still gets an object whose fields are unset. If the main internal service is missing, the
     * callback is not invoked.
     */
    public static void getLatestUserInfo(ILoginInfoCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LatestUserInfo latestUserInfo = new LatestUserInfo();
                IDatabaseService service = ModuleManager.INSTANCE.getService(IDatabaseService.class);
                // The first history entry is taken as the latest, so the result depends on the
                // order the DAO returns.
                List<UserInfoData> historys = service.getUserInfoDao().getHistoryAccountByThread();
                FusionUserInfoDao fusionUserInfoDao = service.getFusionUserInfoDao();

                if (historys != null && historys.size() > 0) {
                    UserInfoData latestUser = historys.get(0);

                    if (!TextUtils.isEmpty(latestUser.userId + "")) {
                        // The sdk open id and token come from the first fusion record stored under
                        // the user id's string form.
                        List<FusionUserInfoData> fusionUserInfos = fusionUserInfoDao.getFusionUserInfo(latestUser.userId + "");
                        if (fusionUserInfos != null && fusionUserInfos.size() > 0) {
                            latestUserInfo.sdkOpenId = fusionUserInfos.get(0).sdkOpenId;
                            latestUserInfo.token = fusionUserInfos.get(0).accessToken;
                        }
                    }

                    // The game user info is built only when at least one history entry exists.
                    GameUserInfo gameUserInfo = new GameUserInfo();
                    gameUserInfo.userType = latestUser.userType;
                    // Guest means user type 1, as in adapt.
                    gameUserInfo.isGuest = latestUser.userType == 1;
                    gameUserInfo.isVerified = latestUser.isVerified;
                    gameUserInfo.userId = String.valueOf(latestUser.userId);
                    // Channel fields come from the current SDK config, not from the stored
                    // account.
                    gameUserInfo.channelId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
                    gameUserInfo.channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel;
                    // A missing or empty bind list becomes null, not an empty list.
                    if (latestUser.connect_infos == null || latestUser.connect_infos.isEmpty()) {
                        gameUserInfo.connect_infos = null;
                    } else {
                        List<ExtraBindData> connectInfo = new ArrayList<>();
                        // Each stored connect info is copied field by field, with puid becoming
                        // userId.
                        for (ConnectInfoData long_connectInfoData : (List<ConnectInfoData>) (List) latestUser.connect_infos) {
                            ExtraBindData extraBindData = new ExtraBindData();
                            extraBindData.userId = long_connectInfoData.puid;
                            extraBindData.user_type = long_connectInfoData.user_type;
                            extraBindData.avatar_url = long_connectInfoData.avatar_url;
                            extraBindData.nickname = long_connectInfoData.nickname;
                            connectInfo.add(extraBindData);
                        }
                        gameUserInfo.connect_infos = connectInfo;
                    }
                    gameUserInfo.conflictUserId = String.valueOf(latestUser.conflictUserId);
                    gameUserInfo.accountCode = latestUser.accountCode;

                    // Attached only after every field above has been filled.
                    latestUserInfo.gameUserInfo = gameUserInfo;
                }

                IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                // The result is handed to executor 3 instead of calling back from the pool thread.
                if (mainInternalService != null)
                    mainInternalService.getExecutor(3).execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(latestUserInfo);
                        }
                    });
            }
        });
    }

    public static void updateLatestUserInfo() {
        LoginLogger.d("LatestLoginInfoManager", "updateLatestUserInfo");
        // Only the main process refreshes the cached latest user info, and it does so
        // asynchronously through getLatestUserInfo.
        if (ProcessUtils.isInMainProcess(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())) {
            getLatestUserInfo(new ILoginInfoCallback() {
                @Override
                public void onResult(LatestUserInfo loginInfo) {
                    LoginLogger.d("LatestLoginInfoManager", "updateLatestUserInfo -> result:%s", loginInfo);
                    // Stores the result for later reads through LatestLoginInfoManager.
                    LatestLoginInfoManager.setLatestUserInfo(loginInfo);
                }
            });
        }
    }

    /**
     * Local logout: broadcast, disable auto-login, mark the account as logged out, then clear the
     * session. The broadcast reads the unique id before resetUserInfo runs, so receivers get the
     * id as it stood before the reset.
     */
    public void dealLogout(Context context) {
        if (null != context) {
            // Local broadcast only, so receivers in this app process see it.
            Intent intent = new Intent("com.bytedance.ttgame.module.account.LOGOUT");
            intent.putExtra("gsdk_sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        if (null != context) {
            // Auto-login is turned off through the application context.
            SpUtil.setSharedPreferences("is_auto_login", false, context.getApplicationContext());
        }
        // Runs even with a null context, as does the reset below.
        LatestLoginInfoManager.setGsdkAccountIsLogin(false);
        resetUserInfo();
    }

}
