/*
 * Exposes account operations to the game side over UNBridge: login with a UI, guest login and
 * poor-network login, logout, real-name checks, status queries, and the user-center, bind-phone
 * and account-management panels. Each operation forwards to the RocketCn singleton, passing the
 * activity that GameApplication reports as current. Methods marked sync return the RocketCn value
 * straight away. The others answer later from a callback, either through UNBridge.sendEvent on an
 * event name the method registers first, or through bridgeContext.callBackResult to the caller's
 * own context. Fixed success payloads use code 0, and failures use the SDK's code, or -1 when the
 * result object is null.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.bytedance.melbevia.rocketapi.RocketCn;
import com.bytedance.melbevia.rocketapi.account.IAccountCallback;
import com.bytedance.melbevia.rocketapi.account.IRealVerifyListener;
import com.bytedance.melbevia.rocketapi.account.IndependentAccountResult;
import com.bytedance.melbevia.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.melbevia.rocketapi.account.RealVerifyInfo;
import com.bytedance.melbevia.rocketapi.account.UserInfoResult;
import com.bytedance.melbevia.unity.data.mapper.GMUserInfoMapper;
import com.bytedance.melbevia.unity.data.model.GMUserInfo;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.melbevia.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

/**
 * 1.登录/登出
 * 2.用户状态
 * 3.通过注册的事件把各种回调结果发给unity
 */
public class LoginModule implements BaseModule {

    /**
     * Event names for replies sent with UNBridge.sendEvent rather than through a bridge context.
     * REAL_NAME_RESULT is shared by realNameVerify and by the non-null branches of openUserCenter.
     * LOGOUT_RESULT is sent only from openUserCenter's callbacks; logout itself replies through
     * its context.
     */
    private static final String LOGIN_RESULT = "requestLoginResult";
    private static final String LOGOUT_RESULT = "requestLogoutResult";
    private static final String REAL_NAME_RESULT = "requestRealNameResult";
    private static final String IS_VERIFY_V2 = "requestIsVerifyV2";
    private static final String OPEN_BIND_PHONE_RESULT = "requestIndependentBindPhoneResult";
    private static final String OPEN_ACCOUNT_MANAGEMENT_RESULT = "requestBindAuthResult";

    /**
     * Read on every call to get the current activity, so each SDK call receives whichever activity
     * is current at that moment rather than one captured at construction.
     */
    private GameApplication mApplication;

    public LoginModule(GameApplication application) {
        mApplication = application;
    }

