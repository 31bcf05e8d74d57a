/*
 * Connects game-side bridge calls to the RocketCn account SDK for login, logout, real-name checks,
 * account binding panels and contact lookup. Each exported method gets the current activity from
 * the GameApplication, starts an SDK operation, and turns the SDK's callback result into a
 * JSONObject that carries "code" and "message" keys. A result reaches the game in one of two ways.
 * Methods that take a UNBridgeContext reply once through callBackResult. The other methods
 * register a named event with UNBridge.registerEvent before the SDK call and later deliver the
 * JSON with UNBridge.sendEvent. When the SDK hands back no result object, most failure payloads
 * use -1 as the code.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.bytedance.melbevia.rocketapi.IRocketCnApi;
import com.bytedance.melbevia.rocketapi.RocketCn;
import com.bytedance.melbevia.rocketapi.account.IAccountCallback;
import com.bytedance.melbevia.rocketapi.account.IRealVerifyListener;
import com.bytedance.melbevia.rocketapi.account.IndependentAccountResult;
import com.bytedance.melbevia.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.melbevia.rocketapi.account.RealVerifyInfo;
import com.bytedance.melbevia.rocketapi.account.UserInfoResult;
import com.bytedance.melbevia.rocketapi.contact.ContactUserResponse;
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
 * The only instance state is the application reference. Each call builds its own JSONObject and
 * anonymous callback, so calls share nothing except the event names they send on.
 */
public class LoginModule implements BaseModule {

    /**
     * Event names are passed to registerEvent and sendEvent. A listener on the game side must use
     * the same strings, so renaming one silently breaks delivery.
     */
    private static final String LOGIN_RESULT = "requestLoginResult";
    private static final String LOGOUT_RESULT = "requestLogoutResult";
    private static final String REAL_NAME_RESULT = "requestRealNameResult";
    private static final String IS_VERIFY_V2 = "requestIsVerifyV2";
    private static final String OPEN_BIND_PHONE_RESULT = "requestIndependentBindPhoneResult";
    private static final String OPEN_ACCOUNT_MANAGEMENT_RESULT = "requestBindAuthResult";
    private static final String BIND_INUSERCENTER_RESULT = "bindInUserCenterResult";
    /**
     * These are compared against result.operationType in openUserCenter. Values 0 to 4 go to the
     * bind event together with a "type" key, 5 goes to the real-name event, and 6 goes to the
     * logout event. Any other value falls through the switch and sends nothing.
     */
    public static final int BIND_PHONE_RESULT_TYPE = 0;
    public static final int BIND_DY_RESULT_TYPE = 1;
    public static final int UNBIND_DY_RESULT_TYPE = 2;
    public static final int BIND_TT_RESULT_TYPE = 3;
    public static final int UNBIND_TT_RESULT_TYPE = 4;
    public static final int REALNAME_RESULT_TYPE = 5;
    public static final int LOGOUT_RESULT_TYPE = 6;
    private static final String GSDK_CONTACT_USER_RESULT = "requestContactUserResult";

    /**
     * The current activity is read from here on every call rather than cached, so each SDK panel
     * opens on whichever activity is current at that moment.
     */
    private GameApplication mApplication;

    public LoginModule(GameApplication application) {
        mApplication = application;
    }

