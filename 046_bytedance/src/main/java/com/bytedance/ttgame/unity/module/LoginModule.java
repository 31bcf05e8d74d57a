/*
 * Exposes the account and login features of the Rocket SDK singleton to a scripting host through
 * UNBridge. Each method tagged with UNBridgeMethod is reachable under its callName, calls one
 * Rocket operation, and turns the typed result into a JSONObject. Replies travel one of two ways.
 * Methods that take an UNBridgeContext answer through callBackResult, while the others register a
 * named event first and later send the JSON on it with UNBridge.sendEvent. Methods that need an
 * Activity read it from the GameApplication given to the constructor, and several post their
 * Rocket call to the main-thread executor, so the bridge call returns before the SDK work starts.
 * Success payloads use code 0, usually with a token and a mapped userInfo, and failures carry the
 * SDK's code and message, or -1 when the SDK hands back null.
 */
package com.bytedance.ttgame.unity.module;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.unity.data.mapper.GMUserInfoMapper;
import com.bytedance.ttgame.unity.data.model.GMAgeGateResultKt;
import com.bytedance.ttgame.unity.data.model.GMDetailErrorInfo;
import com.bytedance.ttgame.unity.data.model.GMUserInfo;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no per-call state beyond the application reference: each bridge method builds a fresh
 * JSONObject inside its own callback, so overlapping calls do not share payloads. Two overlapping
 * calls to the same event-based method, such as requestLogin, both send on the same event name, so
 * their replies cannot be told apart by name alone.
 */
public class LoginModule implements BaseModule {

    /**
     * Event name for login; it is registered on every call of login, and both callbacks send on
     * it, so one name carries success and failure alike.
     */
    private static final String LOGIN_RESULT = "requestLoginResult";

    private static final String LOGOUT_RESULT = "requestLogoutResult";

    /**
     * Event carrying the outcome of authLogin, for both success and failure.
     */
    private static final String AUTH_LOGIN_RESULT = "authLoginInterfaceResult";

    /**
     * Event carrying the outcome of authBindNoUI; its failure payload may also include userInfo.
     */
    private static final String AUTH_BIND_RESULT = "authBindInterfaceResult";

    /**
     * Event carrying the outcome of connectAccount.
     */
    private static final String AUTH_CONNECT_RESULT = "authConnectInterfaceResult";

    /**
     * Event carrying the later outcome of bindUser, which also returns an int synchronously.
     */
    private static final String BIND_RESULT = "requestBindResult";

    /**
     * Event for SuccessionCodeLogin; it is registered inside the posted Runnable, not on the
     * bridge thread.
     */
    private static final String SUCCESSION_LOGIN_INTERFACE_RESULT = "successionLoginInterfaceResult";

    /**
     * Event for changeSuccessionCode, registered inside the posted Runnable just before the Rocket
     * call.
     */
    private static final String CHANGE_SUCCESSION_CODE_INTERFACE_RESULT = "changeSuccessionCodeInterfaceResult";

    /**
     * Event for ageGate. Its payload always has code 0, and the gate's decision is in a separate
     * result key.
     */
    private static final String AGE_GATE_RESULT = "ageGateResult";

    /**
     * Used only by querySdkOpenId when the user id cannot be used. It is kept apart from the
     * generic -1 fallback, so the host can tell a bad argument (-1001) from a null SDK result
     * (-1).
     */
    private static final int PARAM_ERROR = -1001;

    /**
     * Source of the current Activity, read on each call rather than cached, so Rocket receives
     * whatever Activity is current when the method runs. In the main-thread methods the read
     * happens inside the Runnable, that is, when the posted task executes, not when the bridge
     * call arrives.
     */
    private GameApplication mApplication;

    /**
     * The application must be non-null: every method that needs an Activity calls
     * getCurrentActivity on it without a check.
     */
    public LoginModule(GameApplication application) {
        mApplication = application;
    }

