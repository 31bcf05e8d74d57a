package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;

import java.util.List;

/**
 * Module API covering login, binding, payment, minor limits, age gate and account codes. loginType
 * and bindType parameters take the LoginType constants.
 */
public interface IAccountService extends IService {

    /**
     * 获取 sdk open id
     *
     * @param context 用于获取 gsdk openId
     * @return sdk open id
     */
    String getSdkOpenId(Context context);

    /**
     * 登录
     *
     * @param activity
     * @param callback 登陆状态回调
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 登出
     *
     * @param context
     * @param callback 异步更新进度
     */
    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * 绑定账号
     *
     * @param activity 需要传递上下文
     * @param callback
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 判断是否登陆
     *
     * @return
     */
    boolean isLogin();

    /**
     * 切换登陆
     *
     * @param activity
     * @param callback
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    /**
     * 支付
     *
     * @param activity
     * @param rocketPayInfo
     * @param callback
     */
    void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);

    /**
     * 注册额外的支付回调,如累充
     *
     * @param callback
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> callback);

    /**
     * 查询商品信息
     * Inapp
     *
     * @param context
     * @param params
     * @param callback
     */
    void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback);

    /**
     * 查询商品(仅支持Google)
     * InSubs
     *
     * @param productIds
     * @param callback
     */
    void queryProducts(List<String> productIds, IQueryProductsCallback callback);


    /**
     * 补发奖励
     *
     * @param context
     * @param rocketPayInfo
     * @param callback
     */
    void receiveRewards(Context context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);


    /**
     * 登录无 UI
     * @param activity
     * @param loginType
     * @param callback
     */
    void loginNoUI(Activity activity, @LoginType.loginType int loginType, IAccountCallback<UserInfoResult> callback);

    /**
     * 创建游客账号
     *
     * @param activity
     * @param callback
     */
    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * get historical Account
     *
     * @param callback
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    /**
     * 删除历史账号
     *
     * @param userId
     * @param callback
     */
    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);

    /**
     * 切换账号无 UI
     *
     * @param userId
     * @param callback
     */
    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    /**
     * 是否可以自动登录无 UI
     * @return
     */
    boolean isCanAutoLoginNoUI();

    /**
     * 自动登录无 UI
     * @param callback
     */
    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * 弱网登录
     *
     * @param activity
     * @param callback
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    /**
     * 账号绑定无 UI
     *
     * @param activity
     * @param bindType
     * @param loginCallback
     */
    void authBindNoUI(Activity activity, @LoginType.loginType int bindType, IAccountCallback<UserInfoResult> loginCallback);

    /**
     * 上一个账号登录
     *
     * @param callback
     */
    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    /**
     * 链接账号
     *
     * @param activity
     * @param loginType
     * @param bindCallback
     */
    void connectAccount(Activity activity, @LoginType.loginType int loginType, IAccountCallback<UserInfoResult> bindCallback);

    /**
     * 解绑账号无 UI
     * @param activity
     * @param bindType
     * @param unBindCallback
     */
    void unBindNoUI(Activity activity, @LoginType.loginType int bindType, IAccountCallback<UserInfoResult> unBindCallback);


    /**
     * 创建接续码
     * @param password 密码
     * @param callback
     */
    void createSuccessionCode(String password, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * 接续码登录无 UI
     * @param activity
     * @param successionCodeInfo
     * @param callback
     */
    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback);

    /**
     * 查询接续码
     * @param callback
     */
    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    /**
     * 换 SuccessionCode
     * @param activity
     * @param password 密码
     * @param callback
     */
    void changeSuccessionCode(Activity activity, String password, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * idType = bsdk 才有
     * 强制账号绑定（永远返回成功，如果已经绑定了就重置）
     * 纯 ui 操作
     * @param activity 需要传递上下文
     * @param loginType
     * @param operateType
     * @param callback
     */
    void forceRebindNoUI(Activity activity, @LoginType.loginType int loginType, int operateType, IAccountCallback<UserInfoResult> callback);

    /**
     * 由游戏提供在mainActivity OnCreate中调用,用于初始化Gsdk
     */
    public void initOnHomeActivity(Context context);

    /**
     * 设置未成年限制
     *
     * @param openId
     * @param gsdkOpenId
     */
    public void setMinorLimit(String openId, String gsdkOpenId, String type, IMinorsCallback callback);

    /**
     * 查询未成年禁玩
     *
     * @param openId
     * @param gsdkOpenId
     */
    public void getMinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback);

    /**
     * V2版本 设置未成年限制
     *
     * @param openId
     * @param gsdkOpenId
     * @param callback
     */
    public void setV2MinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback);

    /**
     * V2版本 查询未成年禁玩
     *
     * @param gsdkOpenId
     * @param callback
     */
    public void getV2MinorLimit(String gsdkOpenId, IMinorsCallback callback);

    /**
     * The default does nothing, so implementations only override this when they need the
     * activity's new intent.
     */
    default void onNewIntent(Activity activity, Intent intent){}

    /**
     * 设置facebook 流程中的自动登录标志
     */

    @Deprecated
    public void setupFacebookAutoEnabled(boolean value);

    /**
     * 调用激活码接口
     *
     * @param openActicationCode
     * @param callback
     */
    void verifyActivationCodeWithoutUI(String openActicationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * Reports through the framework ICallback with a ChainPermissionResult, not through
     * IAccountCallback.
     */
    void hasOpenFriendChainPermission(int shareType, ICallback<ChainPermissionResult> callback);

    /**
     * Check code before reading data. data holds result, error_code, error_message and share_id as
     * listed on FriendChainInfoResult.
     */
    void showFriendChainInfo(int shareType, boolean allowAutoOpenQQChain, ICallback<FriendChainInfoResult> callback);

    /**
     * Takes the user id as a long, as deleteHistoryAccount and switchAccountNoUI do.
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    /**
     * Asynchronous form needing an Activity. getLatestUserInfoSync returns the result directly.
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    /**
     * Synchronous boolean read. judgeAgeGate and ageGate report through callbacks instead.
     */
    boolean queryAgeGateStatus();

    /**
     * No callback is passed, so the caller gets no success or failure signal.
     */
    void modifyAgeGateStatus(boolean needAgeGate);

    /**
     * Needs no Activity, unlike ageGate. The result comes as an AgeGateResult.
     */
    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    /**
     * Needs an Activity and reports through its own IAgeGateCallback type.
     */
    void ageGate(Activity activity, IAgeGateCallback callback);

    /**
     * @param context
     */
    void init(Context context);

    /**
     * @param context
     * @param sdkOpenId
     */
    void initAfterDidReady(Context context, String sdkOpenId);

    /**
     * Returns immediately. The context gives type and id as strings, even where ExtraData keeps
     * numeric ids.
     */
    BsdkUserInfoContext fetchBsdkUserInfoContext();

    /**
     * Synchronous counterpart of getLatestUserInfo. Token, sdkOpenId and GameUserInfo come back in
     * one object.
     */
    LatestUserInfo getLatestUserInfoSync();

    /**
     * On completion check ReleaseResult.needLogout. When it is true, the game has to leave the
     * current account.
     */
    void releaseGuest(ICallback<ReleaseResult> callback);

    /**
     * Both query and modify report a CookieResult through ICallback.
     */
    void queryCookieSwitchStatus(ICallback<CookieResult> callback);

    /**
     * Pass the desired state. The CookieResult in the callback carries the outcome.
     */
    void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback);

    /**
     * 创建账号Code
     *
     * @param password
     * @param callback
     */
    void createAccountCode(String password, ICallback<AccountCodeResult> callback);


    /**
     * 获取账号Code
     *
     * @param callback
     */
    void queryAccountCode(ICallback<AccountCodeResult> callback);


    /**
     * 修改账号code密码
     *
     * @param activity    游戏Activity
     * @param oldPassword 老密码， 首次的为空
     * @param newPassword 新密码
     * @param callback    异步回调
     */
    void modifyAccountPassword(@NonNull Activity activity, @Nullable String oldPassword, String newPassword, ICallback<AccountCodeResult> callback);

    /**
     * 账号Code登录
     *
     * @param activity
     * @param accountCode
     * @param password
     * @param callback
     */
    void accountCodeLogin(@NonNull Activity activity, String accountCode, String password, IAccountCallback<UserInfoResult> callback);

}