    @UNBridgeMethod(callName = "requestLogin")
    public void login() {
        SdkLog.i("SdkInteraction", "login");
        // The event is registered before the SDK call so that it already exists when either
        // callback sends on it.
        UNBridge.registerEvent(LOGIN_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                // The success payload always carries code 0, whatever result.code holds. The SDK's
                // own code and message only reach the log.
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "login success");
                if (result == null) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                }else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code +", message:" + result.message);
                    // "token" and "userInfo" are added only when result.data exists. In that case
                    // the extra data is mapped to a GMUserInfo and serialized with JsonMapper.
                    // Without data, the game receives only code and message.
                    if (result.data != null) {
                        BaseModule.add(jsonObject,"token",result.data.getToken());
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }
                UNBridge.sendEvent(LOGIN_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                // A null failure result becomes code -1 with a fixed message. Otherwise the SDK's
                // code and message pass through unchanged.
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");

                UNBridge.sendEvent(LOGIN_RESULT, jsonObject);
            }
        });
    }

    /**
     * Runs synchronously and returns the SDK's login flag straight to the caller, with no event or
     * callback.
     */
    @UNBridgeMethod(sync = true, callName = "requestLoginState")
    public boolean isLogin() {
        SdkLog.i("SdkInteraction", "isLogin");
        return RocketCn.getInstance().isLogin();
    }

    @UNBridgeMethod(callName = "requestLogout")
    public void logout(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "logout");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JSONObject jsonObjects = new JSONObject();
                BaseModule.add(jsonObjects, "code", 0);
                BaseModule.add(jsonObjects, "message", "logout success");
                // Success reports code 0 and ignores any content of userInfoResult.
                bridgeContext.callBackResult(jsonObjects);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObjects = new JSONObject();
                BaseModule.add(jsonObjects, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObjects, "message", result != null ? result.message : "result = null");

                bridgeContext.callBackResult(jsonObjects);
            }
        });
    }

    @UNBridgeMethod(callName = "requestRealNameAuth")
    public void realNameVerify(@UNBridgeParam("type") int type) {
        SdkLog.i("SdkInteraction", "realNameVerify");
        // This is the same REAL_NAME_RESULT event that openUserCenter uses, so one listener
        // receives real-name outcomes from both entry points.
        UNBridge.registerEvent(REAL_NAME_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().realNameVerify(activity, type, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "real name verify success");
                // All three levels are checked before any getter is called, because either
                // callback may receive a partial result.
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
                // On failure only authLevel is reported, even when age and tips data are present.
                if (result != null && result.data != null && result.data.getExtraData() != null) {
                    BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                }
                UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
            }
        });
    }

    /**
     * Runs synchronously and returns the SDK's cached verification flag, whereas isVerifyV2 asks
     * the SDK asynchronously.
     */
    @UNBridgeMethod(sync = true, callName = "requestIsVerified")
    public boolean isVerify() {
        SdkLog.i("SdkInteraction", "isVerify");
        return RocketCn.getInstance().isVerify();
    }

    @UNBridgeMethod(callName = "requestIsVerifyV2")
    public void isVerifyV2(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "start to call isVerifyV2");
        Activity activity = mApplication.getCurrentActivity();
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
    public void secondRealNameVerify(@UNBridgeParam("name") String name, @UNBridgeParam("idCardNum") String idCardNum, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "secondRealNameVerify");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().secondRealNameVerify(activity, name, idCardNum, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "real name verify success");
                if (result != null && result.data != null && result.data.getExtraData() != null) {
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

    @UNBridgeMethod(sync = true, callName = "requestShowUserCenter")
    public int openUserCenter() {
        SdkLog.i("SdkInteraction", "openUserCenter");
        UNBridge.registerEvent(LOGOUT_RESULT);
        UNBridge.registerEvent(REAL_NAME_RESULT);
        UNBridge.registerEvent(BIND_INUSERCENTER_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        int status = RocketCn.getInstance().openUserCenter(activity, true, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                // A null success result produces no event at all, only a log line.
                if (result == null) {
                    SdkLog.i("SdkInteraction", "openUserCenter success, UserInfoResult = null");
                    return;
                }
                int type = result.operationType;
                JSONObject jsonObject = new JSONObject();
                // The success path forwards result.code as given. Login, by contrast, forces 0.
                BaseModule.add(jsonObject, "code", result.code);
                BaseModule.add(jsonObject, "message", result.message);
                // For example, operationType 3 sends the payload plus type 3 on
                // BIND_INUSERCENTER_RESULT, and operationType 6 sends the bare code and message on
                // LOGOUT_RESULT.
                switch (type) {
                    case BIND_PHONE_RESULT_TYPE:
                    case BIND_DY_RESULT_TYPE:
                    case UNBIND_DY_RESULT_TYPE:
                    case BIND_TT_RESULT_TYPE:
                    case UNBIND_TT_RESULT_TYPE:
                        BaseModule.add(jsonObject,"type",type);
                        UNBridge.sendEvent(BIND_INUSERCENTER_RESULT, jsonObject);
                        break;
                    case REALNAME_RESULT_TYPE:
                        if (result != null && result.data != null && result.data.getExtraData() != null) {
                            BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                            BaseModule.add(jsonObject, "age", result.data.getExtraData().getAge());
                            BaseModule.add(jsonObject, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                        }
                        UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
                        break;
                    case LOGOUT_RESULT_TYPE:
                        UNBridge.sendEvent(LOGOUT_RESULT, jsonObject);
                        break;
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // A null failure result is always reported on the logout event with code -1,
                // because with no operationType there is no way to route it.
                if (result == null) {
                    JSONObject jsonObjects = new JSONObject();
                    BaseModule.add(jsonObjects, "code", result != null ? result.code : -1);
                    BaseModule.add(jsonObjects, "message", result != null ? result.message : "result = null");
                    UNBridge.sendEvent(LOGOUT_RESULT, jsonObjects);
                    return;
                }
                int type = result.operationType;
                JSONObject jsonObject = new JSONObject();
                // A failure that carries code 0 is rewritten to -1 so that listeners do not read
                // it as success. For example, code 0 becomes -1 and code 1001 stays 1001.
                BaseModule.add(jsonObject, "code", result.code==0 ? -1 : result.code);
                BaseModule.add(jsonObject, "message", result.message);
                switch (type) {
                    case BIND_PHONE_RESULT_TYPE:
                    case BIND_DY_RESULT_TYPE:
                    case UNBIND_DY_RESULT_TYPE:
                    case BIND_TT_RESULT_TYPE:
                    case UNBIND_TT_RESULT_TYPE:
                        BaseModule.add(jsonObject,"type",type);
                        UNBridge.sendEvent(BIND_INUSERCENTER_RESULT, jsonObject);
                        break;
                    case REALNAME_RESULT_TYPE:
                        // The real-name failure sends only code and message, with no authLevel,
                        // which differs from realNameVerify's failure path.
                        UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
                        break;
                    case LOGOUT_RESULT_TYPE:
                        UNBridge.sendEvent(LOGOUT_RESULT, jsonObject);
                        break;
                }
            }
        });
        return status;
    }


    @UNBridgeMethod(callName = "guestLoginDomesticInterface")
    public void guestLogin(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "guestLogin.");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().loginNoUI(activity, 1, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "login success");
                if (result == null) {
                    SdkLog.i("SdkInteraction", "guest login no ui success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "guest login no ui success, code:" + result.code +", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(jsonObject,"token",result.data.getToken());
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // The failure code and message are logged with the same null fallbacks that the
                // reply uses.
                SdkLog.i("SdkInteraction", "guest login no ui fail, code:" + (result != null ? result.code : -1) + ", message:" + (result != null ? result.message : "UserInfoResult == null"));
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * The sync checks from here to isBindDY each log and return the SDK's boolean directly, with
     * no JSON wrapping.
     */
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
        UNBridge.registerEvent(OPEN_BIND_PHONE_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        int status = RocketCn.getInstance().openBindMobilePanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult result) {
                // Both callbacks build the same payload shape, so the game tells success from
                // failure only by "code". A null result becomes code -1 with an empty message and
                // no "type".
                if (result == null) {
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", -1);
                    BaseModule.add(resJo, "message", "");
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, resJo);
                }else{
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", result.code);
                    BaseModule.add(resJo, "type", result.type);
                    // A null message is replaced with an empty string so that the "message" key
                    // always holds a string.
                    BaseModule.add(resJo, "message", null == result.message ? "" : result.message);
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, resJo);
                }

            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult result) {
                if (result == null) {
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", -1);
                    BaseModule.add(resJo, "message", "");
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, resJo);
                }else{
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", result.code);
                    BaseModule.add(resJo, "type", result.type);
                    BaseModule.add(resJo, "message", null == result.message ? "" : result.message);
                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, resJo);
                }
            }
        });
        return status;
    }

    @UNBridgeMethod(sync = true, callName = "requestBindAuth")
    public int independentOpenAccountManagement() {
        SdkLog.i("SdkInteraction", "independentOpenAccountManagement");
        UNBridge.registerEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        int status = RocketCn.getInstance().openAccountManagementPanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult result) {
                if (result == null) {
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", -1);
                    BaseModule.add(resJo, "message", "");
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, resJo);
                }else{
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", result.code);
                    BaseModule.add(resJo, "type", result.type);
                    BaseModule.add(resJo, "message", null == result.message ? "" : result.message);
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, resJo);
                }
            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult result) {
                if (result == null) {
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", -1);
                    BaseModule.add(resJo, "message", "");
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, resJo);
                }else{
                    JSONObject resJo = new JSONObject();
                    BaseModule.add(resJo, "code", result.code);
                    BaseModule.add(resJo, "type", result.type);
                    BaseModule.add(resJo, "message", null == result.message ? "" : result.message);
                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, resJo);
                }
            }
        });
        return status;
    }

    @UNBridgeMethod(callName = "autoLoginWithPoorNetworkInterface")
    public void autoLoginWithPoorNetworkInterface(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "autoLoginWithPoorNetwork.");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().autoLoginWithPoorNetwork(activity, new IAccountCallback<PeerNetworkUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable PeerNetworkUserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                // As with login, success always reports code 0, and the SDK's code and message
                // appear only in the log.
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "auto login with peer network success");
                if (result == null) {
                    SdkLog.i("SdkInteraction", "auto login success with peer network, UserInfoResult = null");
                }else {
                    SdkLog.i("SdkInteraction", "auto login success with peer network, code:" + result.code +", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(jsonObject,"token", result.data.getToken());
                        // sdkOpenId is read from the result itself, not from data, but it is added
                        // only inside the data check. A result without data therefore omits it.
                        BaseModule.add(jsonObject, "sdkOpenId", result.sdkOpenId);
                        GMUserInfo gmUserInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(gmUserInfo));
                    }
                }
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable PeerNetworkUserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    @UNBridgeMethod(callName = "requestContactUser")
    public void requestContactUser() {
        SdkLog.i("SdkInteraction", "requestContactUser");
        UNBridge.registerEvent(GSDK_CONTACT_USER_RESULT);
        IRocketCnApi iRocketCnApi = (IRocketCnApi) RocketCn.getInstance().getComponent(IRocketCnApi.class);
        iRocketCnApi.recommendContactUserInfo(mApplication.getCurrentActivity(), new IAccountCallback<ContactUserResponse>() {
            @Override
            public void onSuccess(@Nullable ContactUserResponse contactUserResponse) {
                JSONObject resJo = new JSONObject();
                BaseModule.add(resJo, "code", contactUserResponse.code);
                BaseModule.add(resJo, "message", contactUserResponse.message);
                // The contact data is serialized with JsonMapper and placed under "data" next to
                // code and message.
                BaseModule.add(resJo, "data", JsonMapper.toJson(contactUserResponse.data));
                UNBridge.sendEvent(GSDK_CONTACT_USER_RESULT, resJo);
            }

            @Override
            public void onFailed(@Nullable ContactUserResponse contactUserResponse) {
                JSONObject resJo = new JSONObject();
                // A null failure response becomes code -1 with a fixed message, which matches the
                // other failure handlers.
                BaseModule.add(resJo, "code", contactUserResponse != null ? contactUserResponse.code : -1);
                BaseModule.add(resJo, "message", contactUserResponse != null ? contactUserResponse.message : "ContactUserResponse == null");
                UNBridge.sendEvent(GSDK_CONTACT_USER_RESULT, resJo);
            }
        });
    }


}
