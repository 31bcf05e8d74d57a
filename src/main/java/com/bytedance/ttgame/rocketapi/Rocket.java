/*
 * Exposes the SDK's public operations through one process-wide object that looks up an IRocketApi
 * implementation from ModuleManager once, when the singleton is built, and forwards each call to
 * it. Nearly every method is a one-line delegation, and a few are aliases that reach a differently
 * named or differently parameterised method of the same service. If the lookup throws, the error
 * is swallowed and rocketApi stays null. Only the two init methods, initAfterAttachBaseContext,
 * registerExtraPayCallback and getComponent check for that case; the rest dereference the field
 * directly. onDestroy releases modules through ModuleManager but leaves the singleton and its
 * stored service reference in place.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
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

import java.util.List;

import org.json.JSONObject;
import java.util.Map;

/**
 * aar最外层类
 * 本类持有aar总入口 {@link IRocketApi}
 */
public final class Rocket {
    /**
     * Assigned only in the constructor and never reassigned. It is null when the ModuleManager
     * lookup threw, and any method below that does not check it first throws NullPointerException
     * in that state.
     */
    private IRocketApi rocketApi;

    /**
     * volatile is what makes the double-checked locking in getInstance valid. Without it, another
     * thread could see a non-null reference before the constructor has finished assigning
     * rocketApi.
     */
    private static volatile Rocket sInstance;

    /**
     * 通过双重检查实现的单例模式
     *
     * @return Rocket单例
     */
    public static Rocket getInstance() {
        // This first check runs without the lock, so every call after the instance exists skips
        // synchronization entirely.
        if (sInstance == null) {
            synchronized (Rocket.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // constructing an instance and running the service lookup twice.
                if (sInstance == null) {
                    sInstance = new Rocket();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object, and the service lookup runs at
     * most once per process.
     */
    private Rocket() {
        try {
            // Catching Throwable rather than Exception also swallows Errors, so building the
            // singleton never fails. The cause is discarded and rocketApi simply stays null.
            rocketApi = ModuleManager.INSTANCE.getService(IRocketApi.class);
        } catch (Throwable e) {
        }
    }

    public void initAfterAttachBaseContext(Context baseContext) {
        // Guarded like init, so if the lookup failed, this call is a silent no-op rather than a
        // crash.
        if (rocketApi != null) {
            rocketApi.initAfterAttachBaseContext(baseContext);
        }
    }

    /**
     * 初始化api
     *
     * @param application      Application
     * @param initCallback     初始化结果回调
     * @param optionalServices 可选扩展服务，可以支持直接在这里填入sdk的扩展服务。
     */
    public void init(Application application, InitCallback initCallback, IService... optionalServices) {
        // When rocketApi is null nothing happens and initCallback is never invoked, so the caller
        // receives no init result at all in that state.
        if (rocketApi != null) {
            rocketApi.init(application, initCallback, optionalServices);
        }
    }

    /**
     * 初始化api
     *
     * @param fileName         rocket配置文件存放的路径
     * @param initCallback     初始化结果回调
     * @param optionalServices 可选扩展服务，可以支持直接在这里填入sdk的扩展服务。
     */
    public void init(Application application, String fileName, InitCallback initCallback, IService... optionalServices) {
        // Same as the other init but also passes fileName, the config file path, through
        // unchanged, with the same silent no-op when rocketApi is null.
        if (rocketApi != null) {
            rocketApi.init(application, fileName, initCallback, optionalServices);
        }
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 返回设备ID
     */
    public String getDeviceID(Context context) {
        // No null check here or in the unguarded methods that follow: a successful service lookup
        // is a precondition.
        return rocketApi.getDeviceID(context);
    }

    /**
     * 获取sdk open id
     *
     * @param context 上下文
     * @return 返回sdk open id
     */
    public String getSdkOpenId(Context context) {
        return rocketApi.getSdkOpenId(context);
    }

    /**
     * 在 homeActivity 中进行的初始化
     *
     * @param context
     */
    public void initOnHomeActivity(Context context) {
        rocketApi.initOnHomeActivity(context);
    }

    /**
     * 拉起登录ui，进行登录
     *
     * @param activity
     * @param callback
     */
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        rocketApi.login(activity, callback);
    }

    /**
     * 将scheme回传给sdk
     *
     * @param url
     * @param context
     */
    public void appWillOpenUrl(Uri url, Context context) {
        rocketApi.appWillOpenUrl(url, context);
    }

    /**
     * 绑定用户
     *
     * @param context
     */
    public int bindUser(Activity context, IAccountCallback<UserInfoResult> callback) {
        // Unlike most account calls, this returns an int straight from the service in addition to
        // reporting through the callback.
        return rocketApi.bindUser(context, callback);
    }

    /**
     * 登出
     *
     * @param context
     */
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        rocketApi.logout(context, callback);
    }

    /**
     * 切换账号
     *
     * @param activity
     */
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        rocketApi.switchLogin(activity, callback);
    }

    /**
     * 判断是否登录状态
     *
     * @return true：当前是登录后的状态，false：当前未登录
     */
    public boolean isLogin() {
        return rocketApi.isLogin();
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param rocketPayInfo
     * @param payResultRockCallback
     */
    public void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> payResultRockCallback) {
        rocketApi.pay(activity, rocketPayInfo, payResultRockCallback);
    }

    /**
     * 查询商品信息
     *
     * @param context
     * @param queryGoodsParams
     * @param callback
     */
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback) {
        rocketApi.queryGoods(context, queryGoodsParams, callback);
    }

    /**
     * 注册全局支付回调接口
     *
     * @param payCallback
     */
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> payCallback) {
        // Guarded, so a global pay callback registered when the lookup failed is silently dropped
        // and is never called.
        if (rocketApi != null) {
            rocketApi.registerExtraPayCallback(payCallback);
        }
    }

