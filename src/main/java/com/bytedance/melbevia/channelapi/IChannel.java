/*
 * Contract between the game layer and a distribution-channel account and payment backend, where
 * only login and pay must be implemented and everything else has a default. Results are delivered
 * through IChannelCallback as an int code plus a typed payload, and the defaults call back
 * synchronously on the caller's thread. Default stubs pass code 0 where they report plain
 * completion (init, logout, exit, privacy, realname result) and code 1 where they report no
 * support, often with a JSON string carrying "not support". Many defaults never invoke their
 * callback at all, so a caller waiting on such a callback gets nothing until a channel overrides
 * the method. None of the defaults keep any state.
 */
package com.bytedance.melbevia.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IChannel {

    /**
     * Abstract; the login outcome must come back through the callback as a String payload.
     */
    void login(Activity activity, String extra, IChannelCallback<String> callback);

    /**
     * Abstract; the payment outcome is reported as a ChannelPayResult through the callback.
     */
    void pay(Activity activity, String orderId, String payInfo, String extra,
             IChannelCallback<ChannelPayResult> callback);

    /**
     * Default reports code 0 with an empty string at once, so initialisation counts as finished; a
     * null callback would throw NullPointerException here.
     */
    default void init(Context application, boolean isMainProcess, String extra,
                      IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    default void initOnHomeActivity(Activity activity, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    default void initOnHomeDestroyActivity(Activity activity) {

    }



    /**
     * Default returns null rather than an empty map, so callers must check for null before reading
     * entries.
     */
    default Map<String, String> provideGsdkServerLoginParams() {
        return null;
    }

    default boolean provideGsdkSecureInfoMethods() {
        return false;
    }

    /**
     * Default -1 stands for an unknown user type, just as getTTUserId returns -1 for an unknown
     * id.
     */
    default int getTTUserType() {
        return -1;
    }

    default long getTTUserId() {
        return -1;
    }

    default String getAwemeSecPlatformUid() {
        return "";
    }

    default IChannelCallback<String> getGsdkLogoutSuccCallback() {
        return null;
    }

    /**
     * Default returns 0 and never invokes the callback; the three-argument overload behaves the
     * same.
     */
    default int openUserCenter(Activity activity, IChannelCallback<String> callback) {
        return 0;
    }

    default int openUserCenter(Activity activity, boolean isNeedOperationType,
                               IChannelCallback<String> callback) {
        return 0;
    }


    /**
     * This and the following login, code and password methods default to doing nothing and never
     * call back, so any flow that waits on their callbacks stalls unless the channel overrides
     * them.
     */
    default void loginToutiao(Activity context, IChannelCallback<String> callback) {

    }

    default void loginDouyin(Activity context, IChannelCallback<String> callback) {

    }


    default void loginVisitor(Activity context, IChannelCallback<String> callback) {

    }

    default void sendcode(Activity context, String phoneNumber) {

    }

    default void loginPhoneWithCode(Activity context, String phoneNumber, String code,
                                    IChannelCallback<String> callback) {

    }

    default void loginWithAuthCode(Activity context, int code, String authCode,
                                   IChannelCallback<String> callback) {

    }

    default void getAuthCode(Activity context, int code, IChannelCallback<String> callback) {

    }


    default void checkPhoneHasPassword(Activity activity, String phoneNumber, IChannelCallback<Boolean> callback) {

    }

    default void setCurrentPhonePassword(Activity context, String password,
                                         IChannelCallback<Boolean> callback) {

    }

    default void sendcodeForChangePwd(Activity context) {

    }

    default void resetCurrentPhonePassword(Activity context, String password, String verifyCode,
                                           IChannelCallback<Boolean> callback) {

    }

    default void loginPhoneWithPassword(Activity context, String phoneNumber, String password,
                                        IChannelCallback<String> callback) {

    }

    default boolean isNeedPrivateVerify(boolean useSelfpanel) {
        return false;
    }

    default IChannelCallback<String> getGsdkLoginSuccCallback() {
        return null;
    }

    default void registerAccountChangeCallback(Context context, IChannelAccountChangeCallback changeCallback) {

    }

    /**
     * Default answers false for every key, including all ChannelApiName constants.
     */
    default boolean isAvailable(String apiName) {
        return false;
    }

    /**
     * Default logout reports code 0 with an empty string immediately.
     */
    default void logout(Activity context, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    /**
     * Default reports code 0 with the message "custom dialog" instead of an empty string.
     */
    default void exit(Context context, IChannelCallback<String> callback) {
        callback.onResult(0, "custom dialog");
    }

    /**
     * Default reports code 1 with isVerify false; the other fields keep their initial values, so
     * age is 0 and the strings are empty.
     */
    default void isVerifyV2(Activity context, IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        final ChannelRealNameVerifyInfo realVerifyInfo = new ChannelRealNameVerifyInfo();
        realVerifyInfo.isVerify = false;
        callback.onResult(1, realVerifyInfo);
    }

    default void realNameVerify(final Activity context, int fromType,
                                final IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        final ChannelRealNameVerifyInfo realVerifyInfo = new ChannelRealNameVerifyInfo();
        realVerifyInfo.isVerify = false;
        callback.onResult(1, realVerifyInfo);
    }


    /**
     * Default refuses the switch with code 1 and an empty string.
     */
    default void switchLogin(Activity context, IChannelCallback<String> callBack) {
        callBack.onResult(1, "");
    }

    default void dispatchPermissionResult(Activity activity,
                                          int requestCode,
                                          String[] permissions,
                                          int[] grantResults) {

    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    default void onActivityResultForCurrent(Activity context, int requestCode, int resultCode, Intent data) {

    }

    default void onRestart(Activity compatActivity) {
    }

    default void onNewIntent(Activity context, Intent intent) {
    }


    /**
     * Default neither verifies nor invokes the callback.
     */
    default void realNameVerifyNoUI(String name, String code, IChannelCallback<ChannelRealNameVerifyInfo> iCallback) {

    }

    default void enterGame(Activity activity, String extra) {

    }

    default void createNewRole(Activity activity, String extra) {

    }

    default void roleLevelUp(Activity activity, String extra) {

    }

    default void roleExit(Activity activity, String extra) {

    }

    /**
     * Default null means callers must skip lifecycle forwarding when no callback object is
     * supplied.
     */
    default ILifecycleCallback getLifecycleCallback() {
        return null;
    }

    default String noticeServerUrl() {
        return "";
    }

    default boolean isNeedloginNotifyServerOrderInfo() {
        return false;
    }


    default void loginNoUI(Activity context, int passport, IChannelCallback<String> callback) {

    }

    default boolean isCanAutoLoginNoUI() {
        return false;
    }

    default boolean isFirstLogin() {
        return false;
    }

    default void checkRealNameResult(Activity activity, IChannelCallback<String> resultCICallback) {
        resultCICallback.onResult(0, "");
    }

    default void openProtocolPanel(Activity activity) {

    }

    /**
     * Default grants consent with code 0 and true, which matches isAgreedPrivacyProtection
     * returning true.
     */
    default void privacyProtection(Activity context, IChannelCallback<Boolean> callback) {
        callback.onResult(0, true);
    }

    default boolean isAgreedPrivacyProtection() {
        return true;
    }

    default int openAccountManagementPanel(Activity context, IChannelAccountBindCallback callback) {
        return 0;
    }

    default int openBindMobilePanel(Activity context, IChannelAccountBindCallback callback) {
        return 0;
    }

    /**
     * Deprecated account-binding checks that default to false, as does the type-based
     * checkHasBindLoginType.
     */
    @Deprecated
    default boolean isCurrentAccountBindPhone() {
        return false;
    }

    @Deprecated
    default boolean isCurrentAccountBindTT() {
        return false;
    }

    @Deprecated
    default boolean isCurrentAccountBindDY() {
        return false;
    }

    default boolean checkHasBindLoginType(int type) {
        return false;
    }


    /**
     * Default sends code 0 with {"need_request_server":false,"use_channel_upgrade":false}; the
     * callback is inside the try, so it runs only if both puts succeed.
     */
    default void checkIsNeedChannelUpgrade(Activity activity, final IChannelCallback<String> callback) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("need_request_server", false);
            jsonObject.put("use_channel_upgrade", false);
            callback.onResult(0, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    default String queryChannleUpgradeServerUrl() {
        return "";
    }

    default void startChannelUpgrade(Activity activity, Object callback) {

    }

    default boolean meetUpdateConditions(Activity activity, Object extra) {
        return false;
    }


    /**
     * Fires the callback once, right away, with code 0 and an object whose "code" is
     * Integer.MIN_VALUE; because the call sits inside the try, any exception thrown by the
     * callback itself is also caught and only printed.
     */
    default void registerGeneralCallback(IChannelCallback<JSONObject> generalCallback) {
        try {
            final JSONObject obj = new JSONObject();
            obj.put("code", Integer.MIN_VALUE);
            obj.put("payload", "just test");
            generalCallback.onResult(0, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default void generalAction(final JSONObject action) {

    }

    /**
     * Default rejects with code 1 and the plain message "not support", not a JSON string.
     */
    default void autoLoginWithPoorNetwork(final Activity activity, IChannelCallback<String> ICallback) {
        final String errorMsg = "not support";
        ICallback.onResult(1, errorMsg);

    }

    /**
     * The platform id is ignored; the payload is the string {"code":-1,"message":"not support"}
     * with outer code 1, and it is sent only if the JSON builds without an exception.
     */
    default void hasOpenFriendChainPermission(int plaformId, final IChannelCallback<String> iCallback) {
        try {
            final JSONObject obj = new JSONObject();
            obj.put("code", -1);
            obj.put("message", "not support");
            iCallback.onResult(1, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default void openActivationCodePanel(Context context, final Map<String, Object> params, final IChannelCallback<String> result) {

    }

    /**
     * The callback sits outside the try, so it fires even if building the JSON fails; note that
     * the keys here are errorCode and errorMsg rather than code and message.
     */
    default void releaseGuest(IChannelCallback<String> iChannelCallback) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", -1);
            jsonObject.put("errorMsg", "not support");
        } catch (Exception e) {
            e.printStackTrace();
        }
        iChannelCallback.onResult(1, jsonObject.toString());
    }

    /**
     * Same shape as releaseGuest but with code and message keys: outer code 1 and the string
     * {"code":-1,"message":"not support"}.
     */
    default void canSupportRealNameWithDouyin(Activity activity, final IChannelCallback<String> iChannelCallback) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", -1);
            jsonObject.put("message", "not support");
        } catch (Exception e) {
            e.printStackTrace();
        }
        iChannelCallback.onResult(1, jsonObject.toString());
    }

    /**
     * Reports code 1 with the info's code set to -1 and message "fail"; isVerify stays false and
     * openId and userTicket go unused.
     */
    default void realNameWithDouyin(Activity activity, String openId, String userTicket, final IChannelCallback<ChannelRealNameVerifyInfo> iChannelCallback) {
        final ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
        channelRealNameVerifyInfo.code = -1;
        channelRealNameVerifyInfo.message = "fail";
        iChannelCallback.onResult(1, channelRealNameVerifyInfo);
    }

    /**
     * Default does nothing and never calls back.
     */
    default void scanQRCodeLogin(Context context, String groupID, final IChannelCallback<String> callback) {

    }
}
