/*
 * Runs the channel login round trip and the smaller account requests against the server at
 * ChannelConstants.GSDK_SERVER_URL. Each verifyLogin overload builds a request map from install,
 * device and config values, enqueues LoginApi.login, and sends the returned value through adapt.
 * adapt writes the open id, access token, create time and verified flag into GameSdkConfig and
 * gives the caller a UserInfoResult. Code 0 is success, and -3001 hands off to an
 * OpenVerfiyActivationCodeView, whose bridge callback or a later verifyActivationCode call ends in
 * handleActivationCodeVeify; other codes are failures. Most paths report to AppLogEventUtils and
 * MonitorRbiUtils, take the userId from the optional mExtras map, and finish by clearing both
 * login types in GameSdkConfig. exchangeAccessToken, realNameVerify and logout each pair one
 * request with its callback, and getLatestUserInfo reads stored user rows on a pool thread and
 * answers on the UI thread.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.y;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.api.RealNameApi;
import com.bytedance.ttgame.channel.account.dialog.AccountLoginFailDialog;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.account.pojo.VerifyResponse;
import com.bytedance.ttgame.channel.base.R;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.LoadDialogManager;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.d;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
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
import com.bytedance.ttgame.sdk.module.a.a;
import com.bytedance.ttgame.sdk.module.account.dao.LoginEvent;
import com.bytedance.ttgame.sdk.module.account.dao.g_2;
import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.b;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Each instance owns its own retrofit client and extras map, so two loaders built with different
 * extras report different user ids to the monitors and fill ExtraData differently.
 */
public class AccountLoader {

    /**
     * Built once in each constructor from the IRetrofitService registered in ModuleManager. Every
     * request method calls create on it for its API interface, so the base URL stays fixed for the
     * loader's lifetime.
     */
    private IRetrofit retrofit;
    /**
     * Used only by the -3001 bridge callbacks, to turn the JSON string returned by the activation
     * view into an SdkUserInfo.
     */
    private Gson gson = new Gson();
    private static final String LOGIN_TAG = "gsdk_login";
    /**
     * Message of the -3000 result built by getErrorResult(null), and the string given to
     * extraCallback.onFailed when the request itself fails.
     */
    private static final String NETWORK_ERROR = "network error";
    /**
     * Null when the no-arg constructor is used. adapt reads userId, nickName, avatarUrl, token,
     * isBound, loginTime, hasPwd, mobile, i18n_bind_infos, bindType and bindStatus from it. The
     * monitor calls use "userId" only when that key is present, and otherwise fall back to
     * GameSdkConfig.getsUserId() or the two-argument fail form.
     */
    private HashMap<String, Object> mExtras = null;

    /**
     * Leaves mExtras null, so adapt skips every extra field and the monitors take their user id
     * from GameSdkConfig.
     */
    public AccountLoader() {
        retrofit = ((IRetrofitService) ModuleManager.INSTANCE.getService(IRetrofitService.class)).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    public AccountLoader(HashMap<String, Object> extras) {
        retrofit = ((IRetrofitService) ModuleManager.INSTANCE.getService(IRetrofitService.class)).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        // Stores the caller's map itself rather than a copy, so entries the caller changes later
        // are seen by later adapt and monitor calls.
        this.mExtras = extras;
    }

    /**
     * Short form that treats poor-network support as off and the call as a real login, so success
     * and failure events are logged, the failure dialog may show and the cached user info is reset
     * on failure.
     */
    public void verifyLogin(@Nullable Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, OpenVerfiyActivationCodeView openAction) {
        verifyLogin(activity, params, callback, false, openAction, true);
    }

    /**
     * isSupprotPoorNetwork only picks the loginFail variant for server failures and suppresses the
     * network-failure event. isLogin gates the success and fail events, the failure dialog and
     * resetUserInfo on failure. With a null callback the response is dropped before adapt, so
     * GameSdkConfig is neither updated nor cleared of its login types.
     */
    public void verifyLogin(@Nullable Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, boolean isSupprotPoorNetwork, OpenVerfiyActivationCodeView openAction, boolean isLogin) {
        try {
            // Taken before the request so the success monitor can report the full round trip as
            // tAfterBsdk - tVerifyLogin; a start at 1000 ms and a success at 1450 ms report 450.
            long tVerifyLogin = System.currentTimeMillis();
            // appLog埋点
            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null, null);
            }

            LoginApi loginApi = retrofit.create(LoginApi.class);
            // The same map is later handed to openAction.open on -3001, so the activation view
            // receives these exact fields. verifyActivationCode accepts such a map for its own
            // login call.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("iid", AppLogContext.getInstance().getInstallId());
            paramsMap.put("device_id", AppLogContext.getInstance().getServerDeviceId());
            paramsMap.put("adjust_id", GameSdkConfig.getAdid());
            paramsMap.put("channel_id", params.getChannelId());
            paramsMap.put("data", params.getData());
            // The key is added only when the flag is true, so a false value is left out of the
            // request rather than sent as false.
            if (params.isQuote()) {
                paramsMap.put("is_quote", params.isQuote());
            }
            paramsMap.put("login_id", GameSdkConfig.getLoginId());
            paramsMap.put("ui_flag", GameSdkConfig.getUiFlag());

            // Creating the call does not send it. enqueue below returns at once, and the outcome
            // arrives in one of the two a overrides of the anonymous e.
            Call<SdkUserInfo> call = loginApi.login(true, paramsMap);
            // The loading dialog shows only for bsdk channels with a live activity. Both overrides
            // and the catch block test the same condition before dismissing, so each show is
            // paired with a dismiss.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                LoadDialogManager.show(activity);
            }
            call.enqueue(new e<SdkUserInfo>() {
                @Override
                public void a(Call<SdkUserInfo> call, y<SdkUserInfo> response) {
                    // Dismissed before the callback check, so the dialog closes even when nobody
                    // is waiting for the result.
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        LoadDialogManager.dissmiss(activity);
                    }

                    // Returning here also skips adapt, so a response with no callback leaves
                    // GameSdkConfig untouched and both login types still set.
                    if (callback == null) {
                        return;
                    }

                    // adapt returns only a code and message when the response value or its data is
                    // missing; an absent value becomes code -1. When data is present it writes the
                    // token and related fields into GameSdkConfig before this code check, whatever
                    // the code is.
                    UserInfoResult ret = adapt(response.f(), params);
                    // The success order is: caller callback, LoginEvent on EventBus, red packet
                    // relation, fusion user info cache, login-success event, monitor, then
                    // clearing the login types. Subscribers to LoginEvent therefore run after the
                    // caller has already been told.
                    if (ret.code == 0) {
                        long tAfterBsdk = System.currentTimeMillis();
                        callback.onSuccess(ret);
                        // 登录成功发送消息通知
                        EventBus.getDefault().post(new LoginEvent());

                        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                        // 缓存用户信息
                        FusionUserInfoDataManager.saveFusionUserInfo(response.f().getData());
                        // With isLogin false only the success event is skipped; the callback,
                        // LoginEvent, red packet and cache steps still run.
                        if (isLogin) {
                            if (isBsdkChannel()) {
                                // The stored value is used as a start timestamp, and 0 means none
                                // was recorded. A stored 5000 with the clock at 5300 reports 300;
                                // a stored 0 reports 0 instead of the whole clock value.
                                if (GameSdkConfig.getAuthPassportLoginResDuration() != 0) {
                                    AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(),
                                            System.currentTimeMillis() - GameSdkConfig.getAuthPassportLoginResDuration());
                                } else {
                                    AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), 0);
                                }
                            } else {
                                AppLogEventUtils.loginSuccess(null, 0);
                            }
                        }

