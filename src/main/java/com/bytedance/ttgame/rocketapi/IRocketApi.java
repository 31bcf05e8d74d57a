/*
 * Declares the game SDK's central service contract. It covers initialization, device and channel
 * identifiers, event reporting, login, binding and succession-code account flows, payments and
 * goods queries, and permissions. It also covers device state such as battery, headset and
 * brightness, age gating, minor limits, and debug or environment switches. Many calls report
 * asynchronously through a callback whose generic type names the result, while getters such as
 * isLogin and getLatestUserInfoSync answer directly. Several methods have empty default bodies,
 * and getComponent returns null by default, so implementations need override only what they
 * support.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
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
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The androidx Keep annotation tells code shrinkers to keep this interface during minification.
 */
@Keep
public interface IRocketApi extends IService {
    void initAfterAttachBaseContext(Context context);

    /**
     * 初始化
     * @param context context
     * @param initCallback 初始化结果回调
     * @param services 额外注册的服务
     */
    void init(Context context, InitCallback initCallback, IService... services);

    /**
     * 初始化
     * @param context context
     * @param funcType 初始化类型
     * @param initCallback 初始化结果回调
     * @param services 额外注册的服务
     */
    void init(Context context, String funcType, InitCallback initCallback, IService... services);

    /**
     * 请求权限
     * @param activity activity
     * @param permissions 申请的权限
     * @param iPermissionReqListener 申请权限结果的回调
     */
    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener iPermissionReqListener);

    /**
     * 分发权限申请结果
     * @param activity activity实例
     * @param requestCode 请求结果码
     * @param permissions 权限列表
     * @param grantResults 申请权限结果集合
     */
    void dispatchPermissionResult(Activity activity, int requestCode,
                                  @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 获取基础数据
     * @param context context
     */
    Map<String, String> getBasicData(Context context);

    /**
     * 获取设备id
     * @return device id
     */
    String getDeviceID(Context context);

    /**
     * 获取设备的install id
     */
    String getInstallID(Context context);

    /**
     * @return sdk_open_id
     */
    String getSdkOpenId(Context context);

    /**
     * 获取渠道值
     * @return 渠道值
     */
    String getChannel(Context context);

    /**
     * 获取渠道子包值
     * @return 渠道子包值
     */
    String getChannelOp(Context context);

    /**
     * 获取 GSDK 版本号
     * @return GSDK 版本号
     */
    String getGSDKVersion();

    /**
     * Reports a named event with one JSONObject of parameters, while monitorEvent and
     * sdkMonitorEvent split their payload across three objects.
     */
    void onEvent(String eventName, JSONObject jsonObject);

    /**
     * Splits the payload into service, status and extra objects, whereas sdkMonitorEvent uses
     * category, metric and extra.
     */
    void monitorEvent(String eventName, JSONObject service, JSONObject status, JSONObject extra);

    /**
     * 处理外部打开的URI
     * @param uri                       回调数据中的URI
     * @param context                   context
     */
    void appWillOpenUrl(Uri uri, Context context);

    /**
     * 事件打点，带上adjust数据
     * @param eventName 事件名
     * @param adjust adjust当前数据
     * @param params 打入服务端的数据
     */
    void onEventWithAdjust(String eventName, String adjust, JSONObject params);

    /**
     * 登录
     * @param activity 上下文
     * @param iAccountCallback 回调
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * 登出
     */
    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * 绑定账号
     * @param activity activity
     * @param callback callback
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 判断当前是否已经登录
     */
    boolean isLogin();

    /**
     * 切换账号接口
     * @param activity 上下文
     * @param iSwitchCallback 回调
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> iSwitchCallback);

    /**
     * pay
     * @param activity activity
     * @param rocketPayInfo payInfo
     * @param callback callback
     */
    void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);

    /**
     * The default body is empty, so an implementation that does not override it ignores the extra
     * callback without failing.
     */
    default void registerExtraPayCallback(IPayCallback<RocketPayResult> payResultICallback) {
    }


    /**
     * 查询商品
     * @param productIds 商品id列表
     * @param callback 回调
     */
    default void queryProducts(List<String> productIds, IQueryProductsCallback callback){

    };

    /**
     * Empty by default, so the host activity can forward its onActivityResult arguments here even
     * if the implementation does nothing with them.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * 拉取商品信息
     * @param context Context， 上下文
     * @param queryGoodsParams QueryGoodsParams
     * @param callback 回调
     */
    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback);

    /**
     * 领取预注册奖励
     * @param activity 上下文
     * @param rocketPayInfo payInfo
     * @param callback callback
     */
    void receivePreregisterAwards(Context activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);

    /**
     * Empty default, so changing the language has no effect unless the implementation overrides
     * it.
     */
    default void changeLanguage(Context context, String langType){
    }

    /**
     * Returns null unless overridden, so callers must check the result before use; T is bound to
     * IService subtypes through the Class token.
     */
    default <T extends IService> T getComponent(Class<T> clazz){
        return null;
    };
    /**
     * 是否是模拟器
     * @param iEmulatorCallback 回调
     */
    void isEmulator(IEmulatorCallback<Boolean> iEmulatorCallback);


    /**
     * 免UI登录
     * @param activity activity，上下文
     * @param loginType 登录类型
     * @param iAccountCallback 回调
     */
    void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> iAccountCallback);

    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * Delivers stored accounts as a List of ExtraData, while deleteHistoryAccount and
     * switchAccountNoUI below address an entry by its long user id.
     */
    void getHistoryAccount( IAccountCallback<List<ExtraData>> iAccountCallback);

    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> iAccountCallback);

    /**
     * Needs no Activity, unlike switchLogin, and reports through ISwitchCallback rather than
     * IAccountCallback.
     */
    void switchAccountNoUI(long userId , ISwitchCallback<UserInfoResult> iSwitchCallback);

    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI( IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * The result type is PeerNetworkUserInfoResult rather than UserInfoResult, so its callback
     * differs from the other login entry points.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> iAccountCallback);

    /**
     * loginType is a plain int here, as in loginNoUI, connectAccount and unBindNoUI, so this
     * signature does not limit which values are accepted.
     */
    void authBindNoUI(Activity activity,  int loginType, IAccountCallback<UserInfoResult> iAccountCallback);

    void lastAccountLogin( IAccountCallback<UserInfoResult> iAccountCallback);

    void connectAccount(Activity activity, int loginType , IAccountCallback<UserInfoResult> iAccountCallback);

    void unBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * Takes a passId string, and the code comes back in a SuccessionCodeResult, the same type
     * querySuccessionCode and changeSuccessionCode use.
     */
    void createSuccessionCode(String passId, IAccountCallback<SuccessionCodeResult> iAccountCallback);

    /**
     * Takes a SuccessionCodeInfo object rather than a string and yields a UserInfoResult like the
     * other login calls.
     */
    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> iAccountCallback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> iAccountCallback);

    void changeSuccessionCode(Activity activity, String successionCodeData, IAccountCallback<SuccessionCodeResult> iAccountCallback);

    /**
     * Both the source and target login types are int codes, and the callback receives the
     * resulting UserInfoResult.
     */
    void forceRebindNoUI(Activity activity, int loginTypeFrom, int loginTypeTO, IAccountCallback<UserInfoResult> iAccountCallback);

    void initOnHomeActivity(Context applicationContext);
    // 未成年相关
    /**
     * 设置未成年限制信息
     */
    default void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback){

    }
    /**
     * 获取未成年限制信息
     */
    default void getMinorLimit(String country, String serverId, IMinorsCallback callback){

    }

    /**
     * Empty by default, so an activity can forward each new Intent without checking whether the
     * implementation handles it.
     */
    default void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Returns the network state as an int code, and this signature does not define what each code
     * means.
     */
    int getCurrentNetState(Context context);

    void setGMPatchVersion(Context context, String patchVersion);

    void onLaunchEvent(Activity activity);

    /**
     * 设置游戏信息
     * @param info 游戏信息
     */
    void setGameInfo(Context context, JSONObject info);

    /**
     * The boolean is the only input and there is no callback, so the call reports nothing back.
     */
    void setupFacebookAutoEnabled(boolean boolean1);

    /**
     * Takes a single query string and reports a UserInfoResult, the same result type the login
     * calls produce.
     */
    void verifyActivationCodeWithoutUI(String queryString, final IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * 判断好友关系链是否已授权;
     *
     * @param loginType 要判断的授权类型;
     * @param iCallback 回调;
     */
    void hasOpenFriendChainPermission (int loginType, ICallback<ChainPermissionResult> iCallback);

    /**
     * Headset and battery each offer a synchronous query plus a register and unregister pair that
     * delivers changes through StateChangedCallback.
     */
    boolean isHeadsetPlugged(Context context);

    void headsetRegisterReceiver(Context context, StateChangedCallback stateChangedCallback);

    /**
     * Takes only the Context and no callback, so the caller cannot name which registration to
     * remove.
     */
    void headsetUnregisterReceiver(Context context);

    boolean isCharging(Context context);

    void batteryRegisterReceiver(Context context, StateChangedCallback stateChangedCallback);

    void batteryUnregisterReceiver(Context context);

    double getBatteryLevel(Context context);

    /**
     * Reads the age gate status synchronously, while modifyAgeGateStatus writes it and
     * judgeAgeGate answers asynchronously with an AgeGateResult.
     */
    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean boolean1);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    /**
     * 进行成年验证
     * @param activity activity 上下文
     * @param iAgeGateCallback 回调
     */
    void ageGate(Activity activity, IAgeGateCallback iAgeGateCallback);

    /**
     * Debug, BOE and sandbox each have a setter taking a Context and a matching query, and only
     * isDebugEnable needs no Context.
     */
    void setDebug(Context context, boolean isDebug);

    /**
     * boeEnv travels with the flag, so the environment name is given in the same call that
     * switches it.
     */
    void setBoe(Context context, boolean isUseBoe, String boeEnv);

    void setSandbox(Context context, boolean isUseSandbox);

    boolean isDebugEnable();

    boolean isBOEEnable(Context context);

    boolean isSandboxEnable(Context context);

    /**
     * Looks up the sdk open id for a long user id, unlike getSdkOpenId, which takes a Context
     * instead.
     */
    void querySdkOpenIdWithUserId(long uid, QuerySdkOpenIdCallback callback);

    /**
     * 获取屏幕亮度值
     */
    float getScreenBrightness(Activity activity);

    /**
     * 设置屏幕亮度
     * @param level 要设置的亮度值
     */
    void setScreenBrightness(Activity activity, float level);

     /**
     * 获取最近一个账号
     * @param activity 上下文
     * @param callback 获取最近一个账号的结果回调
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback );


    void requestTrackSDKEvent(String eventName, JSONObject eventData);

    /**
     * Synchronous counterpart of getLatestUserInfo, returning LatestUserInfo directly instead of
     * through an ILoginInfoCallback.
     */
    LatestUserInfo getLatestUserInfoSync();

    void sdkMonitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra);

    int isAnomalous(Activity activity);

    boolean checkProtocolVersion();

    void showFriendChainInfo(int type, boolean first, ICallback<FriendChainInfoResult> callback);

    void releaseGuest(ICallback<ReleaseResult> callback);

    /**
     * The cookie switch has an asynchronous query and a modify call, and both answer with a
     * CookieResult.
     */
    void queryCookieSwitchStatus(ICallback<CookieResult> callback);

    void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback);

    /**
     * The account-code calls share AccountCodeResult, except accountCodeLogin, which returns a
     * UserInfoResult.
     */
    void queryAccountCode(ICallback<AccountCodeResult> callback);

    void createAccountCode(String password, ICallback<AccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String oldPassword, String newPassword, ICallback<AccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String accountCode, String password, IAccountCallback<UserInfoResult> callback);

    /**
     * This V2 variant takes open id strings instead of country and server id, and unlike
     * setMinorLimit it has no default body.
     */
    void setV2MinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback);

    void getV2MinorLimit(String gsdkOpenId, IMinorsCallback callback);
}
