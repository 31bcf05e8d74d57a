/*
 * Declares the SDK's account, payment, minor-limit and age-gate operations for a game to call, and
 * implements nothing except an empty default for onNewIntent. Most operations are asynchronous and
 * report their outcome through a typed callback, so a method returning does not mean the work has
 * finished. Only fetchBsdkUserInfoContext, getSdkOpenId, bindUser, isLogin, isCanAutoLoginNoUI and
 * queryAgeGateStatus return a value directly.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

/**
 * Keep is the AndroidX annotation that tells code shrinkers to retain this type, so minification
 * does not strip or rename it.
 */
@Keep
public interface IAccountService {

    /**
     * Takes a Context rather than an Activity, so a caller can invoke it before any screen exists.
     */
    void init(Context context);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    String getSdkOpenId(Context context);

    void login(Activity activityContext, IAccountCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * Of the login and bind methods, only this one returns an int as well as taking a callback,
     * and this interface gives the int no meaning.
     */
    int bindUser(Activity activityContext, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    void switchLogin(Activity activityContext, ISwitchCallback<UserInfoResult> callback);

    void pay(Activity activityContext, RocketPayInfo payInfo,
             IPayCallback<RocketPayResult> payCallback);

    /**
     * Registers a listener of the same RocketPayResult type as pay's own payCallback, but
     * independent of any single pay call.
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> extraCallback);

    /**
     * Of the two catalogue queries, queryGoods takes a params object and an IPayCallback, while
     * queryProducts takes raw product ids and its own callback type.
     */
    void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback);

    void queryProducts(List<String> productIdList, IQueryProductsCallback callback);

    void receivePreregisterAwards(Context context, RocketPayInfo payInfo,
                                  IPayCallback<RocketPayResult> payCallback);

    /**
     * The login type is a plain int, and this interface defines none of its valid values; the same
     * holds for bindType, connectType, unbindType, type and op_type below.
     */
    void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity activityContext, IAccountCallback<UserInfoResult> callback);

    /**
     * 获取历史登录账号列表
     * */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    /**
     * 删除历史登录账号
     * */
    void deleteHistoryAccount(long user_id,
                              IAccountCallback<Boolean> callback);

    /**
     * 切换为指定的历史登录账号
     * */
    void switchAccountNoUI(long user_id,
                           ISwitchCallback<UserInfoResult> callback);

    /**
     * 判断本地是否有可用的登录态
     * */
    boolean isCanAutoLoginNoUI();

    /**
     * 根据本地登录态自动登录
     * */
    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    /**
     * Unlike the other login methods, this one reports a PeerNetworkUserInfoResult rather than a
     * UserInfoResult.
     */
    void autoLoginWithPoorNetwork(
        Activity activityContext,
        IAccountCallback<PeerNetworkUserInfoResult> callback
    );

    void authBindNoUI(
            Activity activityContext, int bindType, IAccountCallback<UserInfoResult> callback
    );

    void connectAccount(
            Activity activityContext, int connectType, IAccountCallback<UserInfoResult> callback
    );

    void unBindNoUI(
            Activity activityContext, int unbindType, IAccountCallback<UserInfoResult> callback
    );

    /**
     * Every succession-code operation reports a SuccessionCodeResult, except the login at the end
     * of this group, which reports a UserInfoResult.
     */
    void createSuccessionCode(
            String extra,
            IAccountCallback<SuccessionCodeResult> callback
    );

    void querySuccessionCode(
            IAccountCallback<SuccessionCodeResult> callback
    );

    void changeSuccessionCode(
            Activity activityContext,
            String successCode,
            IAccountCallback<SuccessionCodeResult> callback
    );

    void loginNoUIWithSuccessionCode(
            Activity activityContext,
            SuccessionCodeInfo successionInfo,
            IAccountCallback<UserInfoResult> callback
    );

    /**
     * Takes two separate int selectors, type and op_type.
     */
    void forceRebindNoUI(
            Activity activityContext, int type, int op_type, IAccountCallback<UserInfoResult> callback
    );

    /**
     * A separate entry point from init, and it likewise takes a Context.
     */
    void initOnHomeActivity(Context context);

    /**
     * The setter and the getter share appId and appChannel, only the setter takes extraData, and
     * both report through IMinorsCallback.
     */
    void setMinorLimit(String appId, String appChannel, String extraData,
                       IMinorsCallback callback);

    void getMinorLimit(String appId, String appChannel, IMinorsCallback callback);

    /**
     * Because the default body is empty, callers can forward every new intent, and an
     * implementation that does not override it ignores them.
     */
    default void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * 设置是否启用 Facebook 自动登录
     */
    void setupFacebookAutoEnabled(boolean autoLogin);

    /**
     * 使用激活码进行激活
     */
    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * Reports through the framework's generic ICallback rather than an account-specific callback
     * type.
     */
    void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback);

    /**
     * 根据用户ID查询 SDK OpenId
     *
     * @param userId 进行查询的用户ID
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    /**
     * 获取当前登录用户的最新userInfo信息
     */
    void getLatestUserInfo(Activity activityContext, ILoginInfoCallback callback);

    /**
     * Returns a boolean synchronously, whereas judgeAgeGate and ageGate below report their results
     * through callbacks.
     */
    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean isAgeGateEnable);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback ageGateCallback);
}
