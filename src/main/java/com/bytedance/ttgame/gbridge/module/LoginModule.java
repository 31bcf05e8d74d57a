/*
 * Bridges account operations of the Rocket SDK, such as logins of many kinds, binding, succession
 * and activation codes, account codes, age gate, cookie switch, history accounts and friend-chain
 * queries, to callers on a GBridge tunnel, and turns each SDK callback into a JSON reply. Each
 * annotated method starts one SDK call. Most then answer in one of three ways: by returning a
 * value directly, through the caller's GBridgeContext.callBackResult, or by sending a JSON event
 * under one of the result names below, after first registering that name on the tunnel held in
 * mTunnel. Replies share the keys "code" and "message", and successful logins add "token" plus a
 * "userInfo" JSON built with GMUserInfoMapper and JsonMapper. Several methods hand the SDK call to
 * an executor from IMainInternalService, so they return before the request even starts. The
 * current Activity is read from the application provider on each call, never kept in a field.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.data.mapper.GMUserInfoMapper;
import com.bytedance.ttgame.unity.data.model.GMAgeGateResultKt;
import com.bytedance.ttgame.unity.data.model.GMDetailErrorInfo;
import com.bytedance.ttgame.unity.data.model.GMUserInfo;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Implements BaseModule, whose static add helper builds every JSON reply in this class and whose
 * getBridgeTunnel is answered from mTunnel; the class keeps no per-request state, so each bridge
 * call carries its own reply target in its callback.
 */
public class LoginModule implements BaseModule{

    /**
     * Event names under which event-style methods send their replies; LOGIN_RESULT is shared by
     * login and switchLogin, so a listener on that name receives the outcome of either flow and
     * cannot tell them apart from the event name alone.
     */
    private static final String LOGIN_RESULT = "requestLoginResult";
    private static final String LOGOUT_RESULT = "requestLogoutResult";
    private static final String AUTH_LOGIN_RESULT = "authLoginInterfaceResult";
    private static final String AUTH_BIND_RESULT = "authBindInterfaceResult";
    private static final String AUTH_CONNECT_RESULT = "authConnectInterfaceResult";
    private static final String BIND_RESULT = "requestBindResult";
    /**
     * Both of these succession names are registered inside executor tasks rather than on the
     * calling thread, right before their SDK calls.
     */
    private static final String SUCCESSION_LOGIN_INTERFACE_RESULT = "successionLoginInterfaceResult";
    private static final String CHANGE_SUCCESSION_CODE_INTERFACE_RESULT = "changeSuccessionCodeInterfaceResult";
    /**
     * Used by ageGate, whose reply always carries code 0 and the gate outcome as a boolean.
     */
    private static final String AGE_GATE_RESULT = "ageGateResult";
    /**
     * Public, unlike the other event names; modifyAccountPassword and loginAccountCode register
     * and send on these two.
     */
    public static final String MODIFY_ACCOUNT_PASSWORD_RESULT = "modifyAccountPasswordInterfaceResult";
    public static final String LOGIN_ACCOUNT_CODE_RESULT = "accountCodeLoginInterfaceResult";

    /**
     * Reply code used only by querySdkOpenId when its userId argument cannot be turned into a
     * long, kept apart from the -1 that stands in for a missing SDK result elsewhere.
     */
    private static final int PARAM_ERROR = -1001;

    /**
     * Asked for the foreground Activity each time a method needs one, so a request always uses
     * whatever Activity is current at that moment rather than the one present when the module was
     * built.
     */
    private IApplicationProvider mApplication;

    /**
     * Tunnel used by every registerEvent and sendEvent in this class and returned by
     * getBridgeTunnel; it is set once in the constructor and never reassigned.
     */
    private String mTunnel;

