/*
 * Bridges the account features of the RocketCn SDK to a script layer reached through UNBridge.
 * Each method tagged with UNBridgeMethod is exposed under its callName, takes the current Activity
 * from the GameApplication, calls the SDK and turns the SDK's result object into a JSONObject.
 * Results return in one of three ways. Methods marked sync return a value directly. Methods that
 * take an UNBridgeContext answer that single call through callBackResult. The rest register a
 * named event with UNBridge.registerEvent before calling the SDK, then push their JSON later with
 * UNBridge.sendEvent. Null or partial SDK results become fallback codes such as -1, so most paths
 * still give the script side a code.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.rocketapi.IRocketCnApi;
import com.bytedance.melbevia.rocketapi.RocketCn;
import com.bytedance.melbevia.rocketapi.account.ChainPermissionResult;
import com.bytedance.melbevia.rocketapi.account.IAccountCallback;
import com.bytedance.melbevia.rocketapi.account.ILoginInfoCallback;
import com.bytedance.melbevia.rocketapi.account.IRealVerifyListener;
import com.bytedance.melbevia.rocketapi.account.IndependentAccountResult;
import com.bytedance.melbevia.rocketapi.account.LatestUserInfo;
import com.bytedance.melbevia.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.melbevia.rocketapi.account.RealVerifyInfo;
import com.bytedance.melbevia.rocketapi.account.UserInfoResult;
import com.bytedance.melbevia.rocketapi.contact.ContactUserResponse;
import com.bytedance.melbevia.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.melbevia.unity.data.mapper.GMUserInfoMapper;
import com.bytedance.melbevia.unity.data.model.GMDetailErrorInfo;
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
 * 账号相关模块
 */
public class LoginModule implements BaseModule {
    /**
     * Supplies the Activity for each SDK call. The Activity is read through getCurrentActivity on
     * every request rather than kept in a field, so each call uses whichever Activity is current
     * at that moment.
     */
    private GameApplication mApplication;
    /**
     * Event names shared with the script side. Requests that report through events register one of
     * these strings before the SDK call and later send their payload under the same string, so the
     * listener on the other side must use identical text.
     */
    private static final String LOGIN_RESULT = "requestLoginResult";
    private static final String LOGOUT_RESULT = "requestLogoutResult";
    private static final String REAL_NAME_RESULT = "requestRealNameResult";
    private static final String IS_VERIFY_V2 = "requestIsVerifyV2";
    /**
     * Registered and sent only by independentOpenBindPhone. Its success and failure both arrive
     * under this one name.
     */
    private static final String OPEN_BIND_PHONE_RESULT = "requestindependentBindPhoneResult";
    /**
     * Registered and sent only by independentOpenAccountManagement. As with the bind-phone panel,
     * success and failure share this one name.
     */
    private static final String OPEN_ACCOUNT_MANAGEMENT_RESULT = "requestBindAuthResult";
    /**
     * Sent only by openUserCenter, for the bind and unbind operation types it routes by
     * operationType.
     */
    private static final String BIND_INUSERCENTER_RESULT = "bindInUserCenterResult";

    //未登录状态
    private static final int NOT_LOGIN = -109800;
    /**
     * These operationType values are read in both openUserCenter callbacks. Values 0 to 4 and 9 go
     * to BIND_INUSERCENTER_RESULT with a type key, 7 goes to REAL_NAME_RESULT and 8 goes to
     * LOGOUT_RESULT. Any other value, for example 5 or 6, falls to the default branch and sends no
     * event.
     */
    public static final int BIND_PHONE_RESULT_TYPE = 0; //绑定手机号
    public static final int BIND_DY_RESULT_TYPE = 1; //绑定抖音
    public static final int UNBIND_DY_RESULT_TYPE = 2; //解绑抖音
    public static final int BIND_TT_RESULT_TYPE = 3; //绑定头条
    public static final int UNBIND_TT_RESULT_TYPE = 4; //解绑头条
    public static final int REALNAME_RESULT_TYPE = 7; //实名认证
    public static final int LOGOUT_RESULT_TYPE = 8; //登出回调
    public static final int CHANGE_BIND_PHONE_RESULT_TYPE = 9; //换绑手机号
    /**
     * Registered and sent only by requestContactUser.
     */
    private static final String GSDK_CONTACT_USER_RESULT = "requestContactUserResult";

