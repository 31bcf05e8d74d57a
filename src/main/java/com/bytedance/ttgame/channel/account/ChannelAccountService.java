/*
 * Implements the game's account service on top of the account module from ModuleManager. Each
 * login the module reports goes through verify, which builds VerifyLoginParams and an extras map
 * from the bsdk user and has AccountLoader check them on the gsdk server. Static state is shared
 * by every instance: a logout receiver registered once in init, and the pending activation that
 * verify stores and verifyActivationCodeWithoutUI consumes. Most other calls are handed to the
 * account module without gsdk verification, and the to* converters rebuild their results as the
 * game's types. Cookie, minors-limit and pay calls go straight to the channel's CookieManager,
 * MinorsLimitImpl and ChannelPay.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.module.database.api.FusionUserInfoData;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.rocketapi.account.internal.SuccessionCodeData;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.melbevia.sdk.module.account.api.ITTAccountService;
import com.bytedance.melbevia.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.minors.MinorsLimitImpl;
import com.bytedance.ttgame.channel.pay.ChannelPay;
import com.bytedance.ttgame.channel.cookie.CookieManager;
import com.bytedance.ttgame.channel.utils.PeerNetworkUserInfoManager;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.DetailErrorInfo;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.IExtraAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.tt_sdk_account.AccountManager;
import account.tt_sdk_account.LatestLoginInfoManager;

/**
 * IAccountService for the overseas build: the account module (ITTAccountService, TTAccountService)
 * logs the user in on the bsdk server with its screens or without them, and every login it reports
 * is verified on the gsdk server by the channel's AccountLoader, which answers the game with the
 * SDK session (open id, access token) and the user. Logout is the channel's; its broadcast makes
 * the account module forget its user. The account module's other jobs (history, binding, codes,
 * age gate) are handed on to it and their results turned into the game's types.
 */
public class ChannelAccountService implements IAccountService {

    /** Answer of a call whose module is not in this build. */
    static final int NOT_BUILT = -1;
    /**
     * Sent as the message alongside the NOT_BUILT code, as showFriendChainInfo does.
     */
    private static final String NOT_BUILT_MESSAGE = "not available in this build";
    /** Answer of querySdkOpenIdWithUserId for a user that has no session on this device. */
    static final int NO_SDK_OPEN_ID = -1;
    /** Answer of verifyActivationCodeWithoutUI when no login waits for an activation code. */
    static final int NO_PENDING_ACTIVATION = -1;

    /**
     * Static, so one receiver serves every instance; init's null check keeps a repeated init from
     * registering a second one.
     */
    private static BroadcastReceiver sLogoutReceiver;
    /** The login that the gsdk server stopped with -3001, waiting for its activation code. */
    private static PendingActivation sPendingActivation;

    /**
     * Everything verifyActivationCodeWithoutUI needs to resume a stopped login: the loader's
     * params, the verify params and the same extras map the first attempt used.
     */
    private static class PendingActivation {
        final Map<String, Object> params;
        final VerifyLoginParams verifyLoginParams;
        final HashMap<String, Object> extras;

        PendingActivation(Map<String, Object> params, VerifyLoginParams verifyLoginParams, HashMap<String, Object> extras) {
            this.params = params;
            this.verifyLoginParams = verifyLoginParams;
            this.extras = extras;
        }
    }