                        // 性能监控——登录成功
                        try {
                            // The cast to Long sits inside the try, so a userId of another type is
                            // logged by Timber instead of breaking the success path.
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginSuccessMonitor((Long) mExtras.get("userId"),
                                        GameSdkConfig.getUniqueId(), tAfterBsdk - tVerifyLogin);
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(GameSdkConfig.getsUserId(),
                                        GameSdkConfig.getUniqueId(), tAfterBsdk - tVerifyLogin);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(exception);
                        }
                        // The success, failure, Throwable and exception paths each clear both
                        // login types. The -3001 branch does so when no activation view opens,
                        // and otherwise leaves that to handleActivationCodeVeify.
                        GameSdkConfig.setLoginType("");
                        GameSdkConfig.setPhoneLoginType("");

                    } else if (ret.code == -3001) {
                        //玩家激活码类型，需要前端弹框弹框
                        AppLogEventUtils.reportActivationCodeStatus();

                        // The activation view calls this with a JSON string, and its int code
                        // argument is ignored. Any parse exception becomes a synthetic code -3000,
                        // which handleActivationCodeVeify treats as a request failure, not a
                        // server rejection.
                        IChannelCallback<String> bridgeCallback = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int code, String data) {
                                SdkUserInfo sdkUserInfo;
                                try {
                                    sdkUserInfo = gson.fromJson(data, SdkUserInfo.class);
                                } catch (Exception e) {
                                    sdkUserInfo = new SdkUserInfo();
                                    sdkUserInfo.setCode(-3000);
                                }

                                // ttLogId is parsed on its own. A missing "ttLogId" field or input
                                // that is not a JSON object leaves it null without affecting the
                                // login result.
                                String ttLogId = null;
                                try {
                                    JsonParser parser = new JsonParser();
                                    JsonElement element = parser.parse(data);
                                    JsonObject object = element.getAsJsonObject();
                                    ttLogId = object.get("ttLogId").getAsString();
                                } catch (Exception e) {
                                }

                                // Passing the activity lets handleActivationCodeVeify run the same
                                // dismiss check. A null extraCallback tells it this overload has
                                // no channel-uid listener.
                                handleActivationCodeVeify(activity, sdkUserInfo, params, tVerifyLogin,
                                        callback, ttLogId, null);
                            }
                        };

                        // When no view is given, or open returns false, the -3001 result fails at
                        // once. When open returns true, nothing further happens here: the
                        // callback, events and login-type clearing wait for the bridge callback.
                        if (null == openAction || !openAction.open(activity, paramsMap, params, bridgeCallback)) {
                            //激活码验证流程失败
                            callback.onFailed(ret);
                            GameSdkConfig.setLoginType("");
                            GameSdkConfig.setPhoneLoginType("");

                            // 性能监控——登录失败
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message, (long) mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message);
                            }
                        }

                    } else {
                        // With isLogin false no fail event is sent. Otherwise the login way goes
                        // with the event only for bsdk channels without poor-network support.
                        if (isLogin) {
                            if (isBsdkChannel() && !isSupprotPoorNetwork) {
                                AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(),
                                        ret.code,
                                        ret.message, getTTLogId(response));
                            } else {
                                AppLogEventUtils.loginFail(null,
                                        ret.code,
                                        ret.message, getTTLogId(response));
                            }
                        }

                        // The dialog is used only when the activity is alive,
                        // ChannelLoginErrorCode.isFailNeedDialog accepts the code and the call is
                        // a login. In every other case onFailed runs at once, with b.a given the
                        // message first whenever an activity exists.
                        if (activity == null || activity.isFinishing() || !ChannelLoginErrorCode.isFailNeedDialog(ret.code) || !isLogin) {
                            if (null != activity) {
                                b.a(SdkCoreData.getInstance().getAppContext(), ret.message);
                            }

                            callback.onFailed(ret);
                        } else {
                            // In the dialog case onFailed is held back until the user clicks. The
                            // monitor, login-type clearing and resetUserInfo below run straight
                            // away, before that click.
                            new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog).
                                    showLoginFailDialog(ret.message, new AccountLoginFailDialog.OnClickListener() {
                                @Override
                                public void onClicked() {
                                    callback.onFailed(ret);
                                }
                            });
                        }

                        // 性能监控——登录失败
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message, (long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message);
                        }
                        GameSdkConfig.setLoginType("");
                        GameSdkConfig.setPhoneLoginType("");
                        //登录失败清除缓存的userinfo
                        if (isLogin) {
                            resetUserInfo();
                        }
                    }
                }

                @Override
                public void a(Call<SdkUserInfo> call, Throwable t) {
                    // Same dismiss rule as the response override, applied before anything else so
                    // the dialog never outlives a transport failure.
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        LoadDialogManager.dissmiss(activity);
                    }

                    if (null != callback) {
                        // The caller gets the standard network result, code -3000 with
                        // NETWORK_ERROR, not the Throwable's own message.
                        callback.onFailed(getErrorResult(null));
                    }
                    // The failure event is sent only for real logins without poor-network support.
                    // It uses the five-argument loginFail, with combineExtraMsg joining the -3000
                    // code and the Throwable message.
                    if (!isSupprotPoorNetwork && isLogin) {
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), -3000,
                                    SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error), AppLogEventUtils.combineExtraMsg(-3000, t.getMessage()), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000,
                                    SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error), AppLogEventUtils.combineExtraMsg(-3000, t.getMessage()), null);
                        }
                    }

                    // This null test guards only the monitor calls; the event block above already
                    // reads t.getMessage().
                    if (t != null) {
                        // 性能监控——登录失败
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(), (long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }
                    GameSdkConfig.setLoginType("");
                    GameSdkConfig.setPhoneLoginType("");
                    //登录失败清空缓存的userinfo
                    if (isLogin) {
                        resetUserInfo();
                    }
                }
            });
        } catch (Exception exception) {
            // Reached only when building or enqueuing the request throws on the calling thread.
            // The callback is not called on this path; only the dialog is dismissed and the login
            // types are cleared.
            exception.printStackTrace();
            Timber.tag(LOGIN_TAG).e(exception);
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                LoadDialogManager.dissmiss(activity);
            }
            GameSdkConfig.setLoginType("");
            GameSdkConfig.setPhoneLoginType("");
        }
    }

    /**
     * Same request as the main overload, but without is_quote and always treated as a login. On
     * success extraCallback gets the channel uid; on failure it gets the code as a string. No
     * LoginEvent is posted, and resetUserInfo runs on server and network failures.
     */
    public void verifyLogin(@Nullable Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback, boolean isSupprotPoorNetwork, OpenVerfiyActivationCodeView openAction) {
        try {
            long tVerifyLogin = System.currentTimeMillis();
            // appLog埋点
            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null, null);
            }

            LoginApi loginApi = retrofit.create(LoginApi.class);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("iid", AppLogContext.getInstance().getInstallId());
            paramsMap.put("device_id", AppLogContext.getInstance().getServerDeviceId());
            paramsMap.put("adjust_id", GameSdkConfig.getAdid());
            paramsMap.put("channel_id", params.getChannelId());
            paramsMap.put("data", params.getData());
            paramsMap.put("login_id", GameSdkConfig.getLoginId());
            paramsMap.put("ui_flag", GameSdkConfig.getUiFlag());

            Call<SdkUserInfo> call = loginApi.login(true, paramsMap);

            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                LoadDialogManager.show(activity);
            }
            // Both overrides below call extraCallback without a null check, unlike
            // handleActivationCodeVeify, which tests it.
            call.enqueue(new e<SdkUserInfo>() {
                @Override
                public void a(Call<SdkUserInfo> call, y<SdkUserInfo> response) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        LoadDialogManager.dissmiss(activity);
                    }

                    if (callback == null) {
                        return;
                    }

                    UserInfoResult ret = adapt(response.f(), params);
                    if (ret.code == 0) {
                        long tAfterBsdk = System.currentTimeMillis();
                        callback.onSuccess(ret);
                        // The channel uid comes from the same response data that adapt has just
                        // read. It is sent after the main callback, so listeners see the
                        // UserInfoResult first.
                        extraCallback.onSuccess(response.f().getData().getChannel_uid());
                        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                        // 缓存用户信息
                        FusionUserInfoDataManager.saveFusionUserInfo(response.f().getData());

                        // The branches are in the reverse order from the first overload, but the
                        // rule is the same: a zero duration reports 0, and any other value reports
                        // the time since it.
                        if (isBsdkChannel()) {
                            if (GameSdkConfig.getAuthPassportLoginResDuration() == 0) {
                                AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), 0);
                            } else {
                                AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(),
                                        System.currentTimeMillis() - GameSdkConfig.getAuthPassportLoginResDuration());
                            }
                        } else {
                            AppLogEventUtils.loginSuccess(null, 0);
                        }

                        // 性能监控——登录成功
                        try {
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginSuccessMonitor((Long) mExtras.get("userId"),
                                        GameSdkConfig.getUniqueId(), tAfterBsdk - tVerifyLogin);
                            } else {
                                MonitorRbiUtils.channelLoginSuccessMonitor(GameSdkConfig.getsUserId(),
                                        GameSdkConfig.getUniqueId(), tAfterBsdk - tVerifyLogin);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(exception);
                        }
                        GameSdkConfig.setLoginType("");
                        GameSdkConfig.setPhoneLoginType("");

                    } else if (ret.code == -3001) {
                        //玩家激活码类型，需要前端弹框弹框
                        AppLogEventUtils.reportActivationCodeStatus();

                        // Same parsing as the first overload's bridge. The only difference is that
                        // extraCallback is passed on, so activation results also reach the
                        // channel-uid listener.
                        IChannelCallback<String> bridgeCallback = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int code, String data) {
                                SdkUserInfo sdkUserInfo;
                                try {
                                    sdkUserInfo = gson.fromJson(data, SdkUserInfo.class);
                                } catch (Exception e) {
                                    sdkUserInfo = new SdkUserInfo();
                                    sdkUserInfo.setCode(-3000);
                                }

                                String ttLogId = null;
                                try {
                                    JsonParser parser = new JsonParser();
                                    JsonElement element = parser.parse(data);
                                    JsonObject object = element.getAsJsonObject();
                                    ttLogId = object.get("ttLogId").getAsString();
                                } catch (Exception e) {
                                }

                                handleActivationCodeVeify(activity, sdkUserInfo, params, tVerifyLogin,
                                        callback, ttLogId, extraCallback);
                            }
                        };

                        // An absent or declining view fails at once with the -3001 result.
                        // extraCallback is not told on this path, only the main callback.
                        if (null == openAction || !openAction.open(activity, paramsMap, params, bridgeCallback)) {
                            //激活码验证流程失败
                            callback.onFailed(ret);
                            GameSdkConfig.setLoginType("");
                            GameSdkConfig.setPhoneLoginType("");

                            // 性能监控——登录失败
                            if (mExtras != null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message, (long) mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message);
                            }
                        }

                    } else {
                        // Unlike the first overload, the login way is chosen by channel alone, and
                        // poor-network support does not affect this event.
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(),
                                    ret.code,
                                    ret.message, getTTLogId(response));
                        } else {
                            AppLogEventUtils.loginFail(null,
                                    ret.code,
                                    ret.message, getTTLogId(response));
                        }
                        //登录失败清除缓存的userinfo
                        resetUserInfo();
                        if (activity == null || activity.isFinishing() || !ChannelLoginErrorCode.isFailNeedDialog(ret.code)) {
                            if (null != activity) {
                                b.a(SdkCoreData.getInstance().getAppContext(), ret.message);
                            }

                            callback.onFailed(ret);
                            // The code goes out as its decimal string, so a server code of -5
                            // reaches the listener as "-5".
                            extraCallback.onFailed(String.valueOf(ret.code));
                        } else {
                            new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog).
                                    showLoginFailDialog(ret.message, new AccountLoginFailDialog.OnClickListener() {
                                @Override
                                public void onClicked() {
                                    callback.onFailed(ret);
                                    // In the dialog case both listeners wait for the click, in the
                                    // same order as the direct path.
                                    extraCallback.onFailed(String.valueOf(ret.code));
                                }
                            });
                        }

                        // 性能监控——登录失败
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message, (long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message);
                        }
                        GameSdkConfig.setLoginType("");
                        GameSdkConfig.setPhoneLoginType("");
                    }
                }

                @Override
                public void a(Call<SdkUserInfo> call, Throwable t) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        LoadDialogManager.dissmiss(activity);
                    }

                    if (null != callback) {
                        callback.onFailed(getErrorResult(null));
                        // The channel-uid listener gets the fixed NETWORK_ERROR text, while the
                        // main callback gets the -3000 result.
                        extraCallback.onFailed(NETWORK_ERROR);
                    }
                    // This network-failure event uses the four-argument form with the raw
                    // Throwable message, and isLogin plays no part.
                    if (!isSupprotPoorNetwork) {
                        if (isBsdkChannel()) {
                            AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), -3000, t.getMessage(), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000, t.getMessage(), null);
                        }
                    }

                    if (t != null) {
                        // 性能监控——登录失败
                        if (mExtras != null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(), (long) mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }
                    GameSdkConfig.setLoginType("");
                    GameSdkConfig.setPhoneLoginType("");
                    // Reset happens on every transport failure of this overload, since it has no
                    // isLogin switch.
                    resetUserInfo();
                }
            });
        } catch (Exception exception) {
            // The dialog is dismissed before logging, so the same path that may have shown it also
            // closes it.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                LoadDialogManager.dissmiss(activity);
            }
            
            exception.printStackTrace();
            Timber.tag(LOGIN_TAG).e(exception);
            GameSdkConfig.setLoginType("");
            GameSdkConfig.setPhoneLoginType("");
        }
    }

    /**
     * Sends the caller's map unchanged, with no device or config fields added and no loading
     * dialog. The response is reported as activation result 1 or 0 and then goes through
     * handleActivationCodeVeify with a null activity.
     */
    public void verifyActivationCode(Map<String, Object> paramsMap, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback) {
        //验证激活码
        long tVerifyLogin = System.currentTimeMillis();
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Call<SdkUserInfo> call = loginApi.login(true, paramsMap);
        call.enqueue(new e<SdkUserInfo>() {
            @Override
            public void a(Call<SdkUserInfo> call, y<SdkUserInfo> response) {
                // Read from the headers before the branch, so server-side failures keep their log
                // id. A missing response value still carries whatever id the headers gave.
                String ttLogId = getTTLogId(response);
                if (null != response.f()) {
                    // Activation result 1 is reported only for server code 0; any other code
                    // reports 0 and still goes through the shared handler, which decides the
                    // failure type.
                    if (response.f().getCode() == 0) {
                        AppLogEventUtils.reportActivationCodeResult(1);
                    } else {
                        AppLogEventUtils.reportActivationCodeResult(0);
                    }

                    handleActivationCodeVeify(null, response.f(), params, tVerifyLogin,
                            callback, ttLogId, extraCallback);
                } else {
                    AppLogEventUtils.reportActivationCodeResult(0);
                    // A missing response value is turned into code -3000, the same marker the
                    // transport-failure path uses.
                    SdkUserInfo sdkUserInfo = new SdkUserInfo();
                    sdkUserInfo.setCode(-3000);

                    handleActivationCodeVeify(null, sdkUserInfo, params, tVerifyLogin,
                            callback, ttLogId, extraCallback);
                }
            }

            @Override
            public void a(Call<SdkUserInfo> call, Throwable t) {
                AppLogEventUtils.reportActivationCodeResult(0);
                // A transport failure also becomes code -3000, with no log id, so the handler
                // answers with the standard network-error result.
                SdkUserInfo sdkUserInfo = new SdkUserInfo();
                sdkUserInfo.setCode(-3000);

                handleActivationCodeVeify(null, sdkUserInfo, params, tVerifyLogin,
                        callback, null, extraCallback);
            }
        });
    }

    /**
     * Shared end of both activation paths. Code 0 is success. The synthetic -3000 is a request
     * failure: the caller gets getErrorResult(null) and extraCallback gets NETWORK_ERROR. Any
     * other code is a server rejection, reported with its own code. Unless callback is null, both
     * login types are cleared at the end.
     */
    private void handleActivationCodeVeify(Activity activity, SdkUserInfo sdkUserInfo, VerifyLoginParams params, long tVerifyLogin, IAccountCallback<UserInfoResult> callback, String ttLogId, IExtraAccountCallback<String> extraCallback) {

        if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
            LoadDialogManager.dissmiss(activity);
        }

        // With no callback the method returns before adapt, so GameSdkConfig is not updated and
        // the login types stay set.
        if (callback == null) {
            return;
        }

        // For the synthetic failure, adapt finds no data and returns code -3000 with a null
        // message. That result selects the request-failure branch below.
        UserInfoResult ret = adapt(sdkUserInfo, params);
        if (ret.code == 0) {
            long tAfterBsdk = System.currentTimeMillis();
            callback.onSuccess(ret);
            // Null when the activation was started from the first verifyLogin overload, which has
            // no channel-uid listener.
            if (extraCallback != null) {
                extraCallback.onSuccess(sdkUserInfo.getData().getChannel_uid());
            }

            ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
            // 缓存用户信息
            FusionUserInfoDataManager.saveFusionUserInfo(sdkUserInfo.getData());
            if (isBsdkChannel()) {
                if (GameSdkConfig.getAuthPassportLoginResDuration() == 0) {
                    AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), 0);
                } else {
                    AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(),
                            System.currentTimeMillis() - GameSdkConfig.getAuthPassportLoginResDuration());
                }
            } else {
                AppLogEventUtils.loginSuccess(null, 0);
            }

            // 性能监控——登录成功
            try {
                if (mExtras != null && mExtras.containsKey("userId")) {
                    MonitorRbiUtils.channelLoginSuccessMonitor((Long) mExtras.get("userId"),
                            GameSdkConfig.getUniqueId(), tAfterBsdk - tVerifyLogin);
                } else {
                    MonitorRbiUtils.channelLoginSuccessMonitor(GameSdkConfig.getsUserId(),
                            GameSdkConfig.getUniqueId(), tAfterBsdk - tVerifyLogin);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Timber.tag(LOGIN_TAG).e(exception);
            }

        } else {
            //验证失败
            if (ret.code == -4001
                    && SdkCoreData.getInstance().getAppContext() != null) {
                b.a(SdkCoreData.getInstance().getAppContext(), ret.message);
            }

            // Any code except -3000, including -1 from an absent value, counts as a server
            // rejection and keeps the server's own code and message.
            if (ret.code != -3000) {
                if (isBsdkChannel()) {
                    // The event reads code and message from sdkUserInfo rather than ret. adapt
                    // copied them from there, so the values match.
                    AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(),
                            sdkUserInfo.getCode(),
                            sdkUserInfo.getMessage(), ttLogId);
                } else {
                    AppLogEventUtils.loginFail(null,
                            sdkUserInfo.getCode(),
                            sdkUserInfo.getMessage(), ttLogId);
                }

                //登录失败清除缓存的userinfo
                resetUserInfo();
                //激活码验证流程失败
                callback.onFailed(ret);
                if (extraCallback != null) {
                    extraCallback.onFailed(String.valueOf(ret.code));
                }

                // 性能监控——登录失败
                if (mExtras != null && mExtras.containsKey("userId")) {
                    MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message, (long) mExtras.get("userId"));
                } else {
                    MonitorRbiUtils.channelLoginFailMonitor(ret.code, ret.message);
                }
            } else {
                //请求失败
                callback.onFailed(getErrorResult(null));
                if (extraCallback != null) {
                    extraCallback.onFailed(NETWORK_ERROR);
                }

                if (isBsdkChannel()) {
                    AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(),
                            -3000, sdkUserInfo.getMessage(), null);
                } else {
                    AppLogEventUtils.loginFail(null,
                            -3000, sdkUserInfo.getMessage(), null);

                }

                // 性能监控——登录失败
                if (mExtras != null && mExtras.containsKey("userId")) {
                    MonitorRbiUtils.channelLoginFailMonitor(-3000,
                            sdkUserInfo.getMessage(), (long) mExtras.get("userId"));
                } else {
                    MonitorRbiUtils.channelLoginFailMonitor(-3000, sdkUserInfo.getMessage());
                }
                resetUserInfo();
            }
        }

        // Reached after success and after both failure branches, so this path clears the login
        // types exactly once.
        GameSdkConfig.setLoginType("");
        GameSdkConfig.setPhoneLoginType("");
    }

    /**
     * Posts only the oauth code. Success needs a response, a value, isSuccess and non-null data.
     * Any other outcome writes empty strings for both open id and token, so a failed exchange
     * wipes the values a previous login stored.
     */
    public void exchangeAccessToken(String oauth_code, final IAccountCallback<ExchangeTokenResponse> callback) {
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", oauth_code);

        Call<ExchangeTokenResponse> call = loginApi.exchangeAccessToken(true, paramsMap);
        call.enqueue(new e<ExchangeTokenResponse>() {
            @Override
            public void a(Call<ExchangeTokenResponse> call, y<ExchangeTokenResponse> response) {
                if (response != null && response.f() != null && response.f().isSuccess() && response.f().data != null) {
                    ExchangeData data = response.f().data;
                    // The open id and token are stored before the red packet relation and the
                    // callback, so both can already read the new identity from GameSdkConfig.
                    exchangeSetResult(data.sdkOpenId, data.accessToken);
                    ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                    if (null != callback) {
                        callback.onSuccess(response.f());
                    }
                } else {
                    exchangeSetResult("", "");
                    if (null == callback) {
                        return;
                    }

                    // When a response exists, its own value is passed through, so the caller sees
                    // the server's code and message. The -1 "unknown" result is used only when the
                    // response is absent.
                    if (response != null) {
                        callback.onFailed(response.f());
                    } else {
                        callback.onFailed(getTokenErrorResult(-1, "unknown"));
                    }
                }
            }

            @Override
            public void a(Call<ExchangeTokenResponse> call, Throwable t) {
                exchangeSetResult("", "");
                if (null != callback) {
                    // A transport failure uses -3000 with NETWORK_ERROR, matching the code
                    // getErrorResult gives login failures.
                    callback.onFailed(getTokenErrorResult(-3000, NETWORK_ERROR));
                }
            }
        });
    }

    /**
     * Sets the open id and access token together, so they always come from the same exchange or
     * are both emptied.
     */
    private void exchangeSetResult(String openId, String accessToken) {
        GameSdkConfig.setUniqueId(openId);
        GameSdkConfig.setAccessToken(accessToken);
    }

    /**
     * sdk_open_id is read from GameSdkConfig, so it carries whatever the last login or token
     * exchange stored there, and an empty string after a failed exchange.
     */
    public void realNameVerify(Context context, String realName, String idCard, final IAccountCallback<UserInfoResult> callback) {
        RealNameApi realNameApi = retrofit.create(RealNameApi.class);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sdk_open_id", GameSdkConfig.getUniqueId());
        paramsMap.put("real_name", realName);
        paramsMap.put("identity_number", idCard);

        Call<VerifyResponse> call = realNameApi.realNameVerify(true, paramsMap);
        call.enqueue(new e<VerifyResponse>() {
            @Override
            public void a(Call<VerifyResponse> call, y<VerifyResponse> response) {
                VerifyResponse verifyResponse = response.f();
                UserInfoResult ret;
                // The success branch also needs a callback. With a null callback, even a
                // successful response goes to the else branch, and the verified flag is not set.
                if (null != verifyResponse && verifyResponse.isSuccess() && null != callback) {//verifySuccess
                    GameSdkConfig.setsIsVerify(true);
                    ret = new UserInfoResult();
                    ret.code = verifyResponse.code;
                    ret.message = verifyResponse.message;
                    Timber.tag(LOGIN_TAG).d("gsdk realNameVerify success");
                    callback.onSuccess(ret);
                } else {
                    ret = new UserInfoResult();
                    if (null != verifyResponse) {
                        ret.code = verifyResponse.code;
                        ret.message = verifyResponse.message;
                    } else {
                        //实名信息接口返回为空
                        ret = getErrorResult(null);
                    }

                    if (null != callback) {
                        if (null != verifyResponse)
                            Timber.tag(LOGIN_TAG).d("gsdk realNameVerify fail, code = " + verifyResponse.code);

                        callback.onFailed(ret);
                    }
                }
            }

            @Override
            public void a(Call<VerifyResponse> call, Throwable t) {
                if (null != callback) {
                    Timber.tag(LOGIN_TAG).d("gsdk realNameVerify fail, network timeout");
                    callback.onFailed(getErrorResult(null));
                }
            }
        });
    }

    /**
     * The stored access token is put in first, and the caller's extra entries are merged after it,
     * so an extra "token" key replaces it.
     */
    public void logout(final Context context, HashMap<String, Object> extra, final IAccountCallback<UserInfoResult> callback) {
        SdkCoreData.getInstance().sendLog("logout", null);
        LoginApi loginApi = retrofit.create(LoginApi.class);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("token", GameSdkConfig.getAccessToken());
        paramsMap.putAll(extra);

        Call<SdkUserInfo> call = loginApi.logout(true, paramsMap);
        call.enqueue(new e<SdkUserInfo>() {
            @Override
            public void a(Call<SdkUserInfo> call, y<SdkUserInfo> response) {
                SdkUserInfo sdkUserInfo = response.f();
                // Only server code 0 counts as logged out. A missing value or any other code goes
                // to getErrorResult, which gives -3000 for the missing case.
                if (null != sdkUserInfo && sdkUserInfo.getCode() == 0) {
                    if (null != context) {
                        Intent intent = new Intent("com.bytedance.ttgame.module.account.LOGOUT");
                        // The open id is put in the broadcast before resetUserInfo runs below, so
                        // receivers get the id of the account that is logging out.
                        intent.putExtra("gsdk_sdk_open_id", GameSdkConfig.getUniqueId());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    if (null != context) {
                        d.a("is_auto_login", false, context.getApplicationContext());
                    }

                    if (null != context) {
                        d.a("is_auto_login", false, context.getApplicationContext());
                    }
                    // The user state is reset before the caller's onSuccess, so the callback
                    // already sees the logged-out config.
                    resetUserInfo();
                    UserInfoResult ret = new UserInfoResult();
                    ret.code = sdkUserInfo.getCode();
                    ret.message = sdkUserInfo.getMessage();
                    callback.onSuccess(ret);
                    Timber.tag(LOGIN_TAG).d("gsdk logout success");
                } else {
                    callback.onFailed(getErrorResult(sdkUserInfo));
                    if (null != sdkUserInfo)
                        Timber.tag(LOGIN_TAG).d("gsdk logout fail code = " + sdkUserInfo.getCode());
                }
            }

            @Override
            public void a(Call<SdkUserInfo> call, Throwable t) {
                Timber.tag(LOGIN_TAG).d("gsdk logout fail, network timeout");
                if (null != callback) {
                    callback.onFailed(getErrorResult(null));
                }
            }
        });
    }

    /**
     * Examples: a null userInfo gives code -1 and a null message; a value with code 1001 and no
     * data gives 1001 and its message; a null params also returns early. Only when data and params
     * are both present are GameSdkConfig written and ExtraData built.
     */
    private UserInfoResult adapt(SdkUserInfo userInfo, VerifyLoginParams params) {
        UserInfoResult ret = new UserInfoResult();
        if (null == userInfo || null == userInfo.getData() || null == params) {
            if (null != userInfo) {
                ret.code = userInfo.getCode();
                ret.message = userInfo.getMessage();
            } else {
                ret.code = -1;
            }

            return ret;
        } else {
            ret.message = userInfo.getMessage();
            ret.code = userInfo.getCode();
        }


        UserInfo userInfoAdapted = new UserInfo();
        com.bytedance.ttgame.sdk.module.core.internal.e.a(userInfo.getData().getCreateTime());
        // These config writes happen whenever data is present, even for a nonzero code. The
        // caller's code check comes after them.
        GameSdkConfig.setUniqueId(userInfo.getData().getSdkOpenId());
        GameSdkConfig.setAccessToken(userInfo.getData().getAccessToken());
        GameSdkConfig.setUserCreateTime(userInfo.getData().getCreateTime());
        GameSdkConfig.setsIsVerify(userInfo.getData().isVerified());
        userInfoAdapted.setToken(userInfo.getData().getAccessToken());

        ExtraData extraData = new ExtraData();
        // A user type of exactly 1 marks a guest, so 1 gives true and 2 gives false. The raw type
        // is kept as well.
        extraData.setGuest(1 == params.getUserType());
        extraData.setUserType(params.getUserType());
        extraData.setVerified(userInfo.getData().isVerified());
        extraData.setIdentityType(a.a().g());
        // Channel is copied only when a config object exists, so ExtraData may leave it unset.
        if (null != SdkCoreData.getInstance().getConfig()) {
            extraData.setChannel(SdkCoreData.getInstance().getConfig().channel);
        }

        if (null != SdkCoreData.getInstance().getAppContext()) {
            //是否进入游客登录页面
            extraData.setGuestEntrance(d.a("is_guest_entrance", SdkCoreData.getInstance().getAppContext(), true));
        }

        // A value of the wrong type throws ClassCastException, which is logged. Every field after
        // it in this block is then left unset; a String under "isBound" stops before loginTime is
        // read.
        try {
            if (null != mExtras) {
                extraData.setUserId((Long) mExtras.get("userId"));
                extraData.setNickname((String) mExtras.get("nickName"));
                extraData.setAvatarUrl((String) mExtras.get("avatarUrl"));
                extraData.setToken((String) mExtras.get("token"));
                extraData.setBound((Boolean) mExtras.get("isBound"));
                extraData.setLoginTime((Long) mExtras.get("loginTime"));
                extraData.setHasPwd((Boolean) mExtras.get("hasPwd"));
                extraData.setMobile((String) mExtras.get("mobile"));
                // i18n_bind_infos is read only when the key is present. The other keys are read
                // even when absent, so they yield null.
                if (mExtras.containsKey("i18n_bind_infos")) {
                    extraData.setI18nBindData((List<ExtraBindData>) mExtras.get("i18n_bind_infos"));
                }
                extraData.setBindType((Integer) mExtras.get("bindType"));
                extraData.setBindStatus((Integer) mExtras.get("bindStatus"));
            }
        } catch (Exception e) {
            Timber.tag(LOGIN_TAG).e(e);
        }

        extraData.setChannelId(params.getChannelId());
        // Runs after the mExtras block, so params' user id replaces the userId taken from mExtras
        // in ExtraData.
        extraData.setUserId(params.getUserId());
        userInfoAdapted.setExtraData(extraData);
        ret.data = (userInfoAdapted);
        return ret;
    }

    /**
     * Passes an empty string to the same e.a that adapt gives the create time, then calls
     * GameSdkConfig.resetUserInfo. Failed logins and a successful logout use it.
     */
    private void resetUserInfo() {
        com.bytedance.ttgame.sdk.module.core.internal.e.a("");
        GameSdkConfig.resetUserInfo();
    }


    /**
     * A null info means the request never produced a value and gives code -3000 with
     * NETWORK_ERROR. Otherwise the server's own code and message are copied.
     */
    private UserInfoResult getErrorResult(SdkUserInfo info) {
        UserInfoResult ret = new UserInfoResult();
        if (null != info) {
            ret.message = info.getMessage();
            ret.code = info.getCode();
        } else {
            ret.message = NETWORK_ERROR;
            ret.code = -3000;
        }
        return ret;
    }

    /**
     * Builds the failure value handed to exchange callbacks, such as -1 "unknown" or -3000
     * NETWORK_ERROR.
     */
    private ExchangeTokenResponse getTokenErrorResult(int code, String message) {
        ExchangeTokenResponse ret = new ExchangeTokenResponse();
        ret.code = code;
        ret.message = message;
        return ret;
    }

    /**
     * The config is read again on every call. The literal is the receiver of equals, so a null
     * channel op gives false and counts as a non-bsdk channel.
     */
    private boolean isBsdkChannel() {
        return "bsdk".equals(SdkCoreData.getInstance().getConfig().getChannelOp())
                || "bsdkintl".equals(SdkCoreData.getInstance().getConfig().getChannelOp());
    }

    /**
     * Static, so other classes can read the log id from any response. The match on "x-tt-logid" is
     * exact and case-sensitive. The loop does not stop early, so a repeated header gives its last
     * value. A null response or no match returns null.
     */
    public static String getTTLogId(y response) {
        String ttlogid = null;
        if (response == null) {
            return null;
        }

        List<com.bytedance.retrofit2.a.b> headers = response.d();
        if (null != headers && headers.size() > 0) {
            for (com.bytedance.retrofit2.a.b header : headers) {
                if ("x-tt-logid".equals(header.a())) {
                    ttlogid = header.b();
                }
            }
        }

        return ttlogid;
    }

    /**
     * The dao reads run on AsyncTask.THREAD_POOL_EXECUTOR, off the calling thread. Only the first
     * row from g_2.a().b() is used. With no rows the callback still gets a LatestUserInfo, but
     * without gameUserInfo, open id or token.
     */
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LatestUserInfo latestUserInfo = new LatestUserInfo();
                List<UserInfoData> pssXUserInfo = g_2.a().b();
                com.bytedance.ttgame.sdk.module.account.dao.e fMatrixDao = g_2.b();
                if (pssXUserInfo != null && pssXUserInfo.size() > 0) {
                    UserInfoData userInfoData = pssXUserInfo.get(0);
                    String uid = userInfoData.userId + "";
                    if (!TextUtils.isEmpty(uid)) {
                        // The open id and token come from the first fusion row stored for this
                        // uid. When no row exists they stay at LatestUserInfo's defaults, while
                        // gameUserInfo is still filled.
                        List<FusionUserInfoData> rmu  = fMatrixDao.a(uid);
                        if (rmu != null && rmu.size() > 0) {
                            latestUserInfo.sdkOpenId = rmu.get(0).sdkOpenId;
                            latestUserInfo.token = rmu.get(0).accessToken;
                        }
                    }

                    GameUserInfo result = new GameUserInfo();
                    // Same guest rule as adapt: only user type 1 is a guest.
                    result.isGuest = userInfoData.userType == 1;
                    result.isVerified = userInfoData.isVerified;
                    result.userId = String.valueOf(userInfoData.userId);
                    // The channel id here is the config's channel op, the same value isBsdkChannel
                    // tests, not a value read from the stored row.
                    result.channelId = SdkCoreData.getInstance().getConfig().getChannelOp();
                    result.channel = SdkCoreData.getInstance().getConfig().channel;
                    // A null or empty list both give null rather than an empty list, so callers
                    // see one form for "no connected accounts".
                    if (userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
                        result.connect_infos = null;
                    } else {
                        List<ExtraBindData> infos = new ArrayList<>();
                        for (ConnectInfoData connectInfoData : userInfoData.connect_infos) {
                            ExtraBindData data = new ExtraBindData();
                            data.userId = connectInfoData.puid;
                            data.user_type = connectInfoData.user_type;
                            data.avatar_url = connectInfoData.avatar_url;
                            data.nickname = connectInfoData.nickname;
                            infos.add(data);
                        }
                        result.connect_infos = infos;
                    }
                    // Converted with String.valueOf, so a null object becomes the text "null"
                    // rather than a null field.
                    result.conflictUserId = String.valueOf(userInfoData.conflictUserId);
                    latestUserInfo.gameUserInfo = result;
                }
                // The result returns on the activity's UI thread. With a null activity the
                // background work runs but the callback is never called.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(latestUserInfo);
                        }
                    });
                }

            }
        });
    }

    /**
     * open returns whether the view took over the activation flow. On true it must later call the
     * callback with a JSON string that parses as SdkUserInfo, optionally with a "ttLogId" field.
     * Until that call, the login callback has no answer and both login types stay set.
     */
    public interface OpenVerfiyActivationCodeView {
        boolean open(Activity activity,
                     Map<String, Object> mRequestParamsMap,
                     VerifyLoginParams params,
                     IChannelCallback<String> callback);
    }
}