    /**
     * Interactive login. It registers requestLoginResult, starts Rocket.login with the current
     * Activity and returns at once. The outcome arrives later as an event, which is why the method
     * takes no UNBridgeContext.
     */
    @UNBridgeMethod(callName = "requestLogin")
    public void login() {
        SdkLog.i("SdkInteraction", "login");
        // Registration comes before Rocket.login, so the name is already registered before either
        // callback calls sendEvent on it, even if the SDK answers synchronously.
        UNBridge.registerEvent(LOGIN_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                JSONObject json = new JSONObject();
                // The reply code is fixed at 0 on success, and result.code is only logged. A
                // UserInfoResult carrying code 7 in onSuccess therefore still reaches the host as
                // code 0.
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "login success");
                // A null result still counts as success. The host then gets only code and message,
                // with no token or userInfo keys.
                if (result == null) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(json,"token", result.data.getToken());
                        // GMUserInfoMapper.transform turns the SDK's ExtraData into the
                        // host-facing GMUserInfo, and JsonMapper serialises it as a nested value
                        // under userInfo. The token sits beside it at the top level.
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                UNBridge.sendEvent(LOGIN_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                // On failure the SDK's own code and message pass through unchanged. Only a null
                // result is replaced, by code -1 and a fixed message naming the null.
                BaseModule.add(json, "code", result != null ? result.code : -1);
                BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");
                UNBridge.sendEvent(LOGIN_RESULT, json);
            }
        });
    }

    /**
     * Synchronous query answered directly by Rocket.isLogin, with no callback or event.
     */
    @UNBridgeMethod(callName = "requestLoginState", sync = true)
    public boolean isLogin() {
        SdkLog.i("SdkInteraction", "isLogin");
        return Rocket.getInstance().isLogin();
    }

    /**
     * Logout answers through the bridge context instead of an event. The success reply carries
     * only code 0 and a message, never user data, even though the callback receives a
     * UserInfoResult.
     */
    @UNBridgeMethod(callName = "requestLogout")
    public void logout(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "logout");
        // The Activity is read on the calling thread. Unlike autoLogin, logout is not posted to
        // the main thread.
        Activity activity = mApplication.getCurrentActivity();

        Rocket.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "logout success");
                bridgeContext.callBackResult(json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json,"code", result != null ? result.code : -1);
                BaseModule.add(json,"message", result != null ? result.message : "result = null");
                bridgeContext.callBackResult(json);
            }
        });
    }

    /**
     * Silent auto login. The whole Rocket call is posted to the main thread, so this method
     * returns before autoLoginNoUI runs, and the host learns the outcome only through
     * bridgeContext.callBackResult.
     */
    @UNBridgeMethod(callName = "autoLoginInterface")
    public void autoLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLogin.");
        // The Runnable and the callback capture bridgeContext, so it stays reachable until one of
        // the callbacks answers it.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().autoLoginNoUI(new IAccountCallback<UserInfoResult>(){
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "auto login success");
                        // The payload has the same shape as login: code 0 and a message, plus
                        // token and userInfo only when both result and result.data are non-null.
                        if (result == null) {
                            SdkLog.i("SdkInteraction", "auto login success, UserInfoResult = null");
                        } else {
                            SdkLog.i("SdkInteraction", "auto login success, code:" + result.code + ", message:" + result.message);
                            if (result.data != null) {
                                BaseModule.add(json,"token", result.data.getToken());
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
     * Guest login runs on the calling thread with the current Activity and answers through the
     * bridge context. Apart from the Rocket entry point and the message strings, its payload
     * matches the other login variants.
     */
    @UNBridgeMethod(callName = "guestLoginInterface")
    public void guestLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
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
                        BaseModule.add(json,"token", result.data.getToken());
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
     * Logs in with the last used account. Like autoLogin, the call is posted to the main thread
     * and answered through the bridge context.
     */
    @UNBridgeMethod(callName = "lastLoginInterface")
    public void lastAccountLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "lastAccountLogin.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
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
                                BaseModule.add(json,"token", result.data.getToken());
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
     * Switches to a stored account by id. The id arrives as a string and is parsed inside the
     * posted Runnable, so a bad id is noticed only after the bridge call has returned.
     */
    @UNBridgeMethod(callName = "switchLoginInterface")
    public void switchAccount(@UNBridgeParam("userId") String id, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "switchAccount.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // userId starts at 0 and stays 0 when parsing fails. Long.parseLong throws
                // NumberFormatException for null, empty or non-numeric input such as "12ab", and
                // for "9223372036854775808", one past Long.MAX_VALUE. The exception is logged and
                // switchAccountNoUI is still called with 0.
                long userId = 0;
                try {
                    userId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    SdkLog.i("SdkInteraction", "switchAccount. parse userId to long failed.");
                }
                // The ISwitchCallback payloads are built like the login ones, except that the
                // failure path can also carry detailErrorInfo.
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
                                BaseModule.add(json,"token", result.data.getToken());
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
                        // Only switchAccount and authLogin attach detailErrorInfo. When the failed
                        // result carries one, GMUserInfoMapper.transformDetailErrorInfo maps it,
                        // and it is added as a nested value beside code and message.
                        if (exception != null && exception.detailErrorInfo != null) {
                            GMDetailErrorInfo detailErrorInfo = GMUserInfoMapper.transformDetailErrorInfo(exception.detailErrorInfo);
                            BaseModule.add(json, "detailErrorInfo", JsonMapper.toJson(detailErrorInfo));
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onLogout(@Nullable UserInfoResult result) {

                    }
                });
            }
        });
    }

    /**
     * Third-party login by type. The int type goes to Rocket.authLogin unchanged, and the outcome
     * is sent on authLoginInterfaceResult rather than through a bridge context.
     */
    @UNBridgeMethod(callName = "authLoginInterface")
    public void authLogin(@UNBridgeParam("type") int loginType) {
        SdkLog.i("SdkInteraction", "authLogin.");
        Activity activity = mApplication.getCurrentActivity();
        // Registered after reading the Activity but before the Rocket call, so the event name
        // exists before either callback can send on it.
        UNBridge.registerEvent(AUTH_LOGIN_RESULT);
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
                        BaseModule.add(json,"token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                UNBridge.sendEvent(AUTH_LOGIN_RESULT, json);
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
                UNBridge.sendEvent(AUTH_LOGIN_RESULT, json);
            }
        });
    }

    /**
     * Unbinds the account of the given type and answers through the bridge context. On success the
     * payload still carries token and userInfo whenever result.data is present.
     */
    @UNBridgeMethod(callName = "unBindInterface")
    public void unBindNoUI(@UNBridgeParam("type") int type, @UNBridgeParam UNBridgeContext bridgeContext) {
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
                        BaseModule.add(json,"token", result.data.getToken());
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
     * Binds a third-party account of the given type. The outcome goes to authBindInterfaceResult
     * rather than to a bridge context.
     */
    @UNBridgeMethod(callName = "authBindInterface")
    public void authBindNoUI(@UNBridgeParam("type") int type) {
        SdkLog.i("SdkInteraction", "authBindNoUI.");
        UNBridge.registerEvent(AUTH_BIND_RESULT);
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
                        BaseModule.add(json,"token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                UNBridge.sendEvent(AUTH_BIND_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                // This is the only failure handler that forwards user info. If the failed result
                // still has data, its ExtraData is mapped and added as userInfo, so a failure
                // reply can hold userInfo alongside the SDK's failure code.
                if (exception != null && exception.data != null) {
                    GMUserInfo userInfo = GMUserInfoMapper.transform(exception.data.getExtraData());
                    BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                }
                UNBridge.sendEvent(AUTH_BIND_RESULT, json);
            }
        });
    }

    /**
     * Handles a bind conflict for the given type, answering through the bridge context with the
     * usual token and userInfo payload on success.
     */
    @UNBridgeMethod(callName = "handleBindErrorInterface")
    public void forceRebindNoUI(@UNBridgeParam("type") int type,
                                @UNBridgeParam("force") boolean force,
                                @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "forceRebindNoUI.");
        Activity activity = mApplication.getCurrentActivity();
        // The host's boolean force becomes the int flag Rocket.forceRebindNoUI takes: true is
        // passed as 1 and false as 0.
        Rocket.getInstance().forceRebindNoUI(activity, type, force ? 1 : 0, new IAccountCallback<UserInfoResult>(){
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
                        BaseModule.add(json,"token", result.data.getToken());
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
     * Creates a succession code from the supplied string on the main thread. It answers through
     * the bridge context with the succession id and code taken from result.data.
     */
    @UNBridgeMethod(callName = "createSuccessionCodeInterface")
    public void createSuccessionCodeInterface(@UNBridgeParam("successionCode") String successionCode,
                                              @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "createSuccessionCodeInterface.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = mApplication.getCurrentActivity();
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
                            if (result.data != null) {
                                // The SDK fields succession_id and succession_code are renamed to
                                // the camelCase keys successionId and successionCode. Both keys
                                // are left out when result or result.data is null.
                                BaseModule.add(json,"successionId", result.data.succession_id);
                                BaseModule.add(json, "successionCode", result.data.succession_code);
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable SuccessionCodeResult exception) {
                        // Code and message are resolved once into locals, so the log line and the
                        // reply use the same values. A null result yields -1.
                        int code = exception != null ? exception.code : -1;
                        String message = exception != null ? exception.message : "UserInfoResult == null";
                        SdkLog.i("SdkInteraction", "createSuccessionCodeInterface success, code:" + code + ", message:" + message);
                        JSONObject json = new JSONObject();
                        BaseModule.add(json,"code", code);
                        BaseModule.add(json,"message", message);
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Logs in with a succession id and code pair on the main thread. Unlike create and query, the
     * reply goes out as an event on successionLoginInterfaceResult.
     */
    @UNBridgeMethod(callName = "successionLoginInterface")
    public void SuccessionCodeLogin(@UNBridgeParam("successionId") String successionId,
                               @UNBridgeParam("successionCode") String successionCode,
                               @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "SuccessionCodeLogin.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {

                Activity activity = mApplication.getCurrentActivity();
                // Registered inside the Runnable, immediately before loginNoUIWithSuccessionCode,
                // so the registration also happens on the main thread.
                UNBridge.registerEvent(SUCCESSION_LOGIN_INTERFACE_RESULT);
                // Both strings are wrapped as given into a SuccessionCodeInfo. This method does no
                // checking of its own before handing them to Rocket.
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
                                BaseModule.add(json,"token", result.data.getToken());
                                GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                                BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                            }
                        }
                        UNBridge.sendEvent(SUCCESSION_LOGIN_INTERFACE_RESULT, json);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                        UNBridge.sendEvent(SUCCESSION_LOGIN_INTERFACE_RESULT, json);
                    }
                });
            }
        });
    }

    /**
     * Reads the current succession code with no arguments, on the main thread. It replies through
     * the bridge context with the same successionId and successionCode keys as the create call.
     */
    @UNBridgeMethod(callName = "querySuccessionCodeInterface")
    public void querySuccessionCodeInterface(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "querySuccessionCodeInterface.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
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
                                BaseModule.add(json,"successionId", result.data.succession_id);
                                BaseModule.add(json, "successionCode", result.data.succession_code);
                            }
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable SuccessionCodeResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        // A null failure result gives code -1 with a message naming
                        // SuccessionCodeResult, the type this callback receives.
                        BaseModule.add(json, "message", exception != null ? exception.message : "SuccessionCodeResult == null");
                        bridgeContext.callBackResult(json);
                    }
                });
            }
        });
    }

    /**
     * Replaces the succession code using the current Activity. Like SuccessionCodeLogin, it
     * reports on an event, changeSuccessionCodeInterfaceResult, that is registered inside the
     * posted Runnable.
     */
    @UNBridgeMethod(callName = "changeSuccessionCodeInterface")
    public void changeSuccessionCode(@UNBridgeParam("successionCode") String successionCode,
                                     @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "changeSuccessionCodeInterface.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = mApplication.getCurrentActivity();
                UNBridge.registerEvent(CHANGE_SUCCESSION_CODE_INTERFACE_RESULT);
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
                            // Succession fields are copied only when data is present, so a
                            // successful change with null data reports code 0 and no id or code.
                            if (result.data != null) {
                                BaseModule.add(json,"successionId", result.data.succession_id);
                                BaseModule.add(json, "successionCode", result.data.succession_code);
                            }
                        }
                        UNBridge.sendEvent(CHANGE_SUCCESSION_CODE_INTERFACE_RESULT, json);
                    }

                    @Override
                    public void onFailed(@Nullable SuccessionCodeResult exception) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", exception != null ? exception.code : -1);
                        BaseModule.add(json, "message", exception != null ? exception.message : "SuccessionCodeResult == null");
                        UNBridge.sendEvent(CHANGE_SUCCESSION_CODE_INTERFACE_RESULT, json);
                    }
                });
            }
        });
    }

    /**
     * Verifies an activation code without UI on the main thread. On success it returns the same
     * token and userInfo payload as a normal login through the bridge context.
     */
    @UNBridgeMethod(callName = "loginWithActivationCode")
    public void loginWithActivationCode(@UNBridgeParam("activationCode") String activationCode,
                                     @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "loginWithActivationCode.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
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
                                BaseModule.add(json,"token", result.data.getToken());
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
     * Same flow as loginWithActivationCode except for the Rocket entry point. The replies use
     * identical keys, so the host tells the two apart only by which call it made.
     */
    @UNBridgeMethod(callName = "loginByQuoteWithActivationCode")
    public void loginByQuoteWithActivationCode(@UNBridgeParam("activationCode") String activationCode,
                                        @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "loginByQuoteWithActivationCode.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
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
                                BaseModule.add(json,"token", result.data.getToken());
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
     * Connects an account of the given type. The result is sent on authConnectInterfaceResult, and
     * unlike authLogin the failure reply has no detailErrorInfo.
     */
    @UNBridgeMethod(callName = "authConnectInterface")
    public void connectAccount(@UNBridgeParam("type") int type) {
        SdkLog.i("SdkInteraction", "connectAccount.");
        UNBridge.registerEvent(AUTH_CONNECT_RESULT);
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
                        BaseModule.add(json,"token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }
                UNBridge.sendEvent(AUTH_CONNECT_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", exception != null ? exception.code : -1);
                BaseModule.add(json, "message", exception != null ? exception.message : "UserInfoResult == null");
                UNBridge.sendEvent(AUTH_CONNECT_RESULT, json);
            }
        });
    }

    /**
     * Marked sync, yet the deletion is posted to the main thread. The method returns true as soon
     * as the task is queued, before the id is parsed or anything is deleted, so true only means
     * the task was posted.
     */
    @UNBridgeMethod(callName = "deleteUserInterface", sync = true)
    public boolean deleteHistoryAccount(@UNBridgeParam("userId") String id) {
        SdkLog.i("SdkInteraction", "deleteHistoryAccount.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // As in switchAccount, an unparsable or null id falls back to 0, and
                // deleteHistoryAccount is still called with that 0.
                long userId = 0;
                try {
                    userId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    SdkLog.i("SdkInteraction", "deleteHistoryAccount. parse userId to long failed.");
                }
                Rocket.getInstance().deleteHistoryAccount(userId, new IAccountCallback<Boolean>() {
                    // Both outcomes are only logged at verbose level. Nothing is sent back to the
                    // host, so a failed delete does not reach it.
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
        return true;
    }

    /**
     * Fetches the stored accounts on the main thread and returns them through the bridge context
     * as a list under userInfos.
     */
    @UNBridgeMethod(callName = "historyUsersInterface")
    public void getHistoryAccount(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getHistoryAccount.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
                    @Override
                    public void onSuccess(@Nullable List<ExtraData> result) {
                        JSONObject json = new JSONObject();
                        BaseModule.add(json, "code", 0);
                        BaseModule.add(json, "message", "get history account success");
                        // Null and empty lists are handled alike: the reply has code 0 and the
                        // message but no userInfos key. For a list of two ExtraData entries, the
                        // loop produces a two-element list of GMUserInfo in the same order.
                        if (result != null && !result.isEmpty()) {
                            // Sized to the input up front because the loop maps exactly one
                            // GMUserInfo per ExtraData entry.
                            List<GMUserInfo> userInfos = new ArrayList<>(result.size());
                            GMUserInfo userInfo = null;
                            for (ExtraData data : result) {
                                userInfo = GMUserInfoMapper.transform(data);
                                userInfos.add(userInfo);
                            }
                            BaseModule.add(json, "userInfos", JsonMapper.toJson(userInfos));
                        }
                        bridgeContext.callBackResult(json);
                    }

                    @Override
                    public void onFailed(@Nullable List<ExtraData> exception) {
                        // The failure argument is not read. Every failure reports code -1 with a
                        // fixed message.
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
     * Synchronous check delegated to Rocket.isCanAutoLoginNoUI. It returns its boolean directly,
     * with no callback.
     */
    @UNBridgeMethod(callName = "canAutoLoginInterface", sync = true)
    public boolean isCanAutoLogin() {
        SdkLog.i("SdkInteraction", "isCanAutoLogin.");
        return Rocket.getInstance().isCanAutoLoginNoUI();
    }

    /**
     * Both synchronous and event-based: the int returned by Rocket.bindUser goes straight back to
     * the caller, while the bind outcome arrives later on requestBindResult.
     */
    @UNBridgeMethod(callName = "requestBind", sync = true)
    public int bindUser() {
        SdkLog.i("SdkInteraction", "bindUser.");
        // Registered before bindUser is called, so the event exists even if the callback fires
        // before bindUser returns its int.
        UNBridge.registerEvent(BIND_RESULT);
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
                        BaseModule.add(json,"token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
                        // bindType and bindStatus are added only when ExtraData exists and its
                        // bindType is nonzero. A bindType of 0 leaves both keys out, so bindStatus
                        // never appears on its own.
                        if (result.data.getExtraData() != null && result.data.getExtraData().getBindType() != 0) {
                            BaseModule.add(json,"bindType", result.data.getExtraData().getBindType());
                            BaseModule.add(json, "bindStatus", result.data.getExtraData().getBindStatus());
                        }
                    }
                }
                UNBridge.sendEvent(BIND_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", result != null ? result.code : -1);
                BaseModule.add(json, "message", result != null ? result.message : "UserInfoResult == null");
                UNBridge.sendEvent(BIND_RESULT, json);
            }
        });
    }

    /**
     * Auto login variant whose callback receives a PeerNetworkUserInfoResult. It is posted to the
     * main thread and answered through the bridge context.
     */
    @UNBridgeMethod(callName = "autoLoginWithPoorNetworkInterface")
    public void autoLoginWithPoorNetworkInterface(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLoginWithPoorNetwork.");
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = mApplication.getCurrentActivity();
                Rocket.getInstance().autoLoginWithPoorNetwork(activity, new IAccountCallback<PeerNetworkUserInfoResult>(){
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
                                BaseModule.add(json,"token", result.data.getToken());
                                // sdkOpenId is read from the result itself, not from result.data,
                                // yet it is written only inside the data check. A result with null
                                // data therefore yields neither token nor sdkOpenId.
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
     * Checks a permission of the given type through an ICallback. Unlike the login methods, which
     * force code 0 on success, it passes the SDK's code through, and the flag reaches the host
     * under havePermission.
     */
    @UNBridgeMethod(callName = "hasOpenFriendChainPermission")
    public void hasOpenFriendChainPermission(@UNBridgeParam UNBridgeContext bridgeContext, @UNBridgeParam("type") int type) {
        SdkLog.v("SdkInteraction", "start to hasOpenFriendChainPermission with type:" + type);
        Rocket.getInstance().hasOpenFriendChainPermission(type, new ICallback<ChainPermissionResult>(){
            @Override
            public void onSuccess(ChainPermissionResult result) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", result.code);
                BaseModule.add(json, "message", result.message);
                BaseModule.add(json, "havePermission", result.hasPermission);
                bridgeContext.callBackResult(json);
                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onSuccess callback:" + result.code);
            }

            @Override
            public void onFailed(ChainPermissionResult result) {
                JSONObject json = new JSONObject();
                // The defaults apply when result is null: code -1, message "fail", and no
                // permission. A non-null result with code 0 still reports -1, so a failure never
                // shows code 0, while code 1002 would pass through as 1002. Message and permission
                // come from the result whenever it is non-null.
                int errorCode = -1;
                String errorMsg = "fail";
                boolean hasPermission = false;
                if(null != result){
                    if(0 != result.code){
                        errorCode = result.code;
                    }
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
     * Fetches the IRocketApi component from Rocket by its interface class, casts it, and forwards
     * the boolean. No reply is sent, so the host gets no confirmation.
     */
    @UNBridgeMethod(callName = "setupFacebookAutoEnabled")
    public void setupFacebookAutoEnabled(@UNBridgeParam("autoEnabled") boolean autoEnabled) {
        SdkLog.i("SdkInteraction", "setupFacebookAutoEnabled.");
        ((IRocketApi)Rocket.getInstance().getComponent(IRocketApi.class)).setupFacebookAutoEnabled(autoEnabled);
    }

    /**
     * Runs Rocket.multiVisitorLogin, whose success is reported as a created visitor. It answers
     * through the bridge context with the usual token and userInfo payload.
     */
    @UNBridgeMethod(callName = "multiGuestLoginInterface")
    public void multiVisitorLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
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
                        BaseModule.add(json,"token", result.data.getToken());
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
     * Shows the age gate for the current Activity and reports its boolean outcome on
     * ageGateResult. The reply always has code 0, so a false decision appears only in the result
     * key, never as an error code.
     */
    @UNBridgeMethod(callName = "ageGateInterface")
    public void ageGate(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "ageGate");
        // Registered before Rocket.ageGate so the event name exists when onResult sends on it.
        UNBridge.registerEvent(AGE_GATE_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().ageGate(activity, new IAgeGateCallback() {
            @Override
            public void onResult(boolean result) {
                SdkLog.i("SdkInteraction", "ageGate onResult:" + result);
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "success");
                BaseModule.add(json, "result", result);
                UNBridge.sendEvent(AGE_GATE_RESULT, json);
            }
        });
    }

    /**
     * Asks the SDK for an age-gate verdict. A non-null AgeGateResult, whether on success or
     * failure, is converted as a whole by GMAgeGateResultKt.transformAgeGateResult and serialised,
     * so the reply's keys come from that model and not from hand-built code and message keys.
     */
    @UNBridgeMethod(callName = "judgeAgeGateInterface")
    public void judgeAgeGate(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "judgeAgeGate");
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(@Nullable AgeGateResult ageGateResult) {
                if (ageGateResult != null) {
                    JSONObject json = JsonMapper.toJson(GMAgeGateResultKt.transformAgeGateResult(ageGateResult));
                    bridgeContext.callBackResult(json);
                } else {
                    // Hand-built JSON is used only for a null result: code 0 on this success path,
                    // and -1 on the failure path.
                    SdkLog.i("SdkInteraction", "judge age gate success, AgeGateResult == null");
                    JSONObject json = new JSONObject();
                    BaseModule.add(json, "code", 0);
                    BaseModule.add(json, "message", "judge age gate success");
                    bridgeContext.callBackResult(json);
                }
            }

            @Override
            public void onFailed(@Nullable AgeGateResult exception) {
                JSONObject json;
                if (exception != null) {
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
     * Fire and forget: the status goes to Rocket with no callback and no reply to the host.
     */
    @UNBridgeMethod(callName = "modifyAgeGateStatusInterface")
    public void modifyAgeGateStatus(@UNBridgeParam("status") boolean status) {
        SdkLog.i("SdkInteraction", "modifyAgeGateStatus status:" + status);
        Rocket.getInstance().modifyAgeGateStatus(status);
    }

    /**
     * Reads the stored status synchronously and logs it before returning it to the caller.
     */
    @UNBridgeMethod(callName = "queryAgeGateStatusInterface", sync = true)
    public boolean queryAgeGateStatus() {
        SdkLog.i("SdkInteraction", "queryAgeGateStatus");
        boolean status = Rocket.getInstance().queryAgeGateStatus();
        SdkLog.i("SdkInteraction", "queryAgeGateStatus status:" + status);
        return status;
    }

    /**
     * Looks up the SDK open id for a user id given as a string. A single JSONObject is created
     * first and filled by whichever path runs: the success callback, the failure callback or the
     * catch block.
     */
    @UNBridgeMethod(callName = "querySdkOpenId")
    public void querySdkOpenId(@UNBridgeParam("userId") String userIdString,
                               @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "querySdkOpenId");
        JSONObject json = new JSONObject();
        try {
            // Parsing happens inside the try, so input such as "abc" or null throws before Rocket
            // is reached, and the catch replies with -1001 and "userId is invalid". Because the
            // catch takes any Exception, anything thrown synchronously by querySdkOpenIdWithUserId
            // is reported the same way.
            long userId = Long.parseLong(userIdString);
            Rocket.getInstance().querySdkOpenIdWithUserId(userId, new QuerySdkOpenIdCallback() {
                @Override
                public void onSuccess(String sdkOpenId) {
                    // The success reply carries only sdkOpenId and no code key, so success is
                    // recognised by sdkOpenId being present rather than by code 0.
                    BaseModule.add(json,"sdkOpenId", sdkOpenId);
                    bridgeContext.callBackResult(json);
                }

                @Override
                public void onFailed(int code, String message) {
                    // The failure code and message arrive as plain arguments and are forwarded
                    // unchanged, with no -1 fallback.
                    BaseModule.add(json,"code", code);
                    BaseModule.add(json,"message", message);
                    bridgeContext.callBackResult(json);
                }
            });
        } catch (Exception e) {
            BaseModule.add(json, "code", PARAM_ERROR);
            BaseModule.add(json, "message", "userId is invalid");
            bridgeContext.callBackResult(json);
        }
    }

    /**
     * Fetches the most recent login info for the current Activity and replies through the bridge
     * context with code, message, token, sdkOpenId and userInfo.
     */
    @UNBridgeMethod(callName = "getLoginResult")
    public void getLoginResult(@UNBridgeParam UNBridgeContext bridgeContext) {
        Activity activity = mApplication.getCurrentActivity();
        Rocket.getInstance().getLatestUserInfo(activity, new ILoginInfoCallback(){
            @Override
            public void onResult(LatestUserInfo latestUserInfo) {
                JSONObject json = new JSONObject();
                // A null LatestUserInfo is the only failure path here, giving code -1 and message
                // "fail". Any non-null value counts as success with code 0.
                if (latestUserInfo != null) {
                    BaseModule.add(json, "code", 0);
                    BaseModule.add(json, "message", "success");
                    BaseModule.add(json,"token", latestUserInfo.token);
                    BaseModule.add(json,"sdkOpenId", latestUserInfo.sdkOpenId);
                    // userInfo is built from gameUserInfo through GMUserInfoMapper.transform and
                    // nested as JSON, in the same way as the login callbacks' userInfo.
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
     * Blocking counterpart of getLoginResult. Rocket.getLatestUserInfoSync runs on the calling
     * thread, and the JSON built from its answer is returned directly as the method's value.
     */
    @UNBridgeMethod(callName = "getLoginResultSync", sync = true)
    public JSONObject getLoginResultSync(@UNBridgeParam UNBridgeContext bridgeContext) {
        LatestUserInfo latestUserInfo = Rocket.getInstance().getLatestUserInfoSync();
        SdkLog.i("SdkInteraction", "getLoginResultSync result:" + latestUserInfo);
        JSONObject json = new JSONObject();
        // The synchronous snapshot carries only token, sdkOpenId and userInfo, and no code or
        // message keys. A null LatestUserInfo becomes code -1 with message "fail".
        if (latestUserInfo == null) {
            BaseModule.add(json, "code", -1);
            BaseModule.add(json, "message", "fail");
            return json;
        }
        BaseModule.add(json,"token", latestUserInfo.token);
        BaseModule.add(json,"sdkOpenId", latestUserInfo.sdkOpenId);
        GMUserInfo userInfo = GMUserInfoMapper.transform(latestUserInfo.gameUserInfo);
        BaseModule.add(json, "userInfo", JsonMapper.toJson(userInfo));
        return json;
    }
}
