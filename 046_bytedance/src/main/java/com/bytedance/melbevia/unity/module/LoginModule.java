/*
 * Exposes the RocketCn account features to a bridge caller: login and logout, real-name checks,
 * the user center, binding panels, friend-chain permission, contact recommendations and protocol
 * links. Most methods log, read the current Activity from the GameApplication and forward to
 * RocketCn. Asynchronous outcomes are usually built into a JSONObject with code and message plus
 * call-specific fields. They go back in one of two ways: through the UNBridgeContext passed with
 * the call, or on a named event that the method registers with UNBridge before calling the SDK and
 * sends from the callback. Methods marked sync return the SDK's value directly.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.rocketapi.IRocketCnApi;
import com.bytedance.melbevia.rocketapi.RocketCn;
import com.bytedance.melbevia.rocketapi.account.ChainPermissionResult;
import com.bytedance.melbevia.rocketapi.account.IAccountCallback;
import com.bytedance.melbevia.rocketapi.account.IRealVerifyListener;
import com.bytedance.melbevia.rocketapi.account.IndependentAccountResult;
import com.bytedance.melbevia.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.melbevia.rocketapi.account.RealVerifyInfo;
import com.bytedance.melbevia.rocketapi.account.UserInfoResult;
import com.bytedance.melbevia.rocketapi.contact.ContactUserResponse;
import com.bytedance.melbevia.sdk.module.account.pojo.ProtocolAddressData;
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
 * The callName strings and event names are the identifiers seen outside this class; the Java
 * method names never appear in any bridge string here.
 */
public class LoginModule implements BaseModule {

    // 登录
    private static final String LOGIN_RESULT = "requestLoginResult";
    // 注销
    private static final String LOGOUT_RESULT = "requestLogoutResult";
    // 实名认证
    private static final String REAL_NAME_RESULT = "requestRealNameResult";
    // 查询实名认证
    private static final String IS_VERIFY_V2 = "requestIsVerifyV2";

    /**
     * Event for the outcome of independentOpenBindPhone, registered there before the panel opens.
     */
    private static final String OPEN_BIND_PHONE_RESULT = "requestIndependentBindPhoneResult";

    /**
     * Event for the outcome of independentOpenAccountManagement, registered there before the panel
     * opens.
     */
    private static final String OPEN_ACCOUNT_MANAGEMENT_RESULT = "requestBindAuthResult";

    /**
     * Event for binding changes made inside the user center; openUserCenter adds the operation
     * code under "type", so this one event serves all six binding codes.
     */
    private static final String BIND_INUSERCENTER_RESULT = "bindInUserCenterResult";

    /**
     * Compared with UserInfoResult.operationType in openUserCenter's callbacks to choose the
     * event. Values 5 and 6 are not declared, so an operationType of 5, 6 or any other undeclared
     * value falls to the default branch and sends nothing.
     */
    public static final int BIND_PHONE_RESULT_TYPE = 0;
    public static final int BIND_DY_RESULT_TYPE = 1;
    public static final int UNBIND_DY_RESULT_TYPE = 2;
    public static final int BIND_TT_RESULT_TYPE = 3;
    public static final int UNBIND_TT_RESULT_TYPE = 4;
    public static final int REALNAME_RESULT_TYPE = 7;
    public static final int LOGOUT_RESULT_TYPE = 8;
    public static final int CHANGE_BIND_PHONE_RESULT_TYPE = 9;

    /**
     * Event for requestContactUser, registered there before the SDK call.
     */
    private static final String GSDK_CONTACT_USER_RESULT = "requestContactUserResult";

    /**
     * Source of the current Activity; methods ask it on each call rather than storing an Activity,
     * so the SDK gets whatever is current when the bridge call arrives.
     */
    private GameApplication mApplication;

    /**
     * The application must be non-null, because most methods dereference it as their first step
     * after logging.
     */
    public LoginModule(GameApplication application) {
        this.mApplication = application;
    }