    public LoginModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mApplication = application;
    }

    /**
     * Starts the SDK's interactive login on the current Activity and answers with a LOGIN_RESULT
     * event instead of a bridge callback; the event name is registered before the SDK call, so the
     * registration already exists when either callback sends on it.
     */
    @GBridgeMethod(callName = "requestLogin")
    public void login() {
        SdkLog.i("SdkInteraction", "login");
        GBridgeManager.registerEvent(mTunnel, LOGIN_RESULT);

        final Activity activity = mApplication.getCurrentActivity();

        // Nothing is returned here; the reply is built and sent inside the callback handed to the
        // SDK, and the bridge method itself ends right after this call.
        Rocket.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                JSONObject json = new JSONObject();
                // On success the reply code is fixed at 0 and the message is a fixed text; the
                // SDK's own result.code and result.message reach only the log. A null result, or a
                // result with null data, still yields code 0 with no "token" and no "userInfo".
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "login success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        // The SDK's extra data is first mapped to GMUserInfo and then serialized
                        // by JsonMapper, so "userInfo" carries a JSON value in the bridge's own
                        // model rather than the raw ExtraData object.
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                // The event is sent on every success callback whether or not data was present, so
                // a listener gets one LOGIN_RESULT per success regardless of how much of the
                // payload exists.
                GBridgeManager.sendEvent(mTunnel, LOGIN_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                // With a result present the SDK code and message pass through unchanged; without
                // one the reply falls back to code -1 and a fixed text, so a null result gives
                // {"code": -1, "message": "UserInfoResult == null"}.
                BaseModule.add(json, "code", result != null ? result.code : -1);
                BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");

                GBridgeManager.sendEvent(mTunnel, LOGIN_RESULT, json);
            }
        });
    }

    /**
     * Same reply shape and same LOGIN_RESULT event as login, but through the SDK's switch flow,
     * whose callback type adds an onLogout notification next to success and failure.
     */
    @GBridgeMethod(callName = "requestSwitchLogin")
    public void switchLogin() {
        SdkLog.i("SdkInteraction", "switch login");
        GBridgeManager.registerEvent(mTunnel, LOGIN_RESULT);

        final Activity activity = mApplication.getCurrentActivity();

        Rocket.getInstance().switchLogin(activity, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "login success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "switch login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "switch login success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                GBridgeManager.sendEvent(mTunnel, LOGIN_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                SdkLog.i("SdkInteraction", "switch login failed, errorInfo:" + result);
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", result != null ? result.code : -1);
                BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");

                GBridgeManager.sendEvent(mTunnel, LOGIN_RESULT, json);
            }

            // A logout notice from the switch flow sends nothing on LOGIN_RESULT, so for that
            // outcome a listener waiting on the event receives no reply at all.
            @Override
            public void onLogout(@Nullable UserInfoResult userInfoResult) {

            }
        });
    }


    /**
     * Declared with sync = true; the SDK's login state is returned as the value itself, with no
     * event and no callback involved.
     */
    @GBridgeMethod(sync = true, callName = "requestLoginState")
    public boolean isLogin() {
        SdkLog.i("SdkInteraction", "isLogin");
        return Rocket.getInstance().isLogin();
    }

    /**
     * Answers through the caller's bridgeContext rather than an event, so no event name is
     * registered before the SDK call.
     */
    @GBridgeMethod(callName = "requestLogout")
    public void logout(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "logout");

        Activity activity = mApplication.getCurrentActivity();

        Rocket.getInstance().logout(activity,  new IAccountCallback<UserInfoResult>(){

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JSONObject json = new JSONObject();
                // Success ignores the SDK result completely: the reply is always code 0 with
                // "logout success", even when userInfoResult is null.
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "logout success");
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                // Failure keeps the SDK code and message when a result exists; otherwise code -1
                // with the text "result = null", which differs from the fallback text the login
                // handlers use.
                int code = (result != null) ? result.code : -1;
                String message = (result != null) ? result.message : "result = null";
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);

                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Runs the no-UI auto login inside an executor task, so the bridge call returns at once and
     * the reply reaches the caller later through bridgeContext, from whichever thread the SDK
     * invokes the callback on.
     */
    @GBridgeMethod(callName = "autoLoginInterface")
    public void autoLogin(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLogin.");

        // The executor is looked up through ModuleManager and IMainInternalService on every call
        // rather than held in a field; each background method below repeats the same lookup with
        // the same argument.
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // No Activity is passed to this no-UI variant; the SDK call itself is made from
                // the executor thread, not from the bridge caller's thread.
                Rocket.getInstance().autoLoginNoUI(new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "auto login success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "auto login success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "auto login success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", result != null ? result.code : -1);
                        BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");

                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }
    /**
     * Starts a guest login on the current Activity and replies through bridgeContext; success
     * carries token and userInfo exactly like login.
     */
    @GBridgeMethod(callName = "guestLoginInterface")
    public void guestLogin(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "guestLogin.");
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().guestLogin(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "guest login success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "guest login no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "guest login no ui success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                bridgeContext.callBackResult(json);

            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                // A failure here may still carry account data; when it does, the mapped userInfo
                // is sent along with the error code. Only this handler and authBindNoUI attach
                // userInfo to a failure reply.
                if (exception != null && exception.data != null) {
                    GMUserInfo userInfo = GMUserInfoMapper.transform(exception.data.getExtraData());
                    BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                }

                bridgeContext.callBackResult(json);
            }
        });
    }
    /**
     * Logs into the last used account on an executor task with no Activity, replying through
     * bridgeContext with the same success and failure shapes as autoLogin.
     */
    @GBridgeMethod(callName = "lastLoginInterface")
    public void lastAccountLogin(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "lastAccountLogin.");

        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().lastAccountLogin(new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "last login success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "auto login success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "auto login success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");

                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });

    }

    /**
     * Switches to the stored account named by the userId string, in an executor task, replying
     * through bridgeContext; the string is parsed inside the task, not on the caller's thread.
     */
    @GBridgeMethod(callName = "switchLoginInterface")
    public void switchAccount(@GBridgeParam("userId") final String id, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "switchAccount.");

        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or non-decimal id makes parseLong throw NumberFormatException; the
                // failure is logged and the switch still proceeds with userId 0. For example
                // "12345" gives 12345L, while "abc" or null gives 0L.
                long userId = 0L;
                try {
                    userId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    SdkLog.i("SdkInteraction", "switchAccount. parse userId to long failed.");
                }

                // switchAccountNoUI receives the parsed id as it stands after the try block, which
                // is 0L whenever parsing failed.
                Rocket.getInstance().switchAccountNoUI(userId, new ISwitchCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "switch account success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "switchAccount success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "switchAccount success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                        // When the SDK supplies detail error info, it is mapped to
                        // GMDetailErrorInfo and serialized under "detailErrorInfo"; authLogin's
                        // failure reply adds the same key the same way.
                        if (exception != null && exception.detailErrorInfo != null) {
                            GMDetailErrorInfo detailErrorInfo = GMUserInfoMapper.transformDetailErrorInfo(exception.detailErrorInfo);
                            BaseModule.add(json, "detailErrorInfo", JsonMapper.toJson(detailErrorInfo));
                        }
                        bridgeContext.callBackResult(json);

                    }

                    // A logout notice from the switch flow produces no reply through
                    // bridgeContext, so the caller gets nothing for that outcome.
                    @Override
                    public void onLogout(@Nullable UserInfoResult result) {

                    }
                });
            }
        });
    }

    /**
     * Starts a third-party authorization login of the given type and replies on AUTH_LOGIN_RESULT;
     * the integer type is passed to the SDK unchanged, with no range check here.
     */
    @GBridgeMethod(callName = "authLoginInterface")
    public void authLogin(@GBridgeParam("type") int loginType) {
        SdkLog.i("SdkInteraction", "authLogin.");
        Activity activity = mApplication.getCurrentActivity();
        // Registration comes after the Activity is read but still before the SDK call, which is
        // the only ordering the sendEvent calls in the callback depend on.
        GBridgeManager.registerEvent(mTunnel, AUTH_LOGIN_RESULT);
        Rocket.getInstance().authLogin(activity, loginType, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "auth login success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "auth login no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "auth login no ui success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                // Success and failure both send on AUTH_LOGIN_RESULT, so the listener tells them
                // apart only by the "code" field in the payload.
                GBridgeManager.sendEvent(mTunnel, AUTH_LOGIN_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                if (exception != null && exception.detailErrorInfo != null) {
                    GMDetailErrorInfo detailErrorInfo = GMUserInfoMapper.transformDetailErrorInfo(exception.detailErrorInfo);
                    BaseModule.add(json, "detailErrorInfo", JsonMapper.toJson(detailErrorInfo));
                }
                GBridgeManager.sendEvent(mTunnel, AUTH_LOGIN_RESULT, json);
            }
        });
    }

    /**
     * Removes a binding of the given type on the current Activity and replies through
     * bridgeContext; success carries token and userInfo taken from the result's data, like a
     * login.
     */
    @GBridgeMethod(callName = "unBindInterface")
    public void unBindNoUI(@GBridgeParam("type") int type, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "unBindNoUI.");
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().unBindNoUI(activity, type, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "unbind success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "unbind no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "unbind no ui success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                // Failure reply is only code and message; no account data or error details are
                // added, even when the SDK result carries them.
                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Binds a third-party account of the given type without UI and replies on AUTH_BIND_RESULT;
     * the event is registered before the Activity is read and before the SDK call.
     */
    @GBridgeMethod(callName = "authBindInterface")
    public void authBindNoUI(@GBridgeParam("type") int type) {
        SdkLog.i("SdkInteraction", "authBindNoUI.");
        GBridgeManager.registerEvent(mTunnel, AUTH_BIND_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().authBindNoUI(activity, type, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "auth bind success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "auth bind no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "auth bind no ui success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                GBridgeManager.sendEvent(mTunnel, AUTH_BIND_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                // As in guestLogin, account data carried by a failure result is mapped and
                // attached as "userInfo" next to the error code.
                if (exception != null && exception.data != null) {
                    GMUserInfo userInfo = GMUserInfoMapper.transform(exception.data.getExtraData());
                    BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                }

                GBridgeManager.sendEvent(mTunnel, AUTH_BIND_RESULT, json);
            }
        });
    }

    /**
     * Handles a bind conflict for the given type; the caller's force flag decides how the SDK
     * resolves it, and the reply goes through bridgeContext.
     */
    @GBridgeMethod(callName = "handleBindErrorInterface")
    public void forceRebindNoUI(@GBridgeParam("type") int type, @GBridgeParam("force") boolean force, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "forceRebindNoUI.");
        Activity activity = mApplication.getCurrentActivity();
        // The boolean force is passed to the SDK as an int flag: true becomes 1 and false becomes
        // 0.
        Rocket.getInstance().forceRebindNoUI(activity, type, force ? 1 : 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "force rebind success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "force rebind no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "force rebind no ui success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");

                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Creates a succession code from the caller's string in an executor task and replies through
     * bridgeContext with the id and code the SDK reports back.
     */
    @GBridgeMethod(callName = "createSuccessionCodeInterface")
    public void createSuccessionCodeInterface(@GBridgeParam("successionCode") final String successionCode, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "createSuccessionCodeInterface.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Activity activity = mApplication.getCurrentActivity();
                // The caller's successionCode string is forwarded as is; no check on length or
                // format is made here before the SDK sees it.
                Rocket.getInstance().createSuccessionCode(successionCode, new IAccountCallback<SuccessionCodeResult>() {
                    @Override
                    public void onSuccess(@Nullable SuccessionCodeResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "create successionCode success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "createSuccessionCodeInterface success, but SuccessionCodeResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "createSuccessionCodeInterface success, code:" + result.code + ", message:" + result.message);

                            // "successionId" and "successionCode" come from the data's
                            // succession_id and succession_code fields; with null data the reply
                            // carries only code 0 and the fixed message.
                            if (result.data != null) {
                                BaseModule.add(json, "successionId", result.data.succession_id);
                                BaseModule.add(json, "successionCode", result.data.succession_code);
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable SuccessionCodeResult exception) {
                        // Failure keeps the SDK code and message when a result exists and
                        // otherwise falls back to code -1 with a fixed text; the same pair is
                        // logged and then sent.
                        int code = exception != null ? exception.code : -1;
                        String message = exception != null ? exception.message : "UserInfoResult == null";
                        SdkLog.i("SdkInteraction", "createSuccessionCodeInterface success, code:" + code + ", message:" + message);
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", code);
                        BaseModule.add(json, "message", message);
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });

    }

    /**
     * Logs in with a succession id and code pair in an executor task and replies on
     * SUCCESSION_LOGIN_INTERFACE_RESULT rather than through bridgeContext.
     */
    @GBridgeMethod(callName = "successionLoginInterface")
    public void SuccessionCodeLogin(@GBridgeParam("successionId") final String successionId, @GBridgeParam("successionCode") final String successionCode, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "SuccessionCodeLogin.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Activity activity = mApplication.getCurrentActivity();
                // The event name is registered inside the task, after the Activity is read and
                // before the SDK call, so registration happens on the executor thread and the
                // bridge call has already returned by then.
                GBridgeManager.registerEvent(mTunnel, SUCCESSION_LOGIN_INTERFACE_RESULT);
                // Both caller strings are wrapped into one SuccessionCodeInfo and passed
                // unchecked; a null id or code reaches the SDK as null.
                SuccessionCodeInfo successionCodeInfo = new SuccessionCodeInfo(successionId, successionCode);

                Rocket.getInstance().loginNoUIWithSuccessionCode(activity, successionCodeInfo, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "login with successionCode success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "login with successionCode no ui success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "login with successionCode no ui success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        GBridgeManager.sendEvent(mTunnel, SUCCESSION_LOGIN_INTERFACE_RESULT, json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");

                        GBridgeManager.sendEvent(mTunnel, SUCCESSION_LOGIN_INTERFACE_RESULT, json);
                    }
                });
            }
        });
    }

    /**
     * Reads the current succession code in an executor task and replies through bridgeContext with
     * the same successionId and successionCode keys that createSuccessionCodeInterface uses.
     */
    @GBridgeMethod(callName = "querySuccessionCodeInterface")
    public void querySuccessionCodeInterface(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "querySuccessionCodeInterface.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().querySuccessionCode(new IAccountCallback<SuccessionCodeResult>() {
                    @Override
                    public void onSuccess(@Nullable SuccessionCodeResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "query successionCode success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "querySuccessionCodeInterface success, but SuccessionCodeResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "querySuccessionCodeInterface success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "successionId", result.data.succession_id);
                                BaseModule.add(json, "successionCode", result.data.succession_code);
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable SuccessionCodeResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "SuccessionCodeResult == null");
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Replaces the succession code with the caller's string in an executor task and replies on
     * CHANGE_SUCCESSION_CODE_INTERFACE_RESULT.
     */
    @GBridgeMethod(callName = "changeSuccessionCodeInterface")
    public void changeSuccessionCode(@GBridgeParam("successionCode") final String successionCode, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "changeSuccessionCodeInterface.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Activity activity = mApplication.getCurrentActivity();
                // Registered on the executor thread just before the SDK call, as in
                // SuccessionCodeLogin, so the name exists before either callback sends on it.
                GBridgeManager.registerEvent(mTunnel, CHANGE_SUCCESSION_CODE_INTERFACE_RESULT);
                Rocket.getInstance().changeSuccessionCode(activity, successionCode, new IAccountCallback<SuccessionCodeResult>() {
                    @Override
                    public void onSuccess(@Nullable SuccessionCodeResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "change successionCode success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "changeSuccessionCodeInterface success, but SuccessionCodeResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "changeSuccessionCodeInterface success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "successionId", result.data.succession_id);
                                BaseModule.add(json, "successionCode", result.data.succession_code);
                            }
                        }
                        GBridgeManager.sendEvent(mTunnel, CHANGE_SUCCESSION_CODE_INTERFACE_RESULT, json);
                    }

                    @Override
                    public void onFailed(@Nullable SuccessionCodeResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "SuccessionCodeResult == null");
                        // Failure falls back to code -1 with "SuccessionCodeResult == null" when
                        // the SDK passes no result.
                        GBridgeManager.sendEvent(mTunnel, CHANGE_SUCCESSION_CODE_INTERFACE_RESULT, json);
                    }
                });
            }
        });

    }

    /**
     * Sends the activation code to the SDK's no-UI verification in an executor task; on success
     * the reply has the same token and userInfo shape as the login methods, sent through
     * bridgeContext.
     */
    @GBridgeMethod(callName = "loginWithActivationCode")
    public void loginWithActivationCode(@GBridgeParam("activationCode") final String activationCode, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "loginWithActivationCode.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().verifyActivationCodeWithoutUI(activationCode, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "login with successionCode success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "login with successionCode no ui success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "login with successionCode no ui success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Same flow and reply shape as loginWithActivationCode, but through the SDK's
     * loginByQuoteWithActivationCode entry point.
     */
    @GBridgeMethod(callName = "loginByQuoteWithActivationCode")
    public void loginByQuoteWithActivationCode(@GBridgeParam("activationCode") final String activationCode, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "loginByQuoteWithActivationCode.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().loginByQuoteWithActivationCode(activationCode, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "login with successionCode success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "login with successionCode no ui success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "login with successionCode no ui success, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Connects a third-party account of the given type and replies on AUTH_CONNECT_RESULT; failure
     * replies carry only code and message.
     */
    @GBridgeMethod(callName = "authConnectInterface")
    public void connectAccount(@GBridgeParam("type") int type) {
        SdkLog.i("SdkInteraction", "connectAccount.");
        GBridgeManager.registerEvent(mTunnel, AUTH_CONNECT_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().connectAccount(activity, type, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "connect account success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "connect account success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "connect account success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                GBridgeManager.sendEvent(mTunnel, AUTH_CONNECT_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                GBridgeManager.sendEvent(mTunnel, AUTH_CONNECT_RESULT, json);
            }
        });
    }

    /**
     * Declared with sync = true; it schedules deletion of the stored account named by id on an
     * executor task and returns to the caller without waiting for it.
     */
    @GBridgeMethod(callName = "deleteUserInterface", sync = true)
    public boolean deleteHistoryAccount(@GBridgeParam("userId") final String id) {
        SdkLog.i("SdkInteraction", "deleteHistoryAccount.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Same parsing rule as switchAccount: a null or non-numeric id is logged and
                // replaced by 0L, and the deletion call still goes ahead with that value.
                long userId = 0L;
                try {
                    userId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    SdkLog.i("SdkInteraction", "deleteHistoryAccount. parse userId to long failed.");
                }
                // The Boolean outcome from either callback is written only to the verbose log;
                // nothing reaches the bridge caller.
                Rocket.getInstance().deleteHistoryAccount(userId, new IAccountCallback<Boolean>() {
                    @Override
                    public void onSuccess(@Nullable Boolean result) {
                        SdkLog.v("SdkInteraction", "deleteHistoryAccount succcess, result: %s.", result);
                    }

                    @Override
                    public void onFailed(@Nullable Boolean exception) {
                        SdkLog.v("SdkInteraction", "deleteHistoryAccount failed, exception: %s.", exception);
                    }
                });
            }
        });
        // true is returned as soon as the task is submitted, before the deletion runs, so this
        // value does not reflect whether the deletion succeeded.
        return true;
    }

    /**
     * Fetches stored history accounts in an executor task and replies through bridgeContext with a
     * serialized list of mapped user infos.
     */
    @GBridgeMethod(callName = "historyUsersInterface")
    public void getHistoryAccount(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getHistoryAccount.");
        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
                    @Override
                    public void onSuccess(@Nullable List<ExtraData> result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "get history account success");
                        // A null or empty list gives a reply with code 0 and no "userInfos" key;
                        // otherwise each ExtraData is mapped in list order, so three stored
                        // accounts yield a three-element "userInfos" array.
                        if (result != null && !result.isEmpty()) {
                            List<GMUserInfo> userInfos = new ArrayList<>(result.size());
                            GMUserInfo userInfo = null;
                            for(ExtraData data : result) {
                                userInfo = GMUserInfoMapper.transform(data);
                                userInfos.add(userInfo);
                            }
                            BaseModule.add(json, "userInfos", JsonMapper.toJson(userInfos));
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable List<ExtraData> exception) {
                        // Failure ignores whatever payload the SDK passes and always replies code
                        // -1 with a fixed message.
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", -1);
                        BaseModule.add(json, "message", "get history account failed.");
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Declared with sync = true; returns the SDK's answer on whether a no-UI auto login is
     * possible, without starting one.
     */
    @GBridgeMethod(callName = "canAutoLoginInterface", sync = true)
    public boolean isCanAutoLogin() {
        SdkLog.i("SdkInteraction", "isCanAutoLogin.");
        return Rocket.getInstance().isCanAutoLoginNoUI();
    }



    /**
     * Declared with sync = true; returns the int from the SDK's bindUser call at once, while the
     * bind outcome itself arrives later as a BIND_RESULT event.
     */
    @GBridgeMethod(sync = true, callName = "requestBind")
    public int bindUser() {
        SdkLog.i("SdkInteraction", "bindUser.");
        GBridgeManager.registerEvent(mTunnel, BIND_RESULT);

        Activity activity = mApplication.getCurrentActivity();

        return Rocket.getInstance().bindUser(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "bind user success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "bind user success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "bind user success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                        // bindType and bindStatus are added only when extra data exists and its
                        // bind type is non-zero; a bind type of 0 leaves both keys out of the
                        // reply.
                        if (result.data.getExtraData() != null && result.data.getExtraData().getBindType() != 0) {
                            BaseModule.add(json, "bindType", result.data.getExtraData().getBindType());
                            BaseModule.add(json, "bindStatus", result.data.getExtraData().getBindStatus());
                        }
                    }
                }
                GBridgeManager.sendEvent(mTunnel, BIND_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", result != null ? result.code : -1);
                BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");

                GBridgeManager.sendEvent(mTunnel, BIND_RESULT, json);
            }
        });
    }

    /**
     * Runs the SDK's poor-network auto login in an executor task and replies through
     * bridgeContext; the Activity is read inside the task.
     */
    @GBridgeMethod(callName = "autoLoginWithPoorNetworkInterface")
    public void autoLoginWithPoorNetworkInterface(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLoginWithPoorNetwork.");

        ExecutorService executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Activity activity = mApplication.getCurrentActivity();
                Rocket.getInstance().autoLoginWithPoorNetwork(activity, new IAccountCallback<PeerNetworkUserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable PeerNetworkUserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "auto login with peer network success");

                        if (result == null) {
                            SdkLog.i("SdkInteraction", "auto login success with peer network, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "auto login success with peer network, code:" + result.code + ", message:" + result.message);

                            if (result.data != null) {
                                BaseModule.add(json, "token", result.data.getToken());
                                // "sdkOpenId" is read from the result itself rather than from its
                                // data, yet it is added only when data is non-null, together with
                                // token and userInfo.
                                BaseModule.add(json, "sdkOpenId", result.sdkOpenId);
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable PeerNetworkUserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", result != null ? result.code : -1);
                        BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");

                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Asks the SDK whether friend-chain permission is open for the given type and replies through
     * bridgeContext with code, message and "havePermission".
     */
    @GBridgeMethod(callName = "hasOpenFriendChainPermission")
    public void hasOpenFriendChainPermission(@GBridgeParam GBridgeContext bridgeContext, @GBridgeParam("type") int type) {
        SdkLog.v("SdkInteraction", "start to hasOpenFriendChainPermission with type:" + type);
        Rocket.getInstance().hasOpenFriendChainPermission(type, new ICallback<ChainPermissionResult>() {
            @Override
            public void onSuccess(ChainPermissionResult result) {
                JSONObject json = new JSONObject();
                // Success copies code, message and hasPermission straight from the result, so the
                // reply's code here is whatever the SDK reported rather than a fixed 0.
                BaseModule.add(json, "code", result.code);
                BaseModule.add(json, "message", result.message);
                BaseModule.add(json, "havePermission", result.hasPermission);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onSuccess callback:" + result.code);
            }

            @Override
            public void onFailed(ChainPermissionResult result) {
                JSONObject json = new JSONObject();
                int errorCode = -1;
                String errorMsg = "fail";
                boolean hasPermission = false;
                if (result != null) {
                    // A failure code of 0 is replaced with -1, so a failure reply never reads as
                    // code 0: code 0 becomes -1, while code 5 stays 5. Message and permission flag
                    // are taken as sent.
                    errorCode = (result.code != 0) ? result.code : errorCode;
                    errorMsg = result.message;
                    hasPermission = result.hasPermission;
                }
                BaseModule.add(json, "code", errorCode);
                BaseModule.add(json, "message", errorMsg);
                BaseModule.add(json, "havePermission", hasPermission);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onFailed callback:" + errorCode);
            }
        });
    }

    /**
     * Unlike most methods, this goes through the IRocketApi component fetched from Rocket; the
     * SDK's data object is placed under "jsonObj" without any mapping.
     */
    @GBridgeMethod(callName = "showFriendChain")
    public void showFriendChain(@GBridgeParam GBridgeContext bridgeContext,
                                @GBridgeParam("type") int type, @GBridgeParam("needRoleInfo") boolean needRoleInfo) {

        SdkLog.v("SdkInteraction", "start to showFriendChainInfo with type:" + type);
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        iRocketApi.showFriendChainInfo(type, needRoleInfo, new ICallback<FriendChainInfoResult>() {

            @Override
            public void onSuccess(FriendChainInfoResult result) {
                JSONObject json = new JSONObject();
                // A null success result leaves json empty, so the caller receives an object with
                // no "code", "message" or "jsonObj" at all.
                if (result == null) {
                    SdkLog.v("SdkInteraction", "showFriendChainInfo result is null");
                } else {
                    BaseModule.add(json, "code", result.code);
                    BaseModule.add(json, "message", result.message);
                    BaseModule.add(json, "jsonObj", result.data);
                    SdkLog.i("SdkInteraction", "showFriendChainInfo onSuccess:" + result.code);
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(FriendChainInfoResult result) {
                JSONObject json = new JSONObject();
                int errorCode = -1;
                String errorMsg = "fail";
                JSONObject data = null;
                if (result != null) {
                    // Same zero-to-minus-one rule as hasOpenFriendChainPermission; the data object
                    // from a failure result is still forwarded under "jsonObj".
                    errorCode = (result.code != 0) ? result.code : errorCode;
                    errorMsg = result.message;
                    data = result.data;
                }
                BaseModule.add(json, "code", errorCode);
                BaseModule.add(json, "message", errorMsg);
                BaseModule.add(json, "jsonObj", data);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "showFriendChainInfo onFailed callback:" + errorCode);
            }
        });
    }

    /**
     * Forwards the flag to the IRocketApi component; nothing is sent back to the caller.
     */
    @GBridgeMethod(callName = "setupFacebookAutoEnabled")
    public void setupFacebookAutoEnabled(@GBridgeParam("autoEnabled") boolean autoEnabled) {
        SdkLog.i("SdkInteraction", "setupFacebookAutoEnabled.");
        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        iRocketApi.setupFacebookAutoEnabled(autoEnabled);
    }

    /**
     * Creates an additional guest account through the SDK on the current Activity and replies
     * through bridgeContext with the usual login payload.
     */
    @GBridgeMethod(callName = "multiGuestLoginInterface")
    public void multiVisitorLogin(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "multiVisitorLogin.");

        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().multiVisitorLogin(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "create visitor success");
                if (result == null) {
                    SdkLog.i("SdkInteraction", "create visitor no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "create visitor no ui success, code:" + result.code + ", message:" + result.message);

                    if (result.data != null) {
                        BaseModule.add(json, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Shows the SDK's age gate on the current Activity and replies on AGE_GATE_RESULT with code 0
     * and the boolean outcome under "result"; there is no failure path, so a refusal arrives as
     * result false, not as a non-zero code.
     */
    @GBridgeMethod(callName = "ageGateInterface")
    public void ageGate(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "ageGate");
        GBridgeManager.registerEvent(mTunnel, AGE_GATE_RESULT );

        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().ageGate(activity, new IAgeGateCallback() {
            public void onResult(boolean result) {
                SdkLog.i("SdkInteraction", "ageGate onResult:" + result);
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "success");
                BaseModule.add(json, "result", result);

                GBridgeManager.sendEvent(mTunnel, AGE_GATE_RESULT, json);
            }
        });

    }

    /**
     * When the SDK gives a result, on either callback, the whole reply is that result converted by
     * transformAgeGateResult and serialized, so its keys come from that model rather than being
     * built here.
     */
    @GBridgeMethod(callName = "judgeAgeGateInterface")
    public void judgeAgeGate(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "judgeAgeGate");
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(@Nullable AgeGateResult ageGateResult) {
                JSONObject json;
                // With a null result on success, the reply is code 0 with a fixed message.
                if (ageGateResult != null) {
                    json = JsonMapper.toJson(GMAgeGateResultKt.transformAgeGateResult(ageGateResult));
                    bridgeContext.callBackResult(json);
                } else {
                    SdkLog.i("SdkInteraction", "judge age gate success, AgeGateResult == null");
                    json = new JSONObject();
                    BaseModule.add(json, "code", 0);
                    BaseModule.add(json, "message", "judge age gate success");
                    bridgeContext.callBackResult(json);
                }
            }

            @Override
            public void onFailed(@Nullable AgeGateResult exception) {
                JSONObject json = null;
                if (exception != null) {
                    // A failure result is converted the same way as a success result; only a
                    // missing one falls back to code -1.
                    json = JsonMapper.toJson(GMAgeGateResultKt.transformAgeGateResult(exception));
                } else {
                    json = new JSONObject();
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "AgeGateResult == null");
                }
                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Passes the status to the SDK and sends no reply.
     */
    @GBridgeMethod(callName = "modifyAgeGateStatusInterface")
    public void modifyAgeGateStatus(@GBridgeParam("status") boolean status) {
        SdkLog.i("SdkInteraction", "modifyAgeGateStatus status:" + status);
        Rocket.getInstance().modifyAgeGateStatus(status);
    }

    /**
     * Declared with sync = true; the stored age-gate status is logged and returned as the value
     * itself.
     */
    @GBridgeMethod(sync = true, callName = "queryAgeGateStatusInterface")
    public boolean queryAgeGateStatus() {
        SdkLog.i("SdkInteraction", "queryAgeGateStatus");
        boolean status = Rocket.getInstance().queryAgeGateStatus();
        SdkLog.i("SdkInteraction", "queryAgeGateStatus status:" + status);
        return status;
    }

    /**
     * Looks up the SDK open id for a user id given as a string and replies through bridgeContext,
     * either from one of the two callbacks or from the catch block.
     */
    @GBridgeMethod(callName = "querySdkOpenId")
    public void querySdkOpenId(@GBridgeParam("userId") final String userIdString, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "querySdkOpenId");
        // One JSON object is created before the SDK call and filled by whichever callback runs, or
        // by the catch block when the call never starts.
        final JSONObject json = new JSONObject();
        try{
            // A null or non-numeric userId makes parseLong throw, and the catch replies code
            // PARAM_ERROR (-1001) with "userId is invalid" without calling the SDK; any exception
            // thrown synchronously by querySdkOpenIdWithUserId ends up in the same catch.
            long userId = Long.parseLong(userIdString);
            Rocket.getInstance().querySdkOpenIdWithUserId(userId, new QuerySdkOpenIdCallback() {
                public void onSuccess(String sdkOpenId) {
                    // The success reply carries only "sdkOpenId"; no code or message is added on
                    // this path.
                    BaseModule.add(json, "sdkOpenId", sdkOpenId);
                    bridgeContext.callBackResult(json);
                }

                public void onFailed(int code, String message) {
                    BaseModule.add(json, "code", code);
                    BaseModule.add(json, "message", message);
                    bridgeContext.callBackResult(json);
                }
            });
        }catch (Exception e) {
            BaseModule.add(json, "code", PARAM_ERROR);
            BaseModule.add(json, "message", "userId is invalid");
            bridgeContext.callBackResult(json);
        }
    }

    /**
     * Reads the latest login result through the SDK on the current Activity and replies through
     * bridgeContext from a single result callback.
     */
    @GBridgeMethod(callName = "getLoginResult")
    public void getLoginResult (@GBridgeParam GBridgeContext bridgeContext) {
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().getLatestUserInfo(activity, new ILoginInfoCallback() {
            public void onResult(LatestUserInfo latestUserInfo) {
                JSONObject json = new JSONObject();
                // A non-null LatestUserInfo gives code 0 with token, sdkOpenId and the mapped
                // gameUserInfo; null gives code -1 with "fail". There is no separate failure
                // callback.
                if (latestUserInfo != null) {
                    BaseModule.add(json, "code", 0);
                    BaseModule.add(json, "message", "success");
                    BaseModule.add(json, "token", latestUserInfo.token);
                    BaseModule.add(json, "sdkOpenId", latestUserInfo.sdkOpenId);
                    GMUserInfo userInfo = GMUserInfoMapper.transform(latestUserInfo.gameUserInfo);
                    BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                } else {
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "fail");
                }
                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Synchronous counterpart of getLoginResult: the latest user info is read directly from the
     * SDK and the reply object is the method's return value.
     */
    @GBridgeMethod(sync = true, callName = "getLoginResultSync")
    public JSONObject getLoginResultSync(@GBridgeParam GBridgeContext bridgeContext) {
        LatestUserInfo latestUserInfo = Rocket.getInstance().getLatestUserInfoSync();
        SdkLog.i("SdkInteraction", "getLoginResultSync result:" + latestUserInfo);
        JSONObject json = new JSONObject();
        // The sync reply has only "token", "sdkOpenId" and "userInfo", with no "code" or "message"
        // as getLoginResult adds. A null latest-user-info is reported as code -1, "fail".
        if (latestUserInfo == null) {
            BaseModule.add(json, "code", -1);
            BaseModule.add(json, "message", "fail");
            return json;
        }
        BaseModule.add(json, "token", latestUserInfo.token);
        BaseModule.add(json, "sdkOpenId", latestUserInfo.sdkOpenId);
        GMUserInfo userInfo = GMUserInfoMapper.transform(latestUserInfo.gameUserInfo);
        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
        return json;
    }

    /**
     * Returns the tunnel given to the constructor, the same one every event in this class is
     * registered and sent on.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * Releases the guest account through the SDK and replies through bridgeContext, telling the
     * caller whether a logout is needed afterwards.
     */
    @GBridgeMethod(callName = "requestReleaseGuest")
    public void releaseGuest(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "start to call releaseGuest");
        Rocket.getInstance().releaseGuest(new ICallback<ReleaseResult>() {
            @Override
            public void onSuccess(ReleaseResult result) {
                SdkLog.i("SdkInteraction", "call releaseGuest onSuccess");
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "success");
                // "needLogout" appears only when the SDK returns a result; a null result still
                // replies code 0 with "success".
                if (result != null) {
                    BaseModule.add(json, "needLogout", result.needLogout);
                    SdkLog.i("SdkInteraction", "call releaseGuest onSuccess, result:" + result.needLogout);
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(ReleaseResult exception) {
                SdkLog.i("SdkInteraction", "call releaseGuest onFailed");
                JSONObject json = new JSONObject();
                int errorCode = -1;
                String errorMsg = "fail";
                if (exception != null) {
                    // Unlike the friend-chain handlers, a failure code of 0 is passed through
                    // unchanged here, so a failure reply can read code 0.
                    errorCode = exception.code;
                    errorMsg = exception.message;
                }
                BaseModule.add(json, "code", errorCode);
                BaseModule.add(json, "message", errorMsg);
                bridgeContext.callBackResult(json);
            }
        });
    }
    /**
     * Queries the cookie switch through the SDK and replies through bridgeContext with code,
     * message and status.
     */
    @GBridgeMethod(callName = "queryCookieSwitchStatusInterface")
    public void queryCookieSwitchStatus(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "queryCookieSwitchStatus");
        Rocket.getInstance().queryCookieSwitchStatus(new ICallback<CookieResult>() {
            @Override
            public void onSuccess(CookieResult result) {
                SdkLog.i("SdkInteraction", "queryCookieSwitchStatus -> onSuccess, result:"+result);
                JSONObject json = new JSONObject();
                // Every reply has "status": the SDK value when a result is present, and false for
                // a null result or any failure.
                if (result != null) {
                    BaseModule.add(json, "code", result.code);
                    BaseModule.add(json, "message", result.message);
                    BaseModule.add(json, "status", result.status);
                } else {
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "fail");
                    BaseModule.add(json, "status", false);
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(CookieResult exception) {
                SdkLog.i("SdkInteraction", "queryCookieSwitchStatus -> onFailed, exception:"+exception);
                JSONObject json = new JSONObject();
                int code = -1;
                String message = "fail";
                if (exception != null) {
                    code = exception.code;
                    message = exception.message;
                }
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);
                BaseModule.add(json, "status", false);
                bridgeContext.callBackResult(json);
            }
        });
    }
    /**
     * Sets the cookie switch to the given status and replies through bridgeContext with code and
     * message only.
     */
    @GBridgeMethod(callName = "modifyCookieSwitchStatusInterface")
    public void modifyCookieSwitchStatus(@GBridgeParam GBridgeContext bridgeContext, @GBridgeParam("status") boolean status) {
        SdkLog.i("SdkInteraction", "modifyCookieSwitchStatus, status: "+status);

        Rocket.getInstance().modifyCookieSwitchStatus(status, new ICallback<CookieResult>() {
            @Override
            public void onSuccess(CookieResult result) {
                SdkLog.i("SdkInteraction", "modifyCookieSwitchStatus -> onSuccess, result:"+result);
                JSONObject json = new JSONObject();
                // A null success result is reported as code -1 with "fail", the same as a failure
                // with no payload.
                if (result != null) {
                    BaseModule.add(json, "code", result.code);
                    BaseModule.add(json, "message", result.message);
                } else {
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "fail");
                }
                bridgeContext.callBackResult(json);
            }
            @Override
            public void onFailed(CookieResult exception) {
                SdkLog.i("SdkInteraction", "modifyCookieSwitchStatus -> onFailed, exception:"+exception);
                JSONObject json = new JSONObject();
                int code = -1;
                String message = "fail";
                if (exception != null) {
                    code = exception.code;
                    message = exception.message;
                }
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);

                bridgeContext.callBackResult(json);
            }
        });
    }
    /**
     * Reads the account code through the SDK and replies through bridgeContext with code, message,
     * accountCode and accountPassword.
     */
    @GBridgeMethod(callName = "queryAccountCodeInterface")
    public void queryAccountCode(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "queryAccountCodeInterface");
        Rocket.getInstance().queryAccountCode(new ICallback<AccountCodeResult>() {
            @Override
            public void onSuccess(AccountCodeResult result) {
                SdkLog.i("SdkInteraction", "queryAccountCodeInterface -> onSuccess");
                JSONObject json = new JSONObject();
                // Both accountCode and accountPassword from the result are put in the reply, so
                // the password reaches the bridge caller in plain form.
                if (result != null) {
                    BaseModule.add(json, "code", result.code);
                    BaseModule.add(json, "message", result.message);
                    BaseModule.add(json, "accountCode", result.accountCode);
                    BaseModule.add(json, "accountPassword", result.accountPassword);
                } else {
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "fail");
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(AccountCodeResult exception) {
                SdkLog.i("SdkInteraction", "queryAccountCodeInterface -> onFailed, exception:"+exception);
                JSONObject json = new JSONObject();
                int code = -1;
                String message = "fail";
                if (exception != null) {
                    code = exception.code;
                    message = exception.message;
                }
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);
                bridgeContext.callBackResult(json);

            }
        });
    }
    /**
     * Creates an account code protected by the caller's password; the reply echoes the accountCode
     * and accountPassword the SDK reports back.
     */
    @GBridgeMethod(callName = "createAccountCodeInterface")
    public void createAccountCode(@GBridgeParam GBridgeContext bridgeContext, @GBridgeParam("accountPassword") String accountPassword) {
        SdkLog.i("SdkInteraction", "createAccountCodeInterface");
        Rocket.getInstance().createAccountCode(accountPassword, new ICallback<AccountCodeResult>() {
            @Override
            public void onSuccess(AccountCodeResult result) {
                SdkLog.i("SdkInteraction", "createAccountCodeInterface -> onSuccess");
                JSONObject json = new JSONObject();
                if (result != null) {
                    BaseModule.add(json, "code", result.code);
                    BaseModule.add(json, "message", result.message);
                    BaseModule.add(json, "accountCode", result.accountCode);
                    BaseModule.add(json, "accountPassword", result.accountPassword);
                } else {
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "fail");
                }
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(AccountCodeResult exception) {
                SdkLog.i("SdkInteraction", "createAccountCodeInterface -> onFailed, exception:"+exception);
                JSONObject json = new JSONObject();
                int code = -1;
                String message = "fail";
                if (exception != null) {
                    code = exception.code;
                    message = exception.message;
                }
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);
                bridgeContext.callBackResult(json);

            }
        });
    }
    /**
     * Changes the account password on the current Activity and replies on
     * MODIFY_ACCOUNT_PASSWORD_RESULT rather than through bridgeContext; the event is registered
     * before the SDK call.
     */
    @GBridgeMethod(callName = "modifyAccountPasswordInterface")
    public void modifyAccountPassword(@GBridgeParam GBridgeContext bridgeContext, @GBridgeParam("oldAccountPassword") String oldAccountPassword, @GBridgeParam("newAccountPassword") String newAccountPassword) {
        SdkLog.i("SdkInteraction", "modifyAccountPasswordInterface");
        GBridgeManager.registerEvent(mTunnel, MODIFY_ACCOUNT_PASSWORD_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        // Both the old and the new password are passed to the SDK unchanged; no comparison or
        // format check is made on either here.
        Rocket.getInstance().modifyAccountPassword(activity, oldAccountPassword, newAccountPassword, new ICallback<AccountCodeResult>() {
            @Override
            public void onSuccess(AccountCodeResult result) {
                SdkLog.i("SdkInteraction", "modifyAccountPasswordInterface -> onSuccess");
                JSONObject json = new JSONObject();
                if (result != null) {
                    BaseModule.add(json, "code", result.code);
                    BaseModule.add(json, "message", result.message);
                    BaseModule.add(json, "accountCode", result.accountCode);
                    BaseModule.add(json, "accountPassword", result.accountPassword);
                } else {
                    BaseModule.add(json, "code", -1);
                    BaseModule.add(json, "message", "fail");
                }
                GBridgeManager.sendEvent(mTunnel, MODIFY_ACCOUNT_PASSWORD_RESULT, json);
            }

            @Override
            public void onFailed(AccountCodeResult exception) {
                SdkLog.i("SdkInteraction", "modifyAccountPasswordInterface -> onFailed, exception:"+exception);
                JSONObject json = new JSONObject();
                int code = -1;
                String message = "fail";
                if (exception != null) {
                    code = exception.code;
                    message = exception.message;
                }
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);

                GBridgeManager.sendEvent(mTunnel, MODIFY_ACCOUNT_PASSWORD_RESULT, json);
            }
        });
    }
    /**
     * Logs in with an account code and password on the current Activity and replies on
     * LOGIN_ACCOUNT_CODE_RESULT, registered before the SDK call.
     */
    @GBridgeMethod(callName = "accountCodeLoginInterface")
    public void loginAccountCode(@GBridgeParam GBridgeContext bridgeContext, @GBridgeParam("accountCode") String accountCode, @GBridgeParam("accountPassword") String accountPassword) {
        SdkLog.i("SdkInteraction", "accountCodeLoginInterface");
        GBridgeManager.registerEvent(mTunnel, LOGIN_ACCOUNT_CODE_RESULT );
        Activity activity = mApplication.getCurrentActivity();

        Rocket.getInstance().accountCodeLogin(activity, accountCode, accountPassword,new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                SdkLog.i("SdkInteraction", "accountCodeLoginInterface -> onSuccess");
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "login success");
                // Unlike the other login handlers, the SDK's result code and message are not
                // logged on success; token and userInfo are added only when both the result and
                // its data are non-null.
                if (result != null && result.data != null) {
                    BaseModule.add(json, "token", result.data.getToken());
                    GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                    BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                }
                GBridgeManager.sendEvent(mTunnel, LOGIN_ACCOUNT_CODE_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                SdkLog.i("SdkInteraction", "accountCodeLoginInterface -> onFailed, exception:"+exception);
                JSONObject json = new JSONObject();
                // The SDK code and message are used when a result exists; with no result the code
                // falls back to -1.
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "");
                GBridgeManager.sendEvent(mTunnel, LOGIN_ACCOUNT_CODE_RESULT, json);

            }
        });
    }

}