    /**
     * The application is kept only so each request can ask it for the current Activity.
     */
    public LoginModule(GameApplication application) {
        mApplication = application;
    }

    @UNBridgeMethod(callName = "requestLogin")
    public void login() {
        SdkLog.i("SdkInteraction", "login");
        // The event is registered before the SDK is called, so the name is known to the bridge by
        // the time either callback sends on it.
        UNBridge.registerEvent(LOGIN_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // On success the code is fixed at 0 whatever result.code holds; result.code and
                // result.message only reach the log. A null result still yields {code 0, message}
                // with no token or userInfo.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "login success");
                if (null == result) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code + ", message:" + result.message);
                    // Token and userInfo are added only when result.data is present. The user info
                    // is the extra data passed through GMUserInfoMapper and then JsonMapper.
                    if (result.data != null) {
                        BaseModule.add(obj, "token", result.data.getToken());
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(obj, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }

                UNBridge.sendEvent(LOGIN_RESULT, obj);
            }

            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // A null failure result falls back to code -1 and a fixed message, so the script
                // side receives a code on this path too.
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", (result != null) ? result.message : "UserInfoResult == null");
                UNBridge.sendEvent(LOGIN_RESULT, obj);
            }
        });
    }

    @UNBridgeMethod(callName = "requestCloudGameLogin")
    public void cloudGameLogin() {
        SdkLog.i("SdkInteraction", "cloudGameLogin");
        // Shares LOGIN_RESULT with login and builds the same payload, so a listener cannot tell
        // from the event alone which of the two login paths produced it.
        UNBridge.registerEvent(LOGIN_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().cloudGameLogin(activity, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Same success rule as login: the code is fixed at 0, and token and userInfo are
                // added only when result.data is non-null.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "login success");
                if (null == result) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(obj, "token", result.data.getToken());
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(obj, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }

                UNBridge.sendEvent(LOGIN_RESULT, obj);
            }

            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Null failure result gives code -1, as in login.
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", (result != null) ? result.message : "UserInfoResult == null");
                UNBridge.sendEvent(LOGIN_RESULT, obj);
            }
        });
    }

    /**
     * 是否已经登录
     */
    @UNBridgeMethod(sync = true, callName = "requestLoginState")
    public boolean isLogin() {
        SdkLog.i("SdkInteraction", "isLogin");
        // Synchronous call: the SDK's boolean is returned straight to the caller, with no event or
        // callback involved.
        return RocketCn.getInstance().isLogin();
    }

    /**
     * 当前是否是云游戏的运行环境
     */
    @UNBridgeMethod(sync = true, callName = "isCloudRuntime")
    public boolean isCloudRuntime() {
        SdkLog.i("SdkInteraction", "isCloudRuntime");
        // Synchronous pass-through of the SDK's runtime check.
        return RocketCn.getInstance().isCloudRuntime();
    }

    /**
     * 退出登录
     */
    @UNBridgeMethod(callName = "requestLogout")
    public void logout(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "logout");
        // Unlike login, logout registers no event. The outcome goes back only to this call's
        // bridgeContext.
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Success reports code 0 and ignores the contents of the result.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "logout success");
                bridgeContext.callBackResult(obj);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // A null failure result gives code -1 with the message "result = null".
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", result != null ? result.message : "result = null");
                bridgeContext.callBackResult(obj);
            }
        });
    }

    /**
     * 打开实名认证
     *
     * @param authType 实名认证类型
     */
    @UNBridgeMethod(callName = "requestRealNameAuth")
    public void realNameVerify(@UNBridgeParam("type") int authType) {
        SdkLog.i("SdkInteraction", "realNameVerify");
        // REAL_NAME_RESULT is also sent by openUserCenter for operation type 7, so a listener on
        // this name can receive results from both entry points.
        UNBridge.registerEvent(REAL_NAME_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        // authType is passed to the SDK unchanged; this method does not check its range.
        RocketCn.getInstance().realNameVerify(activity, authType, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "real name verify success");
                // The authLevel, age and anti_addiction_tips keys appear only when result, data
                // and extra data are all non-null. Otherwise the event carries just code 0 and the
                // message.
                if (null != result && null != result.data && null != result.data.getExtraData()) {
                    BaseModule.add(obj, "authLevel", result.data.getExtraData().getIdentityType());
                    BaseModule.add(obj, "age", result.data.getExtraData().getAge());
                    BaseModule.add(obj, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                }

                UNBridge.sendEvent(REAL_NAME_RESULT, obj);
            }

            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", (result != null) ? result.message : "UserInfoResult == null");
                // On failure only authLevel is copied from the extra data, and only when the full
                // chain is present; age and the tips are never sent here.
                if (null != result && null != result.data && null != result.data.getExtraData()) {
                    BaseModule.add(obj, "authLevel", result.data.getExtraData().getIdentityType());
                }
                UNBridge.sendEvent(REAL_NAME_RESULT, obj);
            }
        });
    }

    /**
     * 是否实名认证过
     */
    @UNBridgeMethod(sync = true, callName = "requestIsVerified")
    public boolean isVerify() {
        SdkLog.i("SdkInteraction", "isVerify");
        return RocketCn.getInstance().isVerify();
    }

    /**
     * 是否实名认证过， 此版本整合了未登录的信息
     */
    @UNBridgeMethod(callName = "requestIsVerifyV2")
    public void isVerifyV2(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "start to call isVerifyV2");

        Activity activity = mApplication.getCurrentActivity();
        // The answer goes back through bridgeContext rather than an event, so each call gets its
        // own reply.
        RocketCn.getInstance().isVerifyV2(activity, new IRealVerifyListener() {
            @Override
            public void onResponse(RealVerifyInfo result) {
                JSONObject obj = new JSONObject();
                // The success payload carries the verification flag, the real name, the identity
                // number, and the code and message exactly as the SDK reported them.
                BaseModule.add(obj, "isVerified", result.isVerify());
                BaseModule.add(obj, "realName", result.getRealName());
                BaseModule.add(obj, "identityNumber", result.getIdentityNumber());
                BaseModule.add(obj, "code", result.getCode());
                BaseModule.add(obj, "message", result.getMessage());

                bridgeContext.callBackResult(obj);

                SdkLog.i("SdkInteraction", "isVerifyV2 onSuccess callback");
            }

            @Override
            public void onFail(RealVerifyInfo result) {
                JSONObject obj = new JSONObject();

                // For the not-logged-in code -109800 the reply holds only code and message. Any
                // other failure code also carries isVerified, so the missing key marks the
                // not-logged-in case.
                if (result.getCode() == NOT_LOGIN) {
                    BaseModule.add(obj, "code", result.getCode());
                    BaseModule.add(obj, "message", result.getMessage());
                } else {
                    BaseModule.add(obj, "code", result.getCode());
                    BaseModule.add(obj, "message", result.getMessage());
                    BaseModule.add(obj, "isVerified", result.isVerify());
                }
                bridgeContext.callBackResult(obj);

                SdkLog.i("SdkInteraction", "isVerifyV2 onFailed callback");
            }

        });
    }

    /**
     * 传入真实名字信息，进行实名认证
     *
     * @param realName       名字
     * @param identityNumber 身份证
     */
    @UNBridgeMethod(callName = "requestRealNameAuthWithoutUI")
    public void secondRealNameVerify(@UNBridgeParam("name") String realName,
                                     @UNBridgeParam("idCardNum") String identityNumber, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "secondRealNameVerify");
        Activity activity = mApplication.getCurrentActivity();
        // Reports through this call's bridgeContext. The name and identity number are handed to
        // the SDK unchanged.
        RocketCn.getInstance().secondRealNameVerify(activity, realName, identityNumber, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Success is fixed at code 0. authLevel is the only extra field, added only when
                // result, data and extra data are all present.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "real name verify success");
                if (null != result && null != result.data && null != result.data.getExtraData()) {
                    BaseModule.add(obj, "authLevel", result.data.getExtraData().getIdentityType());
                }
                bridgeContext.callBackResult(obj);
            }

            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Null failure result gives code -1.
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", (result != null) ? result.message : "UserInfoResult == null");
                bridgeContext.callBackResult(obj);
            }
        });
    }

    /**
     * 实名认证， 无ui 输入传输回调
     *
     * @param realName       名字
     * @param identityNumber 身份证
     */
    @UNBridgeMethod(callName = "requestRealNameVerifyNoUI")
    public void realNameVerifyNoUI(@UNBridgeParam("name") String realName,
                                   @UNBridgeParam("idCardNum") String identityNumber, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "realNameVerifyNoUI");
        // Unlike the other real-name calls, this one passes no Activity to the SDK.
        RocketCn.getInstance().realNameVerifyNoUI(realName, identityNumber, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();

                // Here code and message come from the result rather than a fixed 0, and all four
                // keys depend on the same null chain. A result whose data is null therefore
                // replies with an empty object and no code at all.
                if (null != result && null != result.data && null != result.data.getExtraData()) {
                    BaseModule.add(obj, "code", result.code);
                    BaseModule.add(obj, "message", result.message);
                    BaseModule.add(obj, "age", result.data.getExtraData().getAge());
                    BaseModule.add(obj, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                }
                bridgeContext.callBackResult(obj);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // A null failure result likewise replies with an empty JSON object.
                if (null != result) {
                    BaseModule.add(obj, "code", result.code);
                    BaseModule.add(obj, "message", result.message);
                }
                bridgeContext.callBackResult(obj);
            }
        });
    }

    /**
     * 显示用户中心
     */
    @UNBridgeMethod(sync = true, callName = "requestShowUserCenter")
    public int openUserCenter() {
        SdkLog.i("SdkInteraction", "openUserCenter");
        // All three events the panel can emit are registered before it opens. The int returned to
        // the synchronous caller is whatever openUserCenter returns; operation outcomes arrive
        // later as events.
        UNBridge.registerEvent(LOGOUT_RESULT);
        UNBridge.registerEvent(REAL_NAME_RESULT);
        UNBridge.registerEvent(BIND_INUSERCENTER_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openUserCenter(activity, true, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(@Nullable UserInfoResult result) {
                // A null success result is only logged, and the script side receives no event for
                // it.
                if (null == result) {
                    SdkLog.i("SdkInteraction", "openUserCenter onSuccess, UserInfoResult = null");
                    return;
                }
                int operationType = result.operationType;
                SdkLog.i("SdkInteraction", "openUserCenter onSuccess:" + operationType);
                JSONObject obj = new JSONObject();
                int code = result.code;
                String message = result.message;
                // An empty or null message with code 0 becomes "成功". For example, code 0 with
                // message "" is sent as {code 0, message "成功"}, while code 3 with an empty message
                // keeps the empty message.
                if (TextUtils.isEmpty(message) && code == 0) {
                    message = "成功";
                }
                BaseModule.add(obj, "code", code);
                BaseModule.add(obj, "message", message);
                // Routes the same base payload to one of three events by operationType; see the
                // table at BIND_PHONE_RESULT_TYPE.
                switch (operationType) {
                    case LoginModule.BIND_PHONE_RESULT_TYPE:
                    case LoginModule.BIND_DY_RESULT_TYPE:
                    case LoginModule.UNBIND_DY_RESULT_TYPE:
                    case LoginModule.BIND_TT_RESULT_TYPE:
                    case LoginModule.UNBIND_TT_RESULT_TYPE:
                    case LoginModule.CHANGE_BIND_PHONE_RESULT_TYPE:
                        BaseModule.add(obj, "type", operationType);
                        UNBridge.sendEvent(BIND_INUSERCENTER_RESULT, obj);
                        break;
                    // For the real-name case the verification extras are added only when data and
                    // extra data are present, in the same way as realNameVerify.
                    case LoginModule.REALNAME_RESULT_TYPE:
                        if (null != result && null != result.data && null != result.data.getExtraData()) {
                            BaseModule.add(obj, "authLevel", result.data.getExtraData().getIdentityType());
                            BaseModule.add(obj, "age", result.data.getExtraData().getAge());
                            BaseModule.add(obj, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                        }
                        UNBridge.sendEvent(REAL_NAME_RESULT, obj);
                        break;
                    case LoginModule.LOGOUT_RESULT_TYPE:
                        UNBridge.sendEvent(LOGOUT_RESULT, obj);
                        break;
                    default:
                        break;
                }
            }

            public void onFailed(@Nullable UserInfoResult result) {
                // A null failure result is only logged; no event is sent.
                if (null == result) {
                    SdkLog.i("SdkInteraction", "openUserCenter onFailed, UserInfoResult = null");
                    return;
                }
                int operationType = result.operationType;
                SdkLog.i("SdkInteraction", "openUserCenter onFailed:" + operationType);
                JSONObject obj = new JSONObject();
                // A failure must never look like success, so code 0 is sent as -1. For example, 0
                // becomes -1, while -5 stays -5.
                BaseModule.add(obj, "code", result.code == 0 ? -1 : result.code);
                BaseModule.add(obj, "message", result.message);
                // detailErrorInfo is added only on failure. It is converted by
                // GMUserInfoMapper.transformDetailErrorInfo and serialized with JsonMapper.
                if (null != result && null != result.detailErrorInfo) {
                    GMDetailErrorInfo errorInfo = GMUserInfoMapper.transformDetailErrorInfo(result.detailErrorInfo);
                    BaseModule.add(obj, "detailErrorInfo", JsonMapper.toJson(errorInfo));
                }
                // Same routing as onSuccess, except that a real-name failure carries no authLevel,
                // age or tips.
                switch (operationType) {
                    case LoginModule.BIND_PHONE_RESULT_TYPE:
                    case LoginModule.BIND_DY_RESULT_TYPE:
                    case LoginModule.UNBIND_DY_RESULT_TYPE:
                    case LoginModule.BIND_TT_RESULT_TYPE:
                    case LoginModule.UNBIND_TT_RESULT_TYPE:
                    case LoginModule.CHANGE_BIND_PHONE_RESULT_TYPE:
                        BaseModule.add(obj, "type", operationType);
                        UNBridge.sendEvent(BIND_INUSERCENTER_RESULT, obj);
                        break;
                    case LoginModule.REALNAME_RESULT_TYPE:
                        UNBridge.sendEvent(REAL_NAME_RESULT, obj);
                        break;
                    case LoginModule.LOGOUT_RESULT_TYPE:
                        UNBridge.sendEvent(LOGOUT_RESULT, obj);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 访客登录
     *
     * @param bridgeContext 用于回调
     */
    @UNBridgeMethod(callName = "guestLoginDomesticInterface")
    public void guestLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "guestLogin.");
        Activity activity = mApplication.getCurrentActivity();
        // Calls loginNoUI with the fixed argument 1. The reply has the same shape as login's but
        // goes through bridgeContext instead of the LOGIN_RESULT event.
        RocketCn.getInstance().loginNoUI(activity, 1, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Code is fixed at 0 on success. Token and userInfo are present only when
                // result.data is non-null.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "login success");
                if (null == result) {
                    SdkLog.i("SdkInteraction", "guest login no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "guest login no ui success, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(obj, "token", result.data.getToken());
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(obj, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }
                bridgeContext.callBackResult(obj);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // The log line applies the same null fallbacks as the payload below, so both show
                // -1 for a null result.
                SdkLog.i("SdkInteraction", "guest login no ui fail, code:" + (result != null ? result.code : -1) + ", message:" + ((result != null) ? result.message : "UserInfoResult == null"));
                JSONObject obj = new JSONObject();
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", (result != null) ? result.message : "UserInfoResult == null");
                // detailErrorInfo is attached only when the SDK supplies one.
                if (null != result && null != result.detailErrorInfo) {
                    GMDetailErrorInfo errorInfo = GMUserInfoMapper.transformDetailErrorInfo(result.detailErrorInfo);
                    BaseModule.add(obj, "detailErrorInfo", JsonMapper.toJson(errorInfo));
                }
                bridgeContext.callBackResult(obj);
            }
        });
    }

    /**
     * 是否首次登录
     */
    @UNBridgeMethod(sync = true, callName = "isFirstLogin")
    public boolean isFirstLogin() {
        SdkLog.i("SdkInteraction", "isFirstLogin");
        // Synchronous pass-through to the SDK.
        return RocketCn.getInstance().isFirstLogin();
    }

    /**
     * 是否绑定过手机号
     */
    @UNBridgeMethod(sync = true, callName = "requestCheckHasBindPhone")
    public boolean isBindPhone() {
        SdkLog.i("SdkInteraction", "isBindPhone");
        // Synchronous check on the account currently signed in.
        return RocketCn.getInstance().isCurrentAccountBindPhone();
    }

    /**
     * 是否绑定过今日头条账号
     */
    @UNBridgeMethod(sync = true, callName = "requestCheckHasBindToutiao")
    public boolean isBindTT() {
        SdkLog.i("SdkInteraction", "isBindTT");
        // Synchronous check on the current account's binding.
        return RocketCn.getInstance().isCurrentAccountBindTT();
    }

    /**
     * 是否绑定过抖音账号
     */
    @UNBridgeMethod(sync = true, callName = "requestCheckHasBindDouYin")
    public boolean isBindDY() {
        SdkLog.i("SdkInteraction", "isBindDY");
        // Synchronous check on the current account's binding.
        return RocketCn.getInstance().isCurrentAccountBindDY();
    }

    /*open bind phone interface*/

    @UNBridgeMethod(sync = true, callName = "requestIndependentBindPhoneMethod")
    public int independentOpenBindPhone() {
        SdkLog.i("SdkInteraction", "independentOpenBindPhone");
        // The int returned is the SDK's immediate answer from openBindMobilePanel; the panel's
        // outcome arrives later on OPEN_BIND_PHONE_RESULT.
        UNBridge.registerEvent(OPEN_BIND_PHONE_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openBindMobilePanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult result) {
                // A null result gives code -1 with an empty message and no type key. Because
                // success and failure share one event, the script side must read the code to tell
                // them apart.
                if (result == null) {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", -1);
                    BaseModule.add(obj, "message", "");
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, obj);
                } else {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", result.code);
                    BaseModule.add(obj, "type", result.type);
                    // A null message is sent as an empty string, so the key is always a string
                    // when a result is present.
                    BaseModule.add(obj, "message", result.message == null ? "" : result.message);
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, obj);
                }
            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult result) {
                if (result == null) {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", -1);
                    BaseModule.add(obj, "message", "");
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, obj);
                } else {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", result.code);
                    BaseModule.add(obj, "type", result.type);
                    BaseModule.add(obj, "message", result.message == null ? "" : result.message);
                    // Only the failure path attaches detailErrorInfo.
                    if (null != result && null != result.detailErrorInfo) {
                        GMDetailErrorInfo errorInfo = GMUserInfoMapper.transformDetailErrorInfo(result.detailErrorInfo);
                        BaseModule.add(obj, "detailErrorInfo", JsonMapper.toJson(errorInfo));
                    }
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, obj);
                }
            }
        });
    }

    /**
     * 打开账号管理面板
     */
    @UNBridgeMethod(sync = true, callName = "requestBindAuth")
    public int independentOpenAccountManagement() {
        SdkLog.i("SdkInteraction", "independentOpenAccountManagement");
        // Same pattern as independentOpenBindPhone: a synchronous int from the SDK, then the
        // outcome on OPEN_ACCOUNT_MANAGEMENT_RESULT.
        UNBridge.registerEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openAccountManagementPanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult result) {
                SdkLog.i("SdkInteraction", "independentOpenAccountManagement onSuccess");
                // A null result gives code -1 and an empty message without a type key, the same as
                // the bind-phone panel.
                if (result == null) {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", -1);
                    BaseModule.add(obj, "message", "");
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, obj);
                } else {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", result.code);
                    BaseModule.add(obj, "type", result.type);
                    BaseModule.add(obj, "message", result.message == null ? "" : result.message);
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, obj);
                }
            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult result) {
                SdkLog.i("SdkInteraction", "independentOpenAccountManagement onFailed");
                if (result == null) {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", -1);
                    BaseModule.add(obj, "message", "");
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, obj);
                } else {
                    JSONObject obj = new JSONObject();
                    BaseModule.add(obj, "code", result.code);
                    BaseModule.add(obj, "type", result.type);
                    BaseModule.add(obj, "message", result.message == null ? "" : result.message);
                    // Detailed error info is attached on failure only, when present.
                    if (null != result && null != result.detailErrorInfo) {
                        GMDetailErrorInfo errorInfo = GMUserInfoMapper.transformDetailErrorInfo(result.detailErrorInfo);
                        BaseModule.add(obj, "detailErrorInfo", JsonMapper.toJson(errorInfo));
                    }
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, obj);
                }
            }
        });
    }

    /**
     * 弱网环境下自动登录
     */
    @UNBridgeMethod(callName = "autoLoginWithPoorNetworkInterface")
    public void autoLoginWithPoorNetworkInterface(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLoginWithPoorNetwork.");
        Activity activity = mApplication.getCurrentActivity();
        // Replies through bridgeContext. The result type here is PeerNetworkUserInfoResult, which
        // also carries sdkOpenId.
        RocketCn.getInstance().autoLoginWithPoorNetwork(activity, new IAccountCallback<PeerNetworkUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable PeerNetworkUserInfoResult result) {
                JSONObject obj = new JSONObject();
                // Code is fixed at 0 on success. Token, sdkOpenId and userInfo are added only when
                // result.data is non-null, even though sdkOpenId is read from the result itself.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "auto login with peer network success");
                if (null == result) {
                    SdkLog.i("SdkInteraction", "auto login success with peer network, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "auto login success with peer network, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(obj, "token", result.data.getToken());
                        BaseModule.add(obj, "sdkOpenId", result.sdkOpenId);
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(obj, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }
                bridgeContext.callBackResult(obj);
            }

            @Override
            public void onFailed(@Nullable PeerNetworkUserInfoResult result) {
                JSONObject obj = new JSONObject();
                // A null failure result gives code -1, with detailErrorInfo added when the SDK
                // provides it.
                BaseModule.add(obj, "code", result != null ? result.code : -1);
                BaseModule.add(obj, "message", (result != null) ? result.message : "UserInfoResult == null");
                if (null != result && null != result.detailErrorInfo) {
                    GMDetailErrorInfo errorInfo = GMUserInfoMapper.transformDetailErrorInfo(result.detailErrorInfo);
                    BaseModule.add(obj, "detailErrorInfo", JsonMapper.toJson(errorInfo));
                }
                bridgeContext.callBackResult(obj);
            }
        });
    }

    /**
     * 是否已经开启了好友链权限
     *
     * @param type 好友链类型
     */
    @UNBridgeMethod(callName = "hasOpenFriendChainPermission")
    public void hasOpenFriendChainPermission(@UNBridgeParam UNBridgeContext bridgeContext,
                                             @UNBridgeParam("type") int type) {
        SdkLog.v("SdkInteraction", "start to hasOpenFriendChainPermission with type:" + type);
        // The type value is passed through unchanged; this method does not validate it.
        RocketCn.getInstance().hasOpenFriendChainPermission(type, new ICallback<ChainPermissionResult>() {
            @Override
            public void onSuccess(ChainPermissionResult result) {
                JSONObject obj = new JSONObject();
                // The success payload copies code, message and the permission flag as reported.
                // The flag is sent under the key havePermission.
                BaseModule.add(obj, "code", result.code);
                BaseModule.add(obj, "message", result.message);
                BaseModule.add(obj, "havePermission", result.hasPermission);
                bridgeContext.callBackResult(obj);

                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onSuccess callback:" + result.code);
            }

            @Override
            public void onFailed(ChainPermissionResult result) {
                JSONObject obj = new JSONObject();
                // Defaults for a null failure result: code -1, message "fail", permission false.
                int code = -1;
                String msg = "fail";
                boolean permission = false;
                if (null != result) {
                    // A failure code of 0 is sent as -1, so a failed check never reports 0. For
                    // example, 0 becomes -1 and 12 stays 12.
                    code = result.code != 0 ? result.code : -1;
                    msg = result.message;
                    permission = result.hasPermission;
                }
                BaseModule.add(obj, "code", code);
                BaseModule.add(obj, "message", msg);
                BaseModule.add(obj, "havePermission", permission);
                bridgeContext.callBackResult(obj);
                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onFailed callback:" + code);
            }
        });

    }

    /**
     * 获取推荐的通讯录好友
     */
    @UNBridgeMethod(callName = "requestContactUser")
    public void requestContactUser() {
        SdkLog.i("SdkInteraction", "requestContactUser");
        UNBridge.registerEvent(GSDK_CONTACT_USER_RESULT);
        // The contact feature is reached through the IRocketCnApi component fetched from RocketCn,
        // not through a direct RocketCn method.
        IRocketCnApi rocketCnApi = RocketCn.getInstance().getComponent(IRocketCnApi.class);
        rocketCnApi.recommendContactUserInfo(mApplication.getCurrentActivity(), new IAccountCallback<ContactUserResponse>() {
            @Override
            public void onSuccess(@Nullable ContactUserResponse contactUserResponse) {
                JSONObject obj = new JSONObject();
                // The success payload copies code and message, and converts the whole data object
                // with JsonMapper.
                BaseModule.add(obj, "code", contactUserResponse.code);
                BaseModule.add(obj, "message", contactUserResponse.message);
                BaseModule.add(obj, "data", JsonMapper.toJson(contactUserResponse.data));
                UNBridge.sendEvent(GSDK_CONTACT_USER_RESULT, obj);
            }

            @Override
            public void onFailed(@Nullable ContactUserResponse contactUserResponse) {
                JSONObject obj = new JSONObject();
                // A null failure response gives code -1 and a fixed message.
                BaseModule.add(obj, "code", contactUserResponse != null ? contactUserResponse.code : -1);
                BaseModule.add(obj, "message", contactUserResponse != null ? contactUserResponse.message : "ContactUserResponse == null");
                UNBridge.sendEvent(GSDK_CONTACT_USER_RESULT, obj);
            }
        });
    }

    /**
     * 请求用户协议和隐私政策地址
     */
    @UNBridgeMethod(callName = "requestProtocolAddress")
    public void requestProtocolAddress(@UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "start to call requestProtocolAddress");

        Activity activity = mApplication.getCurrentActivity();
        // Replies through the call's context rather than an event.
        RocketCn.getInstance().protocolAddress(activity, new ICallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(@Nullable ProtocolAddressData protocolAddressData) {

                JSONObject obj = new JSONObject();

                // Code 0 is sent even when protocolAddressData is null; in that case both URL keys
                // are simply left out.
                BaseModule.add(obj, "code", 0);
                BaseModule.add(obj, "message", "success");

                if (null != protocolAddressData) {
                    BaseModule.add(obj, "userAgreementUrl", protocolAddressData.userAgreementUrl);
                    BaseModule.add(obj, "privacyPolicy", protocolAddressData.privacyPolicy);
                }

                context.callBackResult(obj);

                SdkLog.i("SdkInteraction", "requestProtocolAddress onSuccess callback");
            }

            @Override
            public void onFailed(@Nullable ProtocolAddressData protocolAddressData) {
                JSONObject obj = new JSONObject();
                // The failure reply is fixed at code -1 and "fail". The argument's contents are
                // not read.
                BaseModule.add(obj, "code", -1);
                BaseModule.add(obj, "message", "fail");
                context.callBackResult(obj);

                SdkLog.i("SdkInteraction", "requestProtocolAddress onFailed callback");
            }
        });
    }

    /**
     * 通过异步回调的方式获取上次登录信息
     */
    @UNBridgeMethod(callName = "getLoginResult")
    public void getLoginResult(@UNBridgeParam UNBridgeContext context) {
        Activity activity = mApplication.getCurrentActivity();
        // Asynchronous form: the stored login info arrives in onResult, and the answer goes back
        // through this call's context.
        RocketCn.getInstance().getLatestUserInfo(activity, new ILoginInfoCallback() {
            @Override
            public void onResult(LatestUserInfo latestUserInfo) {
                JSONObject obj = new JSONObject();
                // Non-null info gives code 0 with token, sdkOpenId and mapped userInfo. Null info
                // gives code -1 and "fail" with no other keys.
                if (null != latestUserInfo) {
                    BaseModule.add(obj, "code", 0);
                    BaseModule.add(obj, "message", "success");

                    BaseModule.add(obj, "token", latestUserInfo.token);
                    BaseModule.add(obj, "sdkOpenId", latestUserInfo.sdkOpenId);
                    GMUserInfo gmUserInfo = GMUserInfoMapper.transform(latestUserInfo.gameUserInfo);
                    BaseModule.add(obj, "userInfo", JsonMapper.toJson(gmUserInfo));
                } else {
                    BaseModule.add(obj, "code", -1);
                    BaseModule.add(obj, "message", "fail");
                }

                context.callBackResult(obj);
            }
        });
    }

    /**
     * 同步获取上次登录信息
     */
    @UNBridgeMethod(sync = true, callName = "getLoginResultSync")
    public JSONObject getLoginResultSync(@UNBridgeParam UNBridgeContext context) {
        // Reads the latest user info synchronously and builds the reply on the calling thread. The
        // context parameter is not used in this method.
        LatestUserInfo latestUserInfo = RocketCn.getInstance().getLatestUserInfoSync();
        SdkLog.i("SdkInteraction", "getLoginResultSync result:" + latestUserInfo);
        // Unlike getLoginResult, this object has no "code" or "message" keys; it carries only
        // token, sdkOpenId and userInfo. A null user info gives code -1 and "fail".
        JSONObject obj = new JSONObject();
        if (null == latestUserInfo) {
            BaseModule.add(obj, "code", -1);
            BaseModule.add(obj, "message", "fail");
            return obj;
        }
        // Token, sdkOpenId and the mapped game user info use the same keys as getLoginResult's
        // success payload.
        BaseModule.add(obj, "token", latestUserInfo.token);
        BaseModule.add(obj, "sdkOpenId", latestUserInfo.sdkOpenId);

        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(latestUserInfo.gameUserInfo);
        BaseModule.add(obj, "userInfo", JsonMapper.toJson(gmUserInfo));

        return obj;
    }
}