    /**
     * 登录
     */
    @UNBridgeMethod(callName = "requestLogin")
    public void login() {
        SdkLog.i("SdkInteraction", "login");
        // Registered before the SDK call so the name is in place before either callback sends on
        // it; login returns nothing, so this event is the caller's only way to learn the outcome.
        UNBridge.registerEvent(LOGIN_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // On success the reported code is 0 whatever result.code holds; result.code and
                // result.message only reach the log. A null result or null data yields just code
                // and message, with no token or userInfo.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "login success");

                if (result == null) {
                    SdkLog.i("SdkInteraction", "login success, UserInfoResult = null");
                } else {
                    SdkLog.i("SdkInteraction", "login success, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(jsonObject, "token", result.data.getToken());

                        // The SDK's extra data is mapped to GMUserInfo and then serialised by
                        // JsonMapper, so userInfo carries the mapper's output rather than the SDK
                        // object.
                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }

                UNBridge.sendEvent(LOGIN_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                // A null failure result is reported as code -1 with fixed text, so the caller
                // still gets a non-zero code when the SDK supplies nothing.
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");

                UNBridge.sendEvent(LOGIN_RESULT, jsonObject);
            }
        });
    }

    /**
     * Marked sync and returns the SDK's login flag directly; no event or callback context is
     * involved.
     */
    @UNBridgeMethod(callName = "requestLoginState", sync = true)
    public boolean isLogin() {
        SdkLog.i("SdkInteraction", "isLogin");
        return RocketCn.getInstance().isLogin();
    }