    /**
     * 账号登录
     * <p>
     * 结果通过 requestLoginResult 事件发送
     * 回调数据 JSON 格式
     */
    @UNBridgeMethod(callName = "requestLogin")
    public void login() {
        SdkLog.i("SdkInteraction", "login");
        // The event is registered before the SDK login starts, so the name is in place before
        // either callback below sends on it.
        UNBridge.registerEvent(LOGIN_RESULT);

        Activity currentActivity = mApplication.getCurrentActivity();
        RocketCn.getInstance().login(currentActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // The success payload starts with code 0 and a fixed message regardless of what
                // the SDK put in result.code, which is only logged.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "login success");

                // A null result still counts as success; the game then receives only code and
                // message, with no token or userInfo.
                if (result == null) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code + ", message:" + result.message);
                    // The token and userInfo are added only when data is present. For example,
                    // {"code":0,"message":"login success","token":…,"userInfo":…}, where userInfo
                    // is the GMUserInfo mapped from the extra data and serialized by JsonMapper.
                    if (result.data != null) {
                        BaseModule.add(jsonObject, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }

                UNBridge.sendEvent(LOGIN_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                // Failure replies copy the SDK's code and message. A null result gives
                // {"code":-1,"message":"UserInfoResult == null"}.
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                UNBridge.sendEvent(LOGIN_RESULT, jsonObject);
            }
        });
    }

    /**
     * 返回当前用户的登录状态
     * 返回true表示用户已经登录成功
     */
    @UNBridgeMethod(sync = true, callName = "requestLoginState")
    public boolean isLogin() {
        SdkLog.i("SdkInteraction", "isLogin");
        // Synchronous: the boolean goes straight back to the caller with no event or callback.
        return RocketCn.getInstance().isLogin();
    }

    /**
     * Unlike login, logout registers no event; its result goes back through the caller's bridge
     * context.
     */
    @UNBridgeMethod(callName = "requestLogout")
    public void logout(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "logout");

        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "logout success");
                // The content of a successful logout result is ignored; the reply is always code 0
                // with "logout success".
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "result = null");
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    @UNBridgeMethod(callName = "requestRealNameAuth")
    public void realNameVerify(@UNBridgeParam("type") int type) {
        SdkLog.i("SdkInteraction", "realNameVerify");
        // The type argument from the bridge is passed to the SDK unchanged; the outcome arrives as
        // a REAL_NAME_RESULT event.
        UNBridge.registerEvent(REAL_NAME_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().realNameVerify(activity, type, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "real name verify success");
                // authLevel, age and anti_addiction_tips are added only when result, data and
                // extra data are all non-null; otherwise the reply is just code 0 and the message.
                if (result != null && result.data != null && result.data.getExtraData() != null) {
                    BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                    BaseModule.add(jsonObject, "age", result.data.getExtraData().getAge());
                    BaseModule.add(jsonObject, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                }

                UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");

                // A failed verification can still carry authLevel, taken from the identity type
                // when the extra data is present, so the game can see the level reached even on
                // failure.
                if (result != null && result.data != null && result.data.getExtraData() != null) {
                    BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                }

                UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
            }
        });
    }

    @UNBridgeMethod(sync = true, callName = "requestIsVerified")
    public boolean isVerify() {
        SdkLog.i("SdkInteraction", "isVerify");
        // Synchronous check; isVerifyV2 below asks the same question asynchronously and answers
        // through a context.
        return RocketCn.getInstance().isVerify();
    }

    @UNBridgeMethod(callName = "requestIsVerifyV2")
    public void isVerifyV2(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "start to call isVerifyV2");

        Activity activity = mApplication.getCurrentActivity();
        // The two listener paths send differently shaped replies. Success carries only isVerified,
        // with no code. Failure carries code -1 and a message but no isVerified. The caller must
        // tell them apart by which keys are present.
        RocketCn.getInstance().isVerifyV2(activity, new IRealVerifyListener() {
            @Override
            public void onResponse(RealVerifyInfo realVerifyInfo) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "isVerified", realVerifyInfo.isVerify());
                bridgeContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "isVerifyV2 onSuccess callback");
            }

            @Override
            public void onFail() {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);
                BaseModule.add(jsonObject, "message", "查询失败");
                bridgeContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "isVerifyV2 onFailed callback");
            }
        });
    }

    @UNBridgeMethod(callName = "requestRealNameAuthWithoutUI")
    public void secondRealNameVerify(@UNBridgeParam("name") String name, @UNBridgeParam("idCardNum") String identityNumber,
                                     @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "secondRealNameVerify");

        Activity activity = mApplication.getCurrentActivity();
        // Name and identity number go to the SDK as given, and no panel is opened. The reply goes
        // to the caller's context rather than to an event.
        RocketCn.getInstance().secondRealNameVerify(activity, name, identityNumber, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "real name verify success");
                if (result != null && result.data != null && result.data.getExtraData() != null) {
                    // Only authLevel is added here, not the age and anti_addiction_tips fields
                    // that realNameVerify sends.
                    BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                }
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * 打开用户信息面板
     */
    @UNBridgeMethod(sync = true, callName = "requestShowUserCenter")
    public int openUserCenter() {
        SdkLog.i("SdkInteraction", "openUserCenter");
        // Only LOGOUT_RESULT is registered here, yet the callbacks send on either LOGOUT_RESULT or
        // REAL_NAME_RESULT. The int returned is whatever RocketCn.openUserCenter returns, given
        // before the panel reports anything.
        UNBridge.registerEvent(LOGOUT_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openUserCenter(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                // The panel's callback reports two kinds of outcome, told apart by the result. A
                // null success is reported as a logout, {"code":0,"message":"logout success"} on
                // LOGOUT_RESULT. A non-null success is reported as real-name success on
                // REAL_NAME_RESULT, with the same optional fields as realNameVerify.
                if (result == null) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", 0);
                    BaseModule.add(jsonObject, "message", "logout success");
                    UNBridge.sendEvent(LOGOUT_RESULT, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", 0);
                    BaseModule.add(jsonObject, "message", "real name verify success");
                    if (result != null && result.data != null && result.data.getExtraData() != null) {
                        BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                        BaseModule.add(jsonObject, "age", result.data.getExtraData().getAge());
                        BaseModule.add(jsonObject, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                    }

                    UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // The same split applies on failure. A null result sends
                // {"code":-1,"message":"result = null"} on LOGOUT_RESULT. A non-null result sends
                // its own code and message on REAL_NAME_RESULT.
                if (result == null) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                    BaseModule.add(jsonObject, "message", result != null ? result.message : "result = null");
                    UNBridge.sendEvent(LOGOUT_RESULT, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                    BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                    UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
                }
            }
        });
    }

    /**
     * 快速登录
     */
    @UNBridgeMethod(callName = "guestLoginDomesticInterface")
    public void guestLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "guestLogin.");

        Activity activity = mApplication.getCurrentActivity();
        // 1: guest account type
        RocketCn.getInstance().loginNoUI(activity, 1, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "login success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "guest login no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "guest login no ui success, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(jsonObject, "token", result.data.getToken());
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }

                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // The failure is logged with the same -1 and placeholder message fallbacks that go
                // into the reply.
                SdkLog.i("SdkInteraction", "guest login no ui fail, code:" + (result != null ? result.code : -1)
                        + ", message:" + (result != null ? result.message : "UserInfoResult == null"));

                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    @UNBridgeMethod(sync = true, callName = "isFirstLogin")
    public boolean isFirstLogin() {
        SdkLog.i("SdkInteraction", "isFirstLogin");
        return RocketCn.getInstance().isFirstLogin();
    }

    @UNBridgeMethod(sync = true, callName = "requestCheckHasBindPhone")
    public boolean isBindPhone() {
        SdkLog.i("SdkInteraction", "isBindPhone");
        return RocketCn.getInstance().isCurrentAccountBindPhone();
    }

    @UNBridgeMethod(sync = true, callName = "requestCheckHasBindToutiao")
    public boolean isBindTT() {
        SdkLog.i("SdkInteraction", "isBindTT");
        return RocketCn.getInstance().isCurrentAccountBindTT();
    }

    @UNBridgeMethod(sync = true, callName = "requestCheckHasBindDouYin")
    public boolean isBindDY() {
        SdkLog.i("SdkInteraction", "isBindDY");
        return RocketCn.getInstance().isCurrentAccountBindDY();
    }

    @UNBridgeMethod(sync = true, callName = "requestIndependentBindPhoneMethod")
    public int independentOpenBindPhone() {
        SdkLog.i("SdkInteraction", "independentOpenBindPhone");
        // Registers the bind-phone event, then returns openBindMobilePanel's int at once; the
        // panel's outcome arrives later as an event.
        UNBridge.registerEvent(OPEN_BIND_PHONE_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openBindMobilePanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult result) {
                // Both callbacks send on the same event with the same handling. A null result
                // gives code -1 with an empty message; otherwise the SDK's code and type are
                // passed along.
                if (result == null) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", result.code);
                    BaseModule.add(jsonObject, "type", result.type);
                    // A null message becomes an empty string, so the message key is always present
                    // in the reply.
                    BaseModule.add(jsonObject, "message", result.message == null ? "" : result.message);
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                }
            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult result) {
                if (result == null) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", result.code);
                    BaseModule.add(jsonObject, "type", result.type);
                    BaseModule.add(jsonObject, "message", result.message == null ? "" : result.message);
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                }
            }
        });
    }

    @UNBridgeMethod(sync = true, callName = "requestBindAuth")
    public int independentOpenAccountManagement() {
        SdkLog.i("SdkInteraction", "independentOpenAccountManagement");
        // Mirrors independentOpenBindPhone, but opens the account-management panel and replies on
        // OPEN_ACCOUNT_MANAGEMENT_RESULT.
        UNBridge.registerEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openAccountManagementPanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult result) {
                // Success and failure are handled identically. Null gives
                // {"code":-1,"message":""}; otherwise code, type and a non-null message are sent.
                if (result == null) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", result.code);
                    BaseModule.add(jsonObject, "type", result.type);
                    BaseModule.add(jsonObject, "message", result.message == null ? "" : result.message);
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                }
            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult result) {
                if (result == null) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", result.code);
                    BaseModule.add(jsonObject, "type", result.type);
                    BaseModule.add(jsonObject, "message", result.message == null ? "" : result.message);
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                }
            }
        });
    }

    /**
     * 弱网登录
     */
    @UNBridgeMethod(callName = "autoLoginWithPoorNetworkInterface")
    public void autoLoginWithPoorNetworkInterface(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLoginWithPoorNetwork.");

        Activity activity = mApplication.getCurrentActivity();
        // Poor-network auto login. Its result type carries sdkOpenId next to the usual token and
        // extra data.
        RocketCn.getInstance().autoLoginWithPoorNetwork(activity, new IAccountCallback<PeerNetworkUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable PeerNetworkUserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "auto login with peer network success");
                if (result == null) {
                    SdkLog.i("SdkInteraction", "auto login success with peer network, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "auto login success with peer network, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(jsonObject, "token", result.data.getToken());
                        // sdkOpenId is read from the result itself, not from data, but it is added
                        // only inside the data != null branch. A result without data therefore
                        // omits sdkOpenId as well.
                        BaseModule.add(jsonObject, "sdkOpenId", result.sdkOpenId);
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }

                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable PeerNetworkUserInfoResult result) {
                // Failure uses the same code -1 and placeholder message fallback as the other
                // login paths.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

}