    /**
     * Looked up on every call, not cached, so each call reaches whatever instance ModuleManager
     * holds at that moment.
     */
    private static ITTAccountService tt() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class);
    }

    private static IGameSdkConfigService gameConfig() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    }

    /**
     * Callers null-check the returned config, because its absence only leaves channel fields
     * unset.
     */
    private static SdkConfig sdkConfig() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
    }

    // ---- init --------------------------------------------------------------------------------

    /**
     * Sets the account module up with the "account" part of the app's config (platform ids, the
     * login buttons' order), and makes it forget its user when the channel broadcasts a logout.
     */
    @Override
    public void init(Context context) {
        // Stays null when there is no config or no "account" object, and the account module is
        // then initialised with null.
        TTAccountConfig config = null;
        SdkConfig sdkConfig = sdkConfig();
        if (sdkConfig != null && sdkConfig.rawConfig != null && sdkConfig.rawConfig.optJSONObject("account") != null) {
            // Gson fills TTAccountConfig from the keys of the "account" JSON object; keys it does
            // not match are ignored.
            config = new Gson().fromJson(sdkConfig.rawConfig.optJSONObject("account").toString(), TTAccountConfig.class);
        }
        tt().init(config);
        // Only the first init registers; nothing in this class unregisters the receiver.
        if (sLogoutReceiver == null) {
            sLogoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Clears only the account module's user; the gsdk token that isLogin also
                    // checks is not touched here.
                    AccountManager.getInstance().setTTUserInfo(null);
                }
            };
            // Registered on the application context, so the receiver does not depend on the
            // context passed to init.
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(sLogoutReceiver, new IntentFilter(IGameSdkConfigService.LOGOUT_BROADCAST_ACTION));
        }
        AccountLoader.updateLatestUserInfo();
        ChannelPay.init(context);
    }

    @Override
    public void initAfterDidReady(Context context, String sdkOpenId) {
    }

    @Override
    public void initOnHomeActivity(Context context) {
    }

    // ---- login -------------------------------------------------------------------------------

    @Override
    public String getSdkOpenId(Context context) {
        // The open id comes from the game config's unique id, not from the account module.
        return gameConfig().getUniqueId();
    }

    /** Logged in: the account module has a user and the gsdk server gave it a session. */
    @Override
    public boolean isLogin() {
        // Both halves must hold, so a module user whose gsdk verification has not succeeded yet
        // (empty access token) counts as logged out.
        return tt().isLogin() && !TextUtils.isEmpty(gameConfig().getAccessToken());
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Every plain login uses verifying with both flags false; only autoLoginWithPoorNetwork
        // sets poorNetwork and only the succession code login sets isQuote.
        tt().openLoginPanel(activity, verifying(activity, false, false, callback));
    }

    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        // switchCallback adapts the switch callback so the same verify path serves switching.
        tt().openSwitchAccountPanel(activity, verifying(activity, false, false, switchCallback(callback)));
    }

    @Override
    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        tt().loginWithoutUI(activity, loginType, verifying(activity, false, false, callback));
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        tt().createVisitor(activity, verifying(activity, false, false, callback));
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        return tt().isAutoLogin();
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        // No activity is available here, so verify and AccountLoader receive null.
        tt().autoLoginWithoutUI(verifying(null, false, false, callback));
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        tt().lastAccountLogin(verifying(null, false, false, callback));
    }

    /** The auto login of a poor network: its answer carries the session's open id. */
    @Override
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        // The poor-network flag reaches AccountLoader.verifyLogin, and both answers are reshaped
        // with the unique id as read when they arrive.
        tt().autoLoginWithPoorNetwork(verifying(activity, true, false, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo(gameConfig().getUniqueId(), result));
            }

            @Override
            public void onFailed(UserInfoResult result) {
                callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo(gameConfig().getUniqueId(), result));
            }
        }));
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        // A null info is passed on as a null TTSuccessionCodeInfo, not rejected here.
        TTSuccessionCodeInfo ttInfo = info == null ? null : new TTSuccessionCodeInfo(info.successionId, info.successionCode);
        tt().loginNoUIWithSuccessionCode(activity, ttInfo, verifying(activity, false, true, callback));
    }

    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String password, IAccountCallback<UserInfoResult> callback) {
        tt().accountCodeLogin(activity, accountCode, password, verifying(activity, false, false, callback));
    }

    /**
     * Logs out of the gsdk session; on success AccountLoader broadcasts the logout (the account
     * module then forgets its user) and turns auto login off.
     */
    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        // Uses a fresh loader with empty extras; the account module is not called directly, and
        // its user is cleared by the receiver registered in init.
        new AccountLoader().logout(context, new HashMap<>(), callback);
    }

    /**
     * Where a login the account module reports goes: a success is verified on the gsdk server with
     * the user's bsdk token, a failure goes to the game as it is.
     */
    private ICallback<TTUserInfoResult> verifying(Activity activity, boolean poorNetwork, boolean isQuote,
                                                  IAccountCallback<UserInfoResult> callback) {
        // The returned callback is the link between the account module and the gsdk verify step;
        // only its success path reaches the server.
        return new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                // A success must carry data, because verify reads the user's fields without a null
                // check.
                verify(activity, result.data, poorNetwork, isQuote, callback);
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                // toUserInfoResult turns a null failure into null for the game.
                callback.onFailed(toUserInfoResult(result));
            }
        };
    }

    private void verify(Activity activity, TTUserInfo user, boolean poorNetwork, boolean isQuote,
                        IAccountCallback<UserInfoResult> callback) {
        VerifyLoginParams params = new VerifyLoginParams();
        // The channel id is null when there is no SDK config.
        params.setChannelId(sdkConfig() != null ? sdkConfig().getChannelOp() : null);
        params.setUserId(user.getUserId());
        params.setUserType(user.getUserType());
        params.setQuote(isQuote);
        // The server gets the bsdk identity as a JSON string with the keys user_id and token.
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", user.getUserId());
            data.put("token", user.getToken());
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so it reaches the caller of
            // onSuccess instead of a failure callback.
            throw new IllegalArgumentException(e);
        }
        params.setData(data.toString());
        // The map is built once and shared by the loader and any pending activation, so a resumed
        // activation reports the same user fields.
        HashMap<String, Object> extras = extras(user);
        IAccountCallback<UserInfoResult> verified = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // A successful verify drops any login still waiting for a code, so a later
                // verifyActivationCodeWithoutUI fails with NO_PENDING_ACTIVATION. The gsdk login
                // flag is set before the game hears of the success.
                sPendingActivation = null;
                LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                // A failure leaves sPendingActivation as it was.
                callback.onFailed(result);
            }
        };
        // A -3001 answer waits for verifyActivationCodeWithoutUI: there is no activation view.
        AccountLoader.OpenVerfiyActivationCodeView waitForCode = (a, loginParams, verifyParams, result) -> {
            // Replaces any earlier pending login, so only the most recent stopped login can be
            // resumed.
            sPendingActivation = new PendingActivation(loginParams, verifyParams, extras);
            return false;
        };
        new AccountLoader(extras).verifyLogin(activity, params, verified, poorNetwork, waitForCode, true);
    }

    /** The user's fields as AccountLoader.adapt reads them into ExtraData. */
    private static HashMap<String, Object> extras(TTUserInfo user) {
        // Keys here must match what AccountLoader.adapt reads; renaming one silently drops that
        // field from ExtraData.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("userId", user.getUserId());
        extras.put("nickName", user.getNickname());
        extras.put("avatarUrl", user.getAvatarUrl());
        extras.put("token", user.getToken());
        extras.put("isBound", user.isBound());
        extras.put("loginTime", user.getLoginTime());
        extras.put("hasPwd", user.hasPwd);
        extras.put("mobile", user.getMobile());
        // Bind infos and account code are added only when non-null, so those keys are absent
        // rather than null; the other values may be null.
        if (user.getConnect_infos() != null) {
            extras.put("i18n_bind_infos", user.getConnect_infos());
        }
        extras.put("bindType", user.getBindType());
        extras.put("bindStatus", user.getBindStatus());
        if (user.accountCode != null) {
            extras.put("accountCode", user.accountCode);
        }
        return extras;
    }

    @Override
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // Read once into a local, so the rest of the call works on one snapshot even if another
        // login clears or replaces the field.
        PendingActivation pending = sPendingActivation;
        if (pending == null) {
            UserInfoResult result = new UserInfoResult();
            result.code = NO_PENDING_ACTIVATION;
            result.message = "no login waits for an activation code";
            callback.onFailed(result);
            return;
        }
        // A copy, so the stored params never gain activation_code and a retry with a different
        // code starts from the original params.
        Map<String, Object> actions = new HashMap<>(pending.params);
        actions.put("activation_code", activationCode);
        new AccountLoader(pending.extras).verifyActivationCode(actions, pending.verifyLoginParams, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // Clears the pending login only on success; after a wrong code it stays, and the
                // user can try again.
                sPendingActivation = null;
                LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                callback.onFailed(result);
            }
        }, new IExtraAccountCallback<String>() {
            @Override
            public void onSuccess(String channelUserId) {
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    // ---- history ---------------------------------------------------------------------------

    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        tt().getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                // A null history list is answered as a successful empty list.
                List<ExtraData> result = new ArrayList<>();
                if (accounts != null) {
                    for (UserInfoData account : accounts) {
                        result.add(toExtraData(account));
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(List<UserInfoData> accounts) {
                // The failure carries null, not a converted list.
                callback.onFailed(null);
            }
        });
    }

    /** The history row is found by its user id; deleting one that is not there fails. */
    @Override
    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        // Only the user id is filled in; every other field keeps its default.
        UserInfoData account = new UserInfoData();
        account.userId = userId;
        tt().deleteHistoryAccount(account, new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(Boolean result) {
                callback.onFailed(result);
            }
        });
    }

    /** Switches to the history account of that user id (a user id not in the history fails). */
    @Override
    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        tt().getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                UserInfoData account = null;
                if (accounts != null) {
                    // If several rows share the user id, the last one wins, because the loop does
                    // not stop at the first match.
                    for (UserInfoData history : accounts) {
                        if (history.userId == userId) {
                            account = history;
                        }
                    }
                }
                // With no matching row, a bare UserInfoData holding only the user id is passed on,
                // and the account module decides what happens.
                if (account == null) {
                    account = new UserInfoData();
                    account.userId = userId;
                }
                // The switch goes through the same gsdk verify as a login.
                tt().switchAccountWithoutUI(account, verifying(null, false, false, switchCallback(callback)));
            }

            @Override
            public void onFailed(List<UserInfoData> accounts) {
                UserInfoResult result = new UserInfoResult();
                // A fixed code of -16001 tells the game that reading the history failed, not the
                // switch itself.
                result.code = -16001;
                result.message = "get history account failed";
                callback.onFailed(result);
            }
        });
    }

    @Override
    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback) {
        // The database read runs on AsyncTask's shared pool, and the answer is handed to executor
        // 3 of the main internal service.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<FusionUserInfoData> sessions = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                    .getFusionUserInfoDao().getFusionUserInfo(String.valueOf(userId));
            ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(() -> {
                // Only the first row counts: a null or empty list, or a first row without an open
                // id, fails with NO_SDK_OPEN_ID.
                if (sessions != null && !sessions.isEmpty() && !TextUtils.isEmpty(sessions.get(0).sdkOpenId)) {
                    callback.onSuccess(sessions.get(0).sdkOpenId);
                } else {
                    callback.onFailed(NO_SDK_OPEN_ID, "no sdk open id for user " + userId);
                }
            });
        });
    }

    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        AccountLoader.getLatestUserInfo(callback);
    }

    /** The latest login as the last verify left it (an empty one when nobody logged in yet). */
    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        LatestUserInfo info = LatestLoginInfoManager.getLatestUserInfo();
        // Callers never get null; with no stored info they get a default LatestUserInfo.
        return info != null ? info : new LatestUserInfo();
    }

    @Override
    public BsdkUserInfoContext fetchBsdkUserInfoContext() {
        // The user is captured once, so the returned context keeps describing that user even after
        // a later login or logout.
        final TTUserInfo user = tt().getUserInfo();
        return new BsdkUserInfoContext() {
            @Override
            public String getUserType() {
                // A null user gives "" for both fields; otherwise the numbers become decimal
                // strings.
                return user != null ? String.valueOf(user.getUserType()) : "";
            }

            @Override
            public String getUserId() {
                return user != null ? String.valueOf(user.getUserId()) : "";
            }
        };
    }

    // ---- binding (handed on to the account module) -----------------------------------------

    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        tt().openVisitorBindPanel(activity, passing(callback));
        // Always returns 0; the real outcome arrives only through the callback.
        return 0;
    }

    @Override
    public void authBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        // Binding calls use passing, not verifying, so their results skip the gsdk server, unlike
        // connectAccount below.
        tt().authBindWithoutUI(activity, bindType, passing(callback));
    }

    @Override
    public void unBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        tt().unBindWithoutUI(activity, bindType, passing(callback));
    }

    @Override
    public void forceRebindNoUI(Activity activity, int loginType, int operateType, IAccountCallback<UserInfoResult> callback) {
        tt().forceRebindWithoutUI(activity, loginType, operateType, passing(callback));
    }

    @Override
    public void connectAccount(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        // Connecting an account is verified on the gsdk server like a login.
        tt().connectAccount(activity, loginType, verifying(activity, false, false, callback));
    }

    @Override
    public void setupFacebookAutoEnabled(boolean value) {
        tt().setupFacebookAutoEnabled(value);
    }

    /**
     * Converts both outcomes without side effects, so the game sees the module's answer with only
     * its shape changed.
     */
    private static ICallback<TTUserInfoResult> passing(IAccountCallback<UserInfoResult> callback) {
        return new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                callback.onSuccess(toUserInfoResult(result));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                callback.onFailed(toUserInfoResult(result));
            }
        };
    }

    // ---- codes, age gate, friend chain, guest release (handed on) ---------------------------

    @Override
    public void createSuccessionCode(String password, IAccountCallback<SuccessionCodeResult> callback) {
        tt().createSuccessionCode(password, successionCallback(callback));
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        tt().querySuccessionCode(successionCallback(callback));
    }

    @Override
    public void changeSuccessionCode(Activity activity, String password, IAccountCallback<SuccessionCodeResult> callback) {
        tt().changeSuccessionCode(activity, password, successionCallback(callback));
    }

    /**
     * Null module results reach the game as null through toSuccessionCodeResult.
     */
    private static ICallback<TTSuccessionCodeResult> successionCallback(IAccountCallback<SuccessionCodeResult> callback) {
        return new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(TTSuccessionCodeResult result) {
                callback.onSuccess(toSuccessionCodeResult(result));
            }

            @Override
            public void onFailed(TTSuccessionCodeResult result) {
                callback.onFailed(toSuccessionCodeResult(result));
            }
        };
    }

    @Override
    public void createAccountCode(String password, ICallback<AccountCodeResult> callback) {
        tt().createAccountCode(password, accountCodeCallback(callback));
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        tt().queryAccountCode(accountCodeCallback(callback));
    }

    @Override
    public void modifyAccountPassword(Activity activity, String oldPassword, String newPassword, ICallback<AccountCodeResult> callback) {
        tt().modifyAccountPassword(activity, oldPassword, newPassword, accountCodeCallback(callback));
    }

    private static ICallback<TTAccountCodeResult> accountCodeCallback(ICallback<AccountCodeResult> callback) {
        return new ICallback<TTAccountCodeResult>() {
            @Override
            public void onSuccess(TTAccountCodeResult result) {
                // A null module result is passed on as null, not converted.
                callback.onSuccess(result == null ? null : result.toAccountCodeResult());
            }

            @Override
            public void onFailed(TTAccountCodeResult result) {
                callback.onFailed(result == null ? null : result.toAccountCodeResult());
            }
        };
    }

    @Override
    public boolean queryAgeGateStatus() {
        return tt().queryAgeGateStatus();
    }

    @Override
    public void modifyAgeGateStatus(boolean needAgeGate) {
        tt().modifyAgeGateStatus(needAgeGate);
    }

    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        tt().judgeAgeGate(new IAccountAgeGateCallback() {
            @Override
            public void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod) {
                // On success, code and message keep their defaults; on failure, only code and
                // message are set.
                AgeGateResult result = new AgeGateResult();
                result.currentTimestamp = currentTimestamp;
                result.windowType = windowType;
                result.limitAge = limitAge;
                result.isInCoolingPeriod = isInCoolingPeriod;
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String message) {
                AgeGateResult result = new AgeGateResult();
                result.code = code;
                result.message = message;
                callback.onFailed(result);
            }
        });
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        // The method reference adapts the game's callback to the module's age gate callback.
        tt().ageGate(activity, callback::onResult);
    }

    @Override
    public void hasOpenFriendChainPermission(int shareType, ICallback<ChainPermissionResult> callback) {
        tt().hasOpenFriendChainPermission(shareType, new ICallback<ChainPermissionResponse>() {
            @Override
            public void onSuccess(ChainPermissionResponse response) {
                // A null response reaches the game as null through toChainPermissionResult.
                callback.onSuccess(toChainPermissionResult(response));
            }

            @Override
            public void onFailed(ChainPermissionResponse response) {
                callback.onFailed(toChainPermissionResult(response));
            }
        });
    }

    /** Nothing in the account module shows a friend chain: the answer says so. */
    @Override
    public void showFriendChainInfo(int shareType, boolean allowAutoOpenQQChain, ICallback<FriendChainInfoResult> callback) {
        // Fails at once on the caller's thread; onSuccess is never called.
        FriendChainInfoResult result = new FriendChainInfoResult();
        result.code = NOT_BUILT;
        result.message = NOT_BUILT_MESSAGE;
        callback.onFailed(result);
    }

    /** A released guest has to log out: needLogout is whether the user was a guest. */
    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        tt().releaseGuest(new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult result) {
                callback.onSuccess(toReleaseResult(result));
            }

            @Override
            public void onFailed(ReleaseGuestResult result) {
                callback.onFailed(toReleaseResult(result));
            }
        });
    }

    // ---- cookie switch: the channel's CookieManager, on the gsdk session ---------------------

    @Override
    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        // Cookie calls use the channel's CookieManager and do not involve the account module.
        CookieManager.INSTANCE.queryCookieSwitchStatus(callback);
    }

    @Override
    public void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback) {
        CookieManager.INSTANCE.modifyCookieSwitchStatus(status, callback);
    }

    // ---- minors limits and pay: the channel's (MinorsLimitImpl, ChannelPay) -----------------

    @Override
    public void setMinorLimit(String openId, String gsdkOpenId, String type, IMinorsCallback callback) {
        // Minors-limit calls are handed to MinorsLimitImpl as given.
        MinorsLimitImpl.setMinorLimit(openId, gsdkOpenId, type, callback);
    }

    @Override
    public void getMinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback) {
        MinorsLimitImpl.getMinorLimit(openId, gsdkOpenId, callback);
    }

    @Override
    public void setV2MinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback) {
        MinorsLimitImpl.setV2MinorLimit(openId, gsdkOpenId, callback);
    }

    @Override
    public void getV2MinorLimit(String gsdkOpenId, IMinorsCallback callback) {
        MinorsLimitImpl.getV2MinorLimit(gsdkOpenId, callback);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        // Pay, goods, products and rewards are handed to ChannelPay unchanged, after
        // ChannelPay.init has run in init.
        ChannelPay.pay(activity, rocketPayInfo, callback);
    }

    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        ChannelPay.registerExtraPayCallback(callback);
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        ChannelPay.queryGoods(context, params, callback);
    }

    @Override
    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        ChannelPay.queryProducts(productIds, callback);
    }

    @Override
    public void receiveRewards(Context context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        ChannelPay.receiveRewards(context, rocketPayInfo, callback);
    }

    // ---- the game's types ------------------------------------------------------------------

    private static IAccountCallback<UserInfoResult> switchCallback(ISwitchCallback<UserInfoResult> callback) {
        // Forwards both outcomes unchanged, so switch results follow the same verify path as login
        // results.
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                callback.onFailed(result);
            }
        };
    }

    /** A result of the account module as the game gets it: its code, message, error and user. */
    static UserInfoResult toUserInfoResult(TTUserInfoResult ttResult) {
        // A null module result stays null.
        if (ttResult == null) {
            return null;
        }
        UserInfoResult result = new UserInfoResult();
        result.code = ttResult.code;
        result.message = ttResult.message;
        result.detailErrorInfo = toDetailErrorInfo(ttResult.detailErrorInfo);
        // Without user data, result.data stays null and only the code, message and error are
        // filled.
        if (ttResult.data != null) {
            UserInfo info = new UserInfo();
            // The result's token is the gsdk access token at conversion time, while the token
            // inside ExtraData is the bsdk token.
            info.setToken(gameConfig().getAccessToken());
            info.setExtraData(toExtraData(ttResult.data));
            result.data = info;
        }
        return result;
    }

    private static DetailErrorInfo toDetailErrorInfo(TTDetailErrorInfo ttError) {
        if (ttError == null) {
            return null;
        }
        DetailErrorInfo error = new DetailErrorInfo();
        error.errorCode = ttError.errorCode;
        error.errorMsg = ttError.errorMsg;
        error.detailErrorCode = ttError.detailErrorCode;
        error.detailErrorMsg = ttError.detailErrorMsg;
        return error;
    }

    private static ExtraData toExtraData(TTUserInfo user) {
        // The bind infos, bind type and bind status are always set here, even when null.
        ExtraData data = baseExtraData(user.getUserType());
        data.setUserId(user.getUserId());
        data.setNickname(user.getNickname());
        data.setAvatarUrl(user.getAvatarUrl());
        data.setToken(user.getToken());
        data.setVerified(user.isVerified());
        data.setBound(user.isBound());
        data.setLoginTime(user.getLoginTime());
        data.setHasPwd(user.hasPwd);
        data.setMobile(user.getMobile());
        data.setTtUserId(user.getPassportUid());
        data.setI18nBindData(user.getConnect_infos());
        data.setBindType(user.getBindType());
        data.setBindStatus(user.getBindStatus());
        data.setConflictUserId(user.getConflictUserId());
        data.setAccountCode(user.accountCode);
        return data;
    }

    /** A history row as the game gets it (historyUsersInterface). */
    private static ExtraData toExtraData(UserInfoData account) {
        // Unlike the TTUserInfo overload, bind type and bind status are not set, so they keep
        // ExtraData's defaults.
        ExtraData data = baseExtraData(account.userType);
        data.setUserId(account.userId);
        data.setNickname(account.nickname);
        data.setAvatarUrl(account.avatarUrl);
        data.setToken(account.token);
        data.setVerified(account.isVerified);
        data.setBound(account.isBound);
        data.setLoginTime(account.loginTime);
        data.setHasPwd(account.hasPwd);
        data.setMobile(account.mobile);
        data.setTtUserId(account.ttUserId);
        // Bind infos pass through a throwaway TTUserInfo, so they take the form getConnect_infos
        // gives for a live user. When absent, the field is left untouched.
        if (account.connect_infos != null) {
            TTUserInfo bound = new TTUserInfo();
            bound.setConnectInfos(account.connect_infos);
            data.setI18nBindData(bound.getConnect_infos());
        }
        data.setConflictUserId(account.conflictUserId);
        data.setAccountCode(account.accountCode);
        return data;
    }

    private static ExtraData baseExtraData(int userType) {
        ExtraData data = new ExtraData();
        data.setUserType(userType);
        // A user type of 1 marks a guest; any other value, such as 2, gives false.
        data.setGuest(userType == 1);
        // Without an SDK config, the channel and channel id stay unset.
        if (sdkConfig() != null) {
            data.setChannel(sdkConfig().channel);
            data.setChannelId(sdkConfig().getChannelOp());
        }
        return data;
    }

    private static SuccessionCodeResult toSuccessionCodeResult(TTSuccessionCodeResult ttResult) {
        if (ttResult == null) {
            return null;
        }
        SuccessionCodeResult result = new SuccessionCodeResult();
        result.code = ttResult.code;
        result.message = ttResult.message;
        result.detailErrorInfo = toDetailErrorInfo(ttResult.detailErrorInfo);
        // Without succession data, result.data stays null.
        if (ttResult.data != null) {
            SuccessionCodeData data = new SuccessionCodeData();
            data.succession_id = ttResult.data.succession_id;
            data.succession_code = ttResult.data.succession_code;
            result.data = data;
        }
        return result;
    }

    private static ChainPermissionResult toChainPermissionResult(ChainPermissionResponse response) {
        if (response == null) {
            return null;
        }
        ChainPermissionResult result = new ChainPermissionResult();
        result.code = response.code;
        result.message = response.message;
        // A missing data object gives hasPermission false.
        result.hasPermission = response.data != null && response.data.hasPermission;
        return result;
    }

    private static ReleaseResult toReleaseResult(ReleaseGuestResult guestResult) {
        if (guestResult == null) {
            return null;
        }
        ReleaseResult result = new ReleaseResult();
        result.code = guestResult.code;
        result.message = guestResult.message;
        // A missing data object gives needLogout false.
        result.needLogout = guestResult.data != null && guestResult.data.is_visitor;
        return result;
    }
}