    /**
     * 查询商品详情
     *
     * @param iapids
     * @param iQueryProductsCallback
     */
    public void queryProducts(List<String> iapids, IQueryProductsCallback iQueryProductsCallback) {
        rocketApi.queryProducts(iapids, iQueryProductsCallback);
    }

    // 将 Activity 的返回结果转交给sdk
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Arguments are passed exactly as received, so the host Activity's own onActivityResult
        // must call this for results to reach the service.
        rocketApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 领取预约奖励
     * @param activity
     * @param payInfo
     * @param callback
     */
    public void receivePreregisterAwards(Context activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        rocketApi.receivePreregisterAwards(activity, payInfo, callback);
    }

    /**
     * 修改语言
     * @param context
     * @param language
     */
    public void changeLanguage(Context context, String language){
        rocketApi.changeLanguage(context, language);
    }

    /**
     * 判断设备是否为模拟器
     *
     * @param callback 判断结果的回调
     */
    public void isEmulator(IEmulatorCallback<Boolean> callback){
        rocketApi.isEmulator(callback);
    }

    /**
     * 无界面登录
     * @param activity 上下文activity
     * @param type 登录类型
     * @param callback
     */
    @Deprecated
    public void loginNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        // Kept for compatibility. guestLogin and authLogin below reach this same service method.
        rocketApi.loginNoUI(activity, type, callback);
    }

    /**
     * 游客登录，即类型为1的无界面登录
     * @param activity 上下文activity
     * @param callback
     */
    public void guestLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Uses the fixed type 1, which the doc above names guest login; otherwise identical to
        // loginNoUI(activity, 1, callback).
        rocketApi.loginNoUI(activity, 1, callback);
    }

    /**
     * 进行授权登录
     * @param activity 上下文activity
     * @param loginType 登录类型
     * @param callback
     */
    public void authLogin(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        // Forwards to the same loginNoUI service method as the deprecated call, so loginType takes
        // the same values as its type parameter.
        rocketApi.loginNoUI(activity, loginType, callback);
    }

    /**
     * 创建新的游客账号并登录
     * @param context
     * @param callback
     */
    public void multiVisitorLogin(Activity context, IAccountCallback<UserInfoResult> callback){
        // Public name and service name differ: this forwards to createVisitor.
        rocketApi.createVisitor(context, callback);
    }

    /**
     * 获取历史账号列表
     * @param callback
     */
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback){
        rocketApi.getHistoryAccount(callback);
    }

    /**
     * 用于提供给UI 删除账号用
     * @param accountID
     * @param callback
     */
    public void deleteHistoryAccount(long accountID, IAccountCallback<Boolean> callback){
        rocketApi.deleteHistoryAccount(accountID, callback);
    }

    /**
     * 用于提供给UI 自动切换用
     * @param accountID
     * @param callback
     */
    public void switchAccountNoUI(long accountID, ISwitchCallback<UserInfoResult> callback){
        rocketApi.switchAccountNoUI(accountID, callback);
    }

    /**
     * 用于提供给自动登录用
     * @param callback
     */
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback){
        rocketApi.autoLoginNoUI(callback);
    }

    /**
     * The callback type is PeerNetworkUserInfoResult rather than UserInfoResult, so a callback
     * written for autoLoginNoUI cannot be reused here.
     */
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        rocketApi.autoLoginWithPoorNetwork(activity, callback);
    }

    /**
     * 通过指定的类型进行无界面的绑定操作
     * @param activity 上下文activity
     * @param type 绑定类型
     * @param accountCallback 绑定结果回调
     */
    public void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> accountCallback) {
        rocketApi.authBindNoUI(activity, type, accountCallback);
    }

    /**
     * 查询能否自动登录
     * 用户使用autoLoginNoUI前要先使用此函数进行查询，确保能够自动登录
     */
    public boolean isCanAutoLoginNoUI(){
        return rocketApi.isCanAutoLoginNoUI();
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback){
        rocketApi.lastAccountLogin(callback);
    }

    public void connectAccount(Activity activity, int type, IAccountCallback<UserInfoResult> callback){
        rocketApi.connectAccount(activity,type, callback);
    }

    /**
     * 无UI解绑
     * @param context 上下文activity
     * @param unbind_type 解除绑定的类型
     * @param callback 解除绑定的回调
     */
    public void unBindNoUI(Activity context, int unbind_type, IAccountCallback<UserInfoResult> callback) {
        rocketApi.unBindNoUI(context, unbind_type, callback);
    }

    /**
     * 创建传承码
     * @param successionCode 传入传承码
     * @param callback 创建传承码的结果回调
     */
    public void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        rocketApi.createSuccessionCode(successionCode, callback);
    }

    /**
     * 使用传承码登录
     * @param context 上下文activity
     * @param successionCodeInfo 传承码相关内容
     * @param callback 使用传承码登录的回调
     */
    public void loginNoUIWithSuccessionCode(Activity context, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback) {
        rocketApi.loginNoUIWithSuccessionCode(context, successionCodeInfo, callback);
    }

    /**
     * 查询当前用户的传承码
     * @param callback 查询结果的回调
     */
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        rocketApi.querySuccessionCode(callback);
    }

    /**
     * 修改传承码
     * @param context 上下文activity
     * @param successionCode 要修改的传承码
     * @param callback 修改传承码的结果回调
     */
    public void changeSuccessionCode(@NonNull Activity context, String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        rocketApi.changeSuccessionCode(context, successionCode, callback);
    }


    /**
     * 无界面强制换绑
     * @param activity
     * @param type 绑定类型
     * @param force 是否强制
     * @param callback
     */
    public void forceRebindNoUI(Activity activity, int type, int force, IAccountCallback<UserInfoResult> callback){
        // force is an int, not a boolean, and is passed through unchanged, so the service decides
        // which values it accepts.
        rocketApi.forceRebindNoUI(activity, type, force, callback);
    }

    /**
     * 设置防沉迷
     * @param country 国家
     * @param serverId 服务器Id
     * @param content 设置内容
     * @param callback 设置防沉迷的回调
     */
    public void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback){
        rocketApi.setMinorLimit(country, serverId, content, callback);
    }

    /**
     * 获取防沉迷设置
     * @param country 国家
     * @param serverId 服务器Id
     * @param callback 返回结果的回调
     */
    public void getMinorLimit(String country, String serverId, IMinorsCallback callback){
        rocketApi.getMinorLimit(country, serverId, callback);
    }

    /**
     * 将新的 Intent 转交给sdk
     * @param activity
     * @param intent
     */
    public void onNewIntent(Activity activity,Intent intent){
        rocketApi.onNewIntent(activity, intent);
    }

    /**
     * 获取aar内部细节 api
     * @param interfaceClass
     * @param <T>
     * @return 未初始化时返回 null
     */
    public <T extends IService> T getComponent(Class<T> interfaceClass) {
        // Tolerates a missing service by returning null instead of throwing, so callers must
        // null-check the component they get back.
        if (rocketApi != null) {
            return rocketApi.getComponent(interfaceClass);
        }
        return null;
    }

    /**
     * 最后要调用的销毁函数，释放资源
     */
    public void onDestroy() {
        // Goes to ModuleManager directly instead of through rocketApi, so it runs even when the
        // lookup failed. sInstance and rocketApi keep their values, and getInstance keeps
        // returning this same object afterwards.
        ModuleManager.INSTANCE.releaseAllModules();
    }

    /**
     * 获取设备的基础信息
     *
     * @return 返回基础信息
     */
    public Map<String, String> getBasicData(Context context) {
        return rocketApi.getBasicData(context);
    }

    public void setPatchVersion(Context context, String versionName) {
        // The service method is named setGMPatchVersion; versionName is passed through untouched.
        rocketApi.setGMPatchVersion(context, versionName);
    }

    public void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback){
        rocketApi.verifyActivationCodeWithoutUI(code, callback);
    }

    /**
     * 使用激活码登录
     * @param code
     * @param callback
     */
    public void loginByQuoteWithActivationCode(String code, IAccountCallback<UserInfoResult> callback){
        // Alias of verifyActivationCodeWithoutUI: both public names reach one service method with
        // identical arguments.
        rocketApi.verifyActivationCodeWithoutUI(code, callback);
    }

    public void hasOpenFriendChainPermission(int ChainId, ICallback<ChainPermissionResult> callback){
        // ChainId is forwarded unchanged; the result arrives through the generic ICallback rather
        // than an account callback.
        rocketApi.hasOpenFriendChainPermission(ChainId, callback);
    }

    public boolean isHeadsetPlugged(Context context) {
        return rocketApi.isHeadsetPlugged(context);
    }

    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        // This class keeps no record of whether a receiver is registered, so pairing this with
        // headsetUnregisterReceiver is left to the caller.
        rocketApi.headsetRegisterReceiver(context, callback);
    }

    public void headsetUnregisterReceiver(Context context) {
        rocketApi.headsetUnregisterReceiver(context);
    }

    public boolean isCharging(Context context) {
        return rocketApi.isCharging(context);
    }

    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        // As with the headset receiver, registration state lives only in the service. Call
        // batteryUnregisterReceiver with a matching Context when updates are no longer wanted.
        rocketApi.batteryRegisterReceiver(context, callback);
    }

    public void batteryUnregisterReceiver(Context context) {
        rocketApi.batteryUnregisterReceiver(context);
    }

    public double getBatteryLevel(Context context) {
        // Returned as a double straight from the service, which sets the scale of the value.
        return rocketApi.getBatteryLevel(context);
    }

    public boolean queryAgeGateStatus() {
        // A synchronous read, unlike judgeAgeGate below, which reports through a callback.
        return rocketApi.queryAgeGateStatus();
    }

    public void modifyAgeGateStatus(boolean passAgegate) {
        rocketApi.modifyAgeGateStatus(passAgegate);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        rocketApi.judgeAgeGate(callback);
    }


    public void ageGate(Activity activity, IAgeGateCallback callback) {
        rocketApi.ageGate(activity, callback);
    }

    /**
     * 设置是否开启 debug
     */
    public void setDebug(Context context, boolean enable) { rocketApi.setDebug(context, enable); }

    public void setBOEEnable(Context context, boolean enable, String header) {
        // Forwards to setBoe; header is passed along with the flag, and isBOEEnable reads the
        // state back through the service.
        rocketApi.setBoe(context, enable, header);
    }

    public void setSandboxEnable(Context context, boolean enable) {
        // Forwards to setSandbox; isSandboxEnable reads the state back through the service.
        rocketApi.setSandbox(context, enable);
    }

    /**
     * Unlike isBOEEnable and isSandboxEnable, this query takes no Context even though setDebug
     * does.
     */
    public boolean isDebugEnable() { return rocketApi.isDebugEnable(); }

    public boolean isBOEEnable(Context context) {
        return rocketApi.isBOEEnable(context);
    }

    public boolean isSandboxEnable(Context context) {
        return rocketApi.isSandboxEnable(context);
    }

    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback openIdCallback) {
        rocketApi.querySdkOpenIdWithUserId(userId, openIdCallback);
    }

    public float getScreenBrightness(Activity activity) {
        return rocketApi.getScreenBrightness(activity);
    }

    public void setScreenBrightness(Activity activity, float brightness) {
        rocketApi.setScreenBrightness(activity, brightness);
    }

    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        rocketApi.getLatestUserInfo(activity, callback);
    }

    public LatestUserInfo getLatestUserInfoSync() {
        // Synchronous counterpart of getLatestUserInfo, which needs an Activity and delivers its
        // result through a callback.
        return rocketApi.getLatestUserInfoSync();
    }

    public void sdkMonitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        rocketApi.sdkMonitorEvent(eventName, category, metric, extra);
    }

    public int isAnomalous(Activity activity) {
        // Returns an int code, not a boolean; the service sets what its values mean.
        return rocketApi.isAnomalous(activity);
    }

    public boolean checkProtocolVersion() {
        return rocketApi.checkProtocolVersion();
    }

    public void showFriendChainInfo(int type, boolean first, ICallback<FriendChainInfoResult> callback) {
        rocketApi.showFriendChainInfo(type, first, callback);
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        rocketApi.releaseGuest(callback);
    }

    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        rocketApi.queryCookieSwitchStatus(callback);
    }

    public void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback) {
        rocketApi.modifyCookieSwitchStatus(status, callback);
    }

    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        rocketApi.queryAccountCode(callback);
    }

    public void createAccountCode(String password, ICallback<AccountCodeResult> callback) {
        rocketApi.createAccountCode(password, callback);
    }

    public void modifyAccountPassword(Activity activity, String oldPassword, String newPassword, ICallback<AccountCodeResult> callback) {
        rocketApi.modifyAccountPassword(activity, oldPassword, newPassword, callback);
    }

    public void accountCodeLogin(Activity activity, String accountCode, String password, IAccountCallback<UserInfoResult> callback) {
        rocketApi.accountCodeLogin(activity, accountCode, password, callback);
    }

    public void setV2MinorLimit(String openId, String gsdkOpenId, IMinorsCallback callback) {
        // openId and gsdkOpenId are passed in that order, while getV2MinorLimit below takes only
        // gsdkOpenId.
        rocketApi.setV2MinorLimit(openId, gsdkOpenId, callback);
    }

    public void getV2MinorLimit(String gsdkOpenId, IMinorsCallback callback) {
        rocketApi.getV2MinorLimit(gsdkOpenId, callback);
    }

    public void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // Alias of receivePreregisterAwards: same service method, same arguments, only the public
        // name differs.
        rocketApi.receivePreregisterAwards(context, payInfo, callback);
    }
}