    @UNBridgeMethod(callName = "requestLogout")
    public void logout(@UNBridgeParam UNBridgeContext callbackContext) {
        // Unlike login, the reply goes through the callbackContext supplied with this call, so no
        // event needs registering.
        SdkLog.i("SdkInteraction", "logout");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "logout success");
                callbackContext.callBackResult(jsonObject);

            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "result = null");

                callbackContext.callBackResult(jsonObject);
            }
        });
    }

    @UNBridgeMethod(callName = "requestRealNameAuth")
    public void realNameVerify(@UNBridgeParam(value = "type") int level) {
        // The bridge parameter "type" arrives as level and is passed to the SDK unchanged, with no
        // range check here.
        SdkLog.i("SdkInteraction", "realNameVerify");
        // openUserCenter also registers and sends on REAL_NAME_RESULT, so a listener on this event
        // can receive results from either flow.
        UNBridge.registerEvent(REAL_NAME_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().realNameVerify(activity, level, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "real name verify success");
                // The three verification fields are added only when the result, its data and its
                // extra data are all present; otherwise the success reply carries only code 0 and
                // the fixed message.
                if (result != null &&  result.data != null && result.data.getExtraData() != null) {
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
                // On failure only authLevel is copied; age and anti_addiction_tips appear only in
                // success replies.
                if (result != null &&  result.data != null && result.data.getExtraData() != null) {
                    BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                }

                UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
            }
        });
    }

    @UNBridgeMethod(callName = "requestIsVerified", sync = true)
    public boolean isVerify() {
        // Synchronous check whose flag goes straight back; isVerifyV2 below asks the SDK
        // asynchronously and answers through a callback context.
        SdkLog.i("SdkInteraction", "isVerify");
        return RocketCn.getInstance().isVerify();
    }

    /**
     * The callName reuses the IS_VERIFY_V2 constant, but no event is registered under it; the
     * answer goes back through callbackContext.
     */
    @UNBridgeMethod(callName = IS_VERIFY_V2)
    public void isVerifyV2(@UNBridgeParam UNBridgeContext callbackContext) {
        SdkLog.i("SdkInteraction", "start to call isVerifyV2");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().isVerifyV2(activity, new IRealVerifyListener() {
            @Override
            public void onResponse(RealVerifyInfo realVerifyInfo) {
                // The two callbacks reply with different shapes: onResponse sends only isVerified,
                // with no code or message, while onFail sends code -1 and a message but no
                // isVerified.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "isVerified", realVerifyInfo.isVerify());
                callbackContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "isVerifyV2 onSuccess callback");
            }

            @Override
            public void onFail() {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);
                BaseModule.add(jsonObject, "message", "查询失败");
                callbackContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "isVerifyV2 onFailed callback");

            }
        });
    }

    @UNBridgeMethod(callName = "requestRealNameAuthWithoutUI")
    public void secondRealNameVerify(@UNBridgeParam(value = "name") String name,
                                     @UNBridgeParam(value = "idCardNum") String idCardNum,
                                     @UNBridgeParam UNBridgeContext callbackContext) {
        // The caller supplies name and ID number instead of a form being shown; both strings go to
        // the SDK as given, with no checks here.
        SdkLog.i("SdkInteraction", "secondRealNameVerify");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().secondRealNameVerify(activity, name, idCardNum, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "real name verify success");
                // Only authLevel is copied on success, unlike realNameVerify, which also sends age
                // and anti_addiction_tips.
                if (userInfoResult != null &&  userInfoResult.data != null && userInfoResult.data.getExtraData() != null) {
                    BaseModule.add(jsonObject, "authLevel", userInfoResult.data.getExtraData().getIdentityType());
                }
                callbackContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                callbackContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * 用户中心
     */
    @UNBridgeMethod(callName = "requestShowUserCenter", sync = true)
    public int openUserCenter() {
        SdkLog.i("SdkInteraction", "openUserCenter");
        // All three events are registered before the panel opens, because the callbacks below
        // route each outcome to one of them by operationType.
        UNBridge.registerEvent(LOGOUT_RESULT);
        UNBridge.registerEvent(REAL_NAME_RESULT);
        UNBridge.registerEvent(BIND_INUSERCENTER_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        // The int from openUserCenter goes back to the bridge caller at once; outcomes of actions
        // taken in the panel arrive later through these callbacks.
        return RocketCn.getInstance().openUserCenter(activity, true, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                // A null result is only logged: without an operationType there is no event to
                // choose, so nothing is sent.
                if (result == null) {
                    SdkLog.i("SdkInteraction", "openUserCenter onSuccess, UserInfoResult = null");
                    return;
                }
                int opt = result.operationType;
                SdkLog.i("SdkInteraction", "openUserCenter onSuccess:" + opt);
                JSONObject jsonObject = new JSONObject();

                int code = result.code;
                String message = result.message;
                // TextUtils.isEmpty treats null and "" alike, and only code 0 gets the fallback.
                // For example, code 0 with a null message sends the fallback text, while code 3
                // with an empty message sends the empty message.
                if(TextUtils.isEmpty(message) && code == 0){
                    message = "成功";
                }
                BaseModule.add(jsonObject, "code", code);
                BaseModule.add(jsonObject, "message", message);
                // Example: operationType 8 sends on LOGOUT_RESULT. A 7 adds authLevel, age and
                // anti_addiction_tips when available and sends on REAL_NAME_RESULT. Values 0 to 4
                // and 9 add "type" and send on BIND_INUSERCENTER_RESULT, and anything else sends
                // nothing.
                switch (opt) {
                    case LOGOUT_RESULT_TYPE:
                        UNBridge.sendEvent(LOGOUT_RESULT, jsonObject);
                        break;
                    case REALNAME_RESULT_TYPE:
                        if (result != null &&  result.data != null && result.data.getExtraData() != null) {
                            BaseModule.add(jsonObject, "authLevel", result.data.getExtraData().getIdentityType());
                            BaseModule.add(jsonObject, "age", result.data.getExtraData().getAge());
                            BaseModule.add(jsonObject, "anti_addiction_tips", result.data.getExtraData().getAnti_addiction_tips());
                        }
                        UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
                        break;
                    case BIND_PHONE_RESULT_TYPE:
                    case BIND_DY_RESULT_TYPE:
                    case UNBIND_DY_RESULT_TYPE:
                    case BIND_TT_RESULT_TYPE:
                    case UNBIND_TT_RESULT_TYPE:
                    case CHANGE_BIND_PHONE_RESULT_TYPE:
                        BaseModule.add(jsonObject, "type", opt);
                        UNBridge.sendEvent(BIND_INUSERCENTER_RESULT, jsonObject);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                if (result == null) {
                    SdkLog.i("SdkInteraction", "openUserCenter onFailed, UserInfoResult = null");
                    return;
                }
                int opt = result.operationType;
                SdkLog.i("SdkInteraction", "openUserCenter onFailed:" + opt);

                JSONObject jsonObject = new JSONObject();
                // A failure never reports code 0, which this class uses for success: 0 becomes -1
                // and other codes pass through, so 0 gives -1 and 1002 gives 1002. The message is
                // sent as is, with no fallback.
                BaseModule.add(jsonObject, "code", result.code == 0 ? - 1 : result.code);
                BaseModule.add(jsonObject, "message", result.message);

                switch (opt) {
                    case LOGOUT_RESULT_TYPE:
                        UNBridge.sendEvent(LOGOUT_RESULT, jsonObject);
                        break;
                    // Failed real-name results carry no authLevel, age or tips, unlike the success
                    // branch.
                    case REALNAME_RESULT_TYPE:
                        UNBridge.sendEvent(REAL_NAME_RESULT, jsonObject);
                        break;
                    case BIND_PHONE_RESULT_TYPE:
                    case BIND_DY_RESULT_TYPE:
                    case UNBIND_DY_RESULT_TYPE:
                    case BIND_TT_RESULT_TYPE:
                    case UNBIND_TT_RESULT_TYPE:
                    case CHANGE_BIND_PHONE_RESULT_TYPE:
                        BaseModule.add(jsonObject, "type", opt);
                        UNBridge.sendEvent(BIND_INUSERCENTER_RESULT, jsonObject);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 游客登陆（国内接口）
     * */
    @UNBridgeMethod(callName = "guestLoginDomesticInterface")
    public void guestLogin(@UNBridgeParam UNBridgeContext callbackContext) {
        SdkLog.i("SdkInteraction", "guestLogin.");
        // Calls loginNoUI with the fixed argument 1. The reply has the same shape as login's but
        // goes through callbackContext rather than LOGIN_RESULT.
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
                    SdkLog.i("SdkInteraction", "guest login no ui success, code:" + result.code + ", message:" + result.message);
                    if (result.data != null) {
                        BaseModule.add(jsonObject, "token", result.data.getToken());

                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(userInfo));
                    }
                }

                callbackContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // The log line uses the same -1 and fixed-text fallbacks that are sent in the
                // reply, so log and reply agree for a null result.
                SdkLog.i("SdkInteraction", "guest login no ui fail, code:" + (result != null ? result.code :-1) + ", message:" + (result != null ? result.message:
                        "UserInfoResult == null"));
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");
                callbackContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * 判断是否是第一次登录
     */
    @UNBridgeMethod(callName = "isFirstLogin", sync = true)
    public boolean isFirstLogin(){
        SdkLog.i("SdkInteraction", "isFirstLogin");
        // Returns the SDK's answer directly; this class keeps no login history of its own.
        return RocketCn.getInstance().isFirstLogin();
    }

    /**
     * 当前账号是否绑定手机
     */
    @UNBridgeMethod(callName = "requestCheckHasBindPhone", sync = true)
    public boolean isBindPhone(){
        SdkLog.i("SdkInteraction", "isBindPhone");
        // This and the next two binding checks are synchronous and read the current account's
        // state from RocketCn; none of them opens UI or uses the Activity.
        return RocketCn.getInstance().isCurrentAccountBindPhone();
    }
    @UNBridgeMethod(callName = "requestCheckHasBindToutiao", sync = true)
    public boolean isBindTT(){
        SdkLog.i("SdkInteraction", "isBindTT");
        return RocketCn.getInstance().isCurrentAccountBindTT();
    }
    @UNBridgeMethod(callName = "requestCheckHasBindDouYin", sync = true)
    public boolean isBindDY(){
        SdkLog.i("SdkInteraction", "isBindDY");
        return RocketCn.getInstance().isCurrentAccountBindDY();
    }

    /**
     * 独立绑定手机_打开绑定手机界面
     */
    @UNBridgeMethod(callName = "requestIndependentBindPhoneMethod",sync = true)
    public int independentOpenBindPhone(){
        SdkLog.i("SdkInteraction", "independentOpenBindPhone");
        // Registered before the panel opens. The int from openBindMobilePanel is returned to the
        // caller at once, and the panel's outcome follows later on OPEN_BIND_PHONE_RESULT.
        UNBridge.registerEvent(OPEN_BIND_PHONE_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openBindMobilePanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult independentAccountResult) {
                // Success and failure build identical JSON, so a listener must read code rather
                // than rely on which callback fired. A null result yields code -1, an empty
                // message and no type field.
                if(independentAccountResult == null){
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");

                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                }
                else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", independentAccountResult.code);
                    BaseModule.add(jsonObject, "type", independentAccountResult.type);
                    // A null message is sent as an empty string, so this event's message is never
                    // null, whichever branch runs.
                    BaseModule.add(jsonObject, "message", independentAccountResult.message == null ? "" : independentAccountResult.message);

                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                }

            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult independentAccountResult) {
                if(independentAccountResult == null){
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");

                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                }
                 else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", independentAccountResult.code);
                    BaseModule.add(jsonObject, "type", independentAccountResult.type);
                    BaseModule.add(jsonObject, "message", independentAccountResult.message == null ? "" : independentAccountResult.message);

                    UNBridge.sendEvent(OPEN_BIND_PHONE_RESULT, jsonObject);
                }
            }
        });
    }

    /**
     * 独立绑定平台_打开账号管理界面
     */

    @UNBridgeMethod(callName = "requestBindAuth",sync = true)
    public int independentOpenAccountManagement(){
        SdkLog.i("SdkInteraction", "independentOpenAccountManagement");
        // Follows the same pattern as independentOpenBindPhone, but uses the account management
        // panel and its own event; the returned int comes straight from
        // openAccountManagementPanel.
        UNBridge.registerEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        return RocketCn.getInstance().openAccountManagementPanel(activity, new IAccountCallback<IndependentAccountResult>() {
            @Override
            public void onSuccess(@Nullable IndependentAccountResult independentAccountResult) {
                // As with the bind-phone panel, both callbacks give the same JSON for the same
                // input, and a null result becomes code -1 with an empty message and no type.
                if(independentAccountResult == null){
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");

                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                }
                else {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", independentAccountResult.code);
                    BaseModule.add(jsonObject, "type", independentAccountResult.type);
                    BaseModule.add(jsonObject, "message", independentAccountResult.message == null ? "" : independentAccountResult.message);

                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                }

            }

            @Override
            public void onFailed(@Nullable IndependentAccountResult independentAccountResult) {
                if(independentAccountResult == null){
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", -1);
                    BaseModule.add(jsonObject, "message", "");

                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                }
                else {

                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", independentAccountResult.code);
                    BaseModule.add(jsonObject, "type", independentAccountResult.type);
                    BaseModule.add(jsonObject, "message", independentAccountResult.message == null ? "" : independentAccountResult.message);

                    UNBridge.sendEvent(OPEN_ACCOUNT_MANAGEMENT_RESULT, jsonObject);
                }
            }
        });
    }

    @UNBridgeMethod(callName = "autoLoginWithPoorNetworkInterface")
    public void autoLoginWithPoorNetworkInterface(@UNBridgeParam UNBridgeContext callbackContext) {
        SdkLog.i("SdkInteraction", "autoLoginWithPoorNetwork.");
        // The reply has the same shape as guestLogin's plus sdkOpenId, and it goes through
        // callbackContext.
        Activity activity = mApplication.getCurrentActivity();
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
                    // sdkOpenId is read from the result itself, but like token and userInfo it is
                    // added only when result.data is present; with null data the reply is just
                    // code 0 and the message.
                    if (result.data != null) {
                        BaseModule.add(jsonObject, "token", result.data.getToken());

                        BaseModule.add(jsonObject, "sdkOpenId", result.sdkOpenId);

                        GMUserInfo userInfo = GMUserInfoMapper.transform(result.data.getExtraData());
                        BaseModule.add(jsonObject, "userInfo", JsonMapper.toJson(userInfo));

                    }
                }

                callbackContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(@Nullable PeerNetworkUserInfoResult result) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result != null ? result.code : -1);
                BaseModule.add(jsonObject, "message", result != null ? result.message : "UserInfoResult == null");

                callbackContext.callBackResult(jsonObject);
            }
        });
    }

    @UNBridgeMethod(callName = "hasOpenFriendChainPermission")
    public void hasOpenFriendChainPermission(@UNBridgeParam UNBridgeContext callbackContext, @UNBridgeParam(value = "type") int friendChainType) {
        // The bridge parameter "type" is passed to the SDK unchanged; this call needs no Activity.
        SdkLog.v("SdkInteraction", "start to hasOpenFriendChainPermission with type:" + friendChainType);
        RocketCn.getInstance().hasOpenFriendChainPermission(friendChainType, new ICallback<ChainPermissionResult>() {
            @Override
            public void onSuccess(ChainPermissionResult object) {
                JSONObject jsonObject = new JSONObject();
                // On success the SDK's own code is sent unchanged, and hasPermission goes out
                // under the key havePermission.
                BaseModule.add(jsonObject, "code", object.code);
                BaseModule.add(jsonObject, "message", object.message);
                BaseModule.add(jsonObject, "havePermission", object.hasPermission);
                callbackContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onSuccess callback:" + object.code);
            }

            @Override
            public void onFailed(ChainPermissionResult object) {
                JSONObject jsonObject = new JSONObject();
                int code;
                String message;
                boolean havePermission;
                // A null failure object becomes code -1, message fail and havePermission false. A
                // non-null object with code 0 is reported as -1, so code 0 gives -1 and code 20
                // gives 20; a failure reply never carries code 0.
                if (object != null) {
                    code = object.code == 0 ? -1 : object.code;
                    message = object.message;
                    havePermission = object.hasPermission;
                } else {
                    code = -1;
                    message = "fail";
                    havePermission = false;
                }
                BaseModule.add(jsonObject, "code", code);
                BaseModule.add(jsonObject, "message", message);
                BaseModule.add(jsonObject, "havePermission", havePermission);
                callbackContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "hasOpenFriendChainPermission onFailed callback:" + code);
            }
        });
    }

    @UNBridgeMethod(callName = "requestContactUser")
    public void requestContactUser(){
        SdkLog.i("SdkInteraction", "requestContactUser");
        UNBridge.registerEvent(GSDK_CONTACT_USER_RESULT);
        // The request goes through the IRocketCnApi component obtained from RocketCn, not through
        // a method on the RocketCn instance; the outcome arrives only on GSDK_CONTACT_USER_RESULT.
        IRocketCnApi rocketCnApi = RocketCn.getInstance().getComponent(IRocketCnApi.class);
        rocketCnApi.recommendContactUserInfo(mApplication.getCurrentActivity(), new IAccountCallback<ContactUserResponse>() {
            @Override
            public void onSuccess(@Nullable ContactUserResponse contactUserResponse) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", contactUserResponse.code);
                BaseModule.add(jsonObject, "message", contactUserResponse.message);
                // data is serialised with JsonMapper before being added; the failure reply has no
                // data key.
                BaseModule.add(jsonObject, "data", JsonMapper.toJson(contactUserResponse.data));
                UNBridge.sendEvent(GSDK_CONTACT_USER_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable ContactUserResponse contactUserResponse) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", contactUserResponse != null ? contactUserResponse.code : -1);
                BaseModule.add(jsonObject, "message", contactUserResponse != null ? contactUserResponse.message : "ContactUserResponse == null");
                UNBridge.sendEvent(GSDK_CONTACT_USER_RESULT, jsonObject);
            }
        });
    }

    // 登录页协议地址接口
    @UNBridgeMethod(callName = "requestProtocolAddress")
    public void requestProtocolAddress(@UNBridgeParam UNBridgeContext callbackContext) {
        SdkLog.i("SdkInteraction", "start to call requestProtocolAddress");
        Activity activity = mApplication.getCurrentActivity();
        RocketCn.getInstance().protocolAddress(activity, new ICallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(@Nullable ProtocolAddressData protocolAddressData) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "success");
                // The two URL fields are added only when data is present, so a success with null
                // data sends just code 0 and the success message.
                if (protocolAddressData != null) {
                    BaseModule.add(jsonObject, "userAgreementUrl", protocolAddressData.userAgreementUrl);
                    BaseModule.add(jsonObject, "privacyPolicy", protocolAddressData.privacyPolicy);
                }
                callbackContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "requestProtocolAddress onSuccess callback");

            }

            @Override
            public void onFailed(@Nullable ProtocolAddressData protocolAddressData) {
                // The failure payload is ignored; the reply is always code -1 with message fail.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", -1);
                BaseModule.add(jsonObject, "message", "fail");
                callbackContext.callBackResult(jsonObject);
                SdkLog.i("SdkInteraction", "requestProtocolAddress onFailed callback");

            }
        });
    }

}
