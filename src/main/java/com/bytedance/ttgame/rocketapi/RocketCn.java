/*
 * Gives the host app one process-wide entry point to the SDK. getInstance builds a single RocketCn
 * and looks up the IRocketCnApi service through ModuleManager. Nearly every public method passes
 * its arguments straight to that service and returns its result unchanged. The looked-up service
 * is the only shared state: it sits in a volatile field, and each getInstance call retries the
 * lookup until it succeeds. Only initAfterAttachBaseContext, init and getComponent check for a
 * missing service; onDestroy and checkProtocolVersion also go to ModuleManager directly.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.DyRealNameInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.IRealVerifyListener;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.IndependentAccountResult;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.RealNameResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.contact.ContactUserResponse;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

import java.util.Map;

import org.json.JSONObject;

public final class RocketCn {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance, as the double-checked locking there requires.
     */
    private volatile static RocketCn sInstance;
    /**
     * Stays null while the lookup throws. getInstance retries the lookup while it is still null.
     */
    private volatile IRocketCnApi rocketCnApi;

    /**
     * Private so that getInstance is the only way to get an instance, and the first service lookup
     * therefore runs once per process.
     */
    private RocketCn() {
        // Catches Throwable, not just Exception, so that even an Error from the module lookup
        // leaves the field null instead of failing construction; getInstance then retries the
        // lookup.
        try {
            rocketCnApi = ModuleManager.INSTANCE.getPublicService(IRocketCnApi.class);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Creates the single instance under the class lock using double-checked locking, then retries
     * the service lookup if the field is still null. Example: if the first lookup throws because
     * the module is not registered yet, the field stays null. A later getInstance call repeats the
     * lookup and stores the service once it is found. After that, the null checks skip any further
     * lookups.
     */
    public static RocketCn getInstance() {
        if (sInstance == null) {
            synchronized (RocketCn.class) {
                if (sInstance == null)
                    sInstance = new RocketCn();
            }
        }
        // Reads the volatile static once into a local, so the checks below and the return all use
        // the same object.
        RocketCn instance = sInstance;
        if (instance.rocketCnApi == null) {
            synchronized (RocketCn.class) {
                // Checked again inside the lock so that two threads that both saw null do not both
                // run the lookup and overwrite each other's result.
                if (instance.rocketCnApi == null) {
                    try {
                        instance.rocketCnApi = ModuleManager.INSTANCE.getPublicService(IRocketCnApi.class);
                    } catch (Throwable t) {
                        //ignore
                    }
                }
            }
        }
        return instance;
    }

    /**
     * attachBaseContext 之后进行初始化
     */
    public void initAfterAttachBaseContext(Context app) {
        // When the lookup has failed, this returns without reaching the service and gives no
        // signal to the host.
        if (rocketCnApi != null) {
            rocketCnApi.initAfterAttachBaseContext(app);
        }
    }

    /**
     * 初始化SDK
     */
    public void init(Application app, InitCallback callback, IService... optionalModules) {
        // Skipped entirely when the service is missing, so callback is never invoked in that case;
        // with no optional modules the varargs array is empty, not null.
        if (rocketCnApi != null) {
            rocketCnApi.init(app, callback, optionalModules);
        }
    }

    /**
     * 将拉起应用的Uri交给SDK处理
     */
    public void appWillOpenUrl(Uri uri, Context context) {
        // Unlike the three guarded methods, this call and the other delegating calls below read
        // the field with no null check. They assume getInstance has already resolved the service.
        rocketCnApi.appWillOpenUrl(uri, context);
    }

    /**
     * 获取机器ID
     */
    public String getDeviceID(Context app) {
        // The string comes straight from the service; nothing is cached or defaulted here.
        return rocketCnApi.getDeviceID(app);
    }

    /**
     * 获取installID
     */
    public String getInstallID(Context context) {
        return rocketCnApi.getInstallID(context);
    }

    /**
     * 获取当前SDK下用户的openid
     */
    public String getSdkOpenId(Context app) {
        return rocketCnApi.getSdkOpenId(app);
    }

    /**
     * 在主页面初始化sdk
     */
    public void initOnHomeActivity(Context context) {
        rocketCnApi.initOnHomeActivity(context);
    }

    /**
     * 登录
     *
     * @param context  上下文会用于内部UI生成(一般传Activity)
     * @param callback 账号登录结果回调
     */
    public void login(final Activity context, IAccountCallback<UserInfoResult> callback) {
        // The login result reaches the caller only through callback; the method itself returns
        // nothing.
        rocketCnApi.login(context, callback);
    }

    /**
     * 云游戏登陆
     */
    public void cloudGameLogin(final Activity context, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.cloudGameLogin(context, callback);
    }

    /**
     * 登出
     *
     * @param context  上下文(一般传Activity)
     * @param callback 账号登出结果回调
     */
    public void logout(final Activity context, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.logout(context, callback);
    }

    /**
     * 切换帐号
     */
    public void switchLogin(final Activity context, ISwitchCallback<UserInfoResult> callback) {
        rocketCnApi.switchLogin(context, callback);
    }

    /**
     * 判断是否是云游客户端
     */
    public boolean isCloudRuntime() {
        return rocketCnApi.isCloudRuntime();
    }

    /**
     * 判断是否是登录状态
     *
     * @return true表示已登录
     */
    public boolean isLogin() {
        return rocketCnApi.isLogin();
    }

    /**
     * 支付
     */
    public void pay(final Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> payResultICallback) {
        rocketCnApi.pay(activity, rocketPayInfo, payResultICallback);
    }

    /**
     * 查询商品信息
     *
     * @param context  context
     * @param params   商品信息参数
     * @param callback 回调
     */
    public void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        rocketCnApi.queryGoods(context, params, callback);
    }

    /**
     * 未指定目标Activity的情况下，将事件分发出去。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the raw request and result codes with no filtering, so every result handed in
        // here reaches the service.
        rocketCnApi.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
        // Same forwarding as onActivityResult, but it also passes the Activity that received the
        // result.
        rocketCnApi.onActivityResultForCurrent(activity, requestCode, resultCode, data);
    }

    /**
     * Returns null instead of throwing when the service lookup has failed, so callers must
     * null-check the component; otherwise the typed lookup is left to the service.
     */
    public <T extends IService> T getComponent(Class<T> klass) {
        if (rocketCnApi != null) {
            return rocketCnApi.getComponent(klass);
        } else {
            return null;
        }
    }

    public void exit(final Context context, IExitCallback iExitCallback) {
        // The exit outcome is reported only through iExitCallback.
        rocketCnApi.exit(context, iExitCallback);
    }

    //宿主需在相关的Activity onNewIntent中主动调用该方法。
    public void onNewIntent(Activity activity, Intent intent) {
        rocketCnApi.onNewIntent(activity, intent);
    }

    //宿主需要在相关的Activity onRestart函数中主动调用该函数
    public void onRestart(Activity activity) {
        rocketCnApi.onRestart(activity);
    }

    public void onDestroy() {
        // Bypasses rocketCnApi and asks ModuleManager to release every registered module. The
        // field keeps its reference afterwards, so getInstance does not look the service up again
        // because the field is non-null.
        ModuleManager.INSTANCE.releaseAllModules();
    }

    public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener accountStatusChangeListener) {
        rocketCnApi.onAccountStatusChangedListener(activity, accountStatusChangeListener);
    }

    public Map<String, String> getBasicData(Context context) {
        // The map is returned as the service gives it, with no wrapping here.
        return rocketCnApi.getBasicData(context);
    }

    public void isEmulator(IEmulatorCallback<Boolean> iCallback) {
        // Asynchronous check: the Boolean answer arrives through iCallback, not as a return value.
        rocketCnApi.isEmulator(iCallback);
    }

    /**
     * 头条登录
     */
    @Deprecated
    public void loginToutiao(final Activity activity, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.loginToutiao(activity, callback);
    }

    /**
     * 抖音登录
     */
    @Deprecated
    public void loginDouyin(final Activity activity, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.loginDouyin(activity, callback);
    }

    /**
     * 游客登录
     */
    public void loginVistor(final Activity activity, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.loginVistor(activity, callback);
    }

    /**
     * 手机登录-发送验证码
     */
    public void sendcode(final Activity activity, String phoneNumber) {
        // Takes no callback, so nothing here tells the caller whether a code was sent. The code
        // that is sent is what loginPhoneWithCode takes.
        rocketCnApi.sendcode(activity, phoneNumber);
    }

    /**
     * 手机号验证码登录
     */
    public void loginPhoneWithCode(final Activity activity, String phoneNumber, String code, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.loginPhoneWithCode(activity, phoneNumber, code, callback);
    }

    /**
     * 使用授权码登录
     */
    public void loginWithAuthCode(Activity activity, int type, String authCode, IAccountCallback<UserInfoResult> callback) {
        // type is an int forwarded with no range check here.
        rocketCnApi.loginWithAuthCode(activity, type, authCode, callback);
    }

    /**
     * 获取授权码
     */
    public void getAuthCode(Activity activity, int type, IAccountCallback<String> callback) {
        // The code string arrives through callback; the same int type is what loginWithAuthCode
        // takes.
        rocketCnApi.getAuthCode(activity, type, callback);
    }

    /**
     * 检查手机号是否设置过密码
     */
    public void checkPhoneHasPassword(Activity activity, String phoneNumber, IAccountCallback<Boolean> callback) {
        rocketCnApi.checkPhoneHasPassword(activity, phoneNumber, callback);
    }

    /**
     * 设置手机号登录的密码
     */
    public void setCurrentPhonePassword(Activity activity, String password, IAccountCallback<Boolean> callback) {
        rocketCnApi.setCurrentPhonePassword(activity, password, callback);
    }

    /**
     * 修改密码流程，获取验证码
     */
    public void sendcodeForChangePwd(Activity activity) {
        // Takes no callback; resetCurrentPhonePassword takes the code sent here together with the
        // new password.
        rocketCnApi.sendcodeForChangePwd(activity);
    }

    /**
     * 重置密码
     */
    public void resetCurrentPhonePassword(Activity activity, String password, String code, IAccountCallback<Boolean> callback) {
        rocketCnApi.resetCurrentPhonePassword(activity, password, code, callback);
    }

    /**
     * 通过密码，进行手机登录
     */
    public void loginPhoneWithPassword(Activity activity, String phoneNumber, String password, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.loginPhoneWithPassword(activity, phoneNumber, password, callback);
    }

    /**
     * enterGame, createNewRole, roleLevelUp and roleExit all forward the Activity and the same
     * CpUploadInfo type unchanged.
     */
    public void enterGame(Activity activity, CpUploadInfo cpUploadInfo) {
        rocketCnApi.enterGame(activity, cpUploadInfo);
    }

    /**
     * 检查接口是否可用
     *
     * @param apiName 接口名
     * @return 是否可用
     */
    public boolean isAvailable(String apiName) {
        // apiName is passed as given, with no trimming or case change here.
        return rocketCnApi.isAvailable(apiName);
    }

    /**
     * 创建角色
     */
    public void createNewRole(Activity activity, CpUploadInfo cpUploadInfo) {
        rocketCnApi.createNewRole(activity, cpUploadInfo);
    }

    /**
     * 角色升级。 使用该接口传入升级信息。
     */
    public void roleLevelUp(Activity activity, CpUploadInfo cpUploadInfo) {
        rocketCnApi.roleLevelUp(activity, cpUploadInfo);
    }

    /**
     * 角色退出。 使用该接口传入角色相关信息。
     */
    public void roleExit(Activity activity, CpUploadInfo cpUploadInfo) {
        rocketCnApi.roleExit(activity, cpUploadInfo);
    }

    /**
     * 账号静默登录接口
     *
     * @deprecated 可使用 authLogin 接口替代
     */
    @Deprecated
    public void loginNoUI(final Activity context, int type, IAccountCallback<UserInfoResult> callback) {
        rocketCnApi.loginNoUI(context, type, callback);
    }

    /**
     * 第三方授权静默登录接口
     */
    public void authLogin(final Activity context, int type, IAccountCallback<UserInfoResult> callback) {
        // Calls the same service method as the deprecated loginNoUI, so both entry points behave
        // the same for the same type and callback.
        rocketCnApi.loginNoUI(context, type, callback);
    }

    /**
     * This flag and isFirstLogin are read synchronously from the service; no local state backs
     * them.
     */
    public boolean isCanAutoLoginNoUI() {
        return rocketCnApi.isCanAutoLoginNoUI();
    }

    public boolean isFirstLogin() {
        return rocketCnApi.isFirstLogin();
    }

    /**
     * 配置GM sdk相关的 PatchVersion参数
     */
    public void setPatchVersion(Context context, String patchVersion) {
        // The public name differs from the service method it calls, setGMPatchVersion, so search
        // for both when tracing calls.
        rocketCnApi.setGMPatchVersion(context, patchVersion);
    }

    //启动协议面板
    public void openProtocolPanel(Activity activity) {
        rocketCnApi.openProtocolPanel(activity);
    }

    // 是否同意过隐私保护协议
    public boolean isAgreedPrivacyProtection() {
        return rocketCnApi.isAgreedPrivacyProtection();
    }

    // 拉起隐私保护面板
    public void privacyProtection(Activity activity, final ICallback<Boolean> iCallback) {
        rocketCnApi.privacyProtection(activity, iCallback);
    }

    /**
     * Overload that also hands contentText to the service; the Boolean result still arrives
     * through iCallback.
     */
    public void privacyProtection(Activity activity, String contentText, final ICallback<Boolean> iCallback) {
        rocketCnApi.privacyProtection(activity, contentText, iCallback);
    }

    /**
     * 注册渠道调用cp接口
     */
    public void registerChannelGeneralCallback(ICallback<JSONObject> iCallback) {
        rocketCnApi.registerChannelGeneralCallback(iCallback);
    }

    /**
     * 渠道调用cp接口
     */
    public void channelGeneralAction(JSONObject jsonObject) {
        rocketCnApi.channelGeneralAction(jsonObject);
    }

    /**
     * cp 发起弱网登录
     */
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        // Reports a PeerNetworkUserInfoResult rather than the UserInfoResult used by the other
        // login calls.
        rocketCnApi.autoLoginWithPoorNetwork(activity, callback);
    }

    /**
     * 获取用户的联系人列表
     */
    public void recommendContactUserInfo(Activity context, IAccountCallback<ContactUserResponse> iCallback) {
        rocketCnApi.recommendContactUserInfo(context, iCallback);
    }

    /**
     * 无UI校验激活码
     */
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> iCallback) {
        // Takes no Activity; only the code string and the callback reach the service.
        rocketCnApi.verifyActivationCodeWithoutUI(activationCode, iCallback);
    }

    /**
     * 判断是否开通好友关系链权限
     */
    public void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResult> callback) {
        // platformId is forwarded with no check here.
        rocketCnApi.hasOpenFriendChainPermission(platformId, callback);
    }

    /**
     * 获取协议地址
     */

    public void protocolAddress(Activity activity, ICallback<ProtocolAddressData> iCallback) {
        rocketCnApi.protocolAddress(activity, iCallback);
    }

    //是否正连接着耳机
    public boolean isHeadsetPlugged(Context context) {
        return rocketCnApi.isHeadsetPlugged(context);
    }

    //耳机状态广播监听
    public void headsetRegisterReceiver(Context context, StateChangedCallback stateChangedcallback) {
        // Registration state is not tracked here, so each register call should be paired with
        // headsetUnregisterReceiver by the caller.
        rocketCnApi.headsetRegisterReceiver(context, stateChangedcallback);
    }

    //取消耳机状态广播监听
    public void headsetUnregisterReceiver(Context context) {
        rocketCnApi.headsetUnregisterReceiver(context);
    }

    //是否正在充电中
    public boolean isCharging(Context context) {
        return rocketCnApi.isCharging(context);
    }

    //充电状态广播监听
    public void batteryRegisterReceiver(Context context, StateChangedCallback stateChangedcallback) {
        // Same pairing as for the headset receiver: batteryUnregisterReceiver must be called by
        // the caller, since nothing here records the registration.
        rocketCnApi.batteryRegisterReceiver(context, stateChangedcallback);
    }

    //取消充电状态广播监听
    public void batteryUnregisterReceiver(Context context) {
        rocketCnApi.batteryUnregisterReceiver(context);
    }

    //获取当前的电量信息
    public double getBatteryLevel(Context context) {
        // The double comes straight from the service; no scaling or clamping is applied here.
        return rocketCnApi.getBatteryLevel(context);
    }

    //设置debug模式
    public void setDebug(Context context, boolean debugMode) {
        rocketCnApi.setDebug(context, debugMode);
    }

    //设置BOE模式
    public void setBOEEnable(Context context, boolean enable, String boeHeader) {
        // Forwards to setBoe, whose name differs from this one; boeHeader passes through
        // untouched.
        rocketCnApi.setBoe(context, enable, boeHeader);
    }

    //设置Sandbox模式
    public void setSandboxEnable(Context context, boolean enable) {
        // Forwards to setSandbox, whose name differs from this one.
        rocketCnApi.setSandbox(context, enable);
    }

    //判断debug模式是否开启
    public boolean isDebugEnable() {
        // Unlike isBOEEnable and isSandboxEnable, this check takes no Context.
        return rocketCnApi.isDebugEnable();
    }

    //判断BOE模式是否开启
    public boolean isBOEEnable(Context context) {
        return rocketCnApi.isBOEEnable(context);
    }

    //判断Sandbox模式是否开启
    public boolean isSandboxEnable(Context context) {
        return rocketCnApi.isSandboxEnable(context);
    }

    //获取当前界面的屏幕亮度
    public float getScreenBrightness(Activity activity) {
        return rocketCnApi.getScreenBrightness(activity);
    }

    //设置当前界面的屏幕亮度
    public void setScreenBrightness(Activity activity, float brightness) {
        // brightness is not range-checked here.
        rocketCnApi.setScreenBrightness(activity, brightness);
    }

    //获取最新的登陆信息
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback loginInfoCallback) {
        // Asynchronous form; getLatestUserInfoSync below returns a LatestUserInfo directly instead
        // of using a callback.
        rocketCnApi.getLatestUserInfo(activity, loginInfoCallback);
    }

    //同步获取最新的登陆信息
    public LatestUserInfo getLatestUserInfoSync() {
        return rocketCnApi.getLatestUserInfoSync();
    }

    public boolean checkProtocolVersion() {
        // Fetches the internal main service through ModuleManager directly, not through
        // rocketCnApi, and records a usage event named after this method with no extra data.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        service.sendItfStatistics("checkProtocolVersion", null);
        // The statistic is sent before the check, so it is recorded even if the check itself
        // throws.
        return rocketCnApi.checkProtocolVersion();
    }

    // 扫码登陆
    public void authQRCodeLogin(Context context, String qrContent, IQRCodeLoginCallback qrCodeLoginCallback) {
        // Forwards to scanQRCodeLogin, whose name differs from this one; qrContent passes through
        // unchanged.
        rocketCnApi.scanQRCodeLogin(context, qrContent, qrCodeLoginCallback);
    }

    //主动校验实名认证。
    public void realNameVerify(Activity activity, int realNameType, IAccountCallback<UserInfoResult> iCallback) {
        rocketCnApi.realNameVerify(activity, realNameType, iCallback);
    }

    //使用二次认证模式。
    public void secondRealNameVerify(Activity activity, String realName, String identityNumber, IAccountCallback<UserInfoResult> iCallback) {
        rocketCnApi.secondRealNameVerify(activity, realName, identityNumber, iCallback);
    }

    //提供实名信息的无UI校验方式
    public void realNameVerifyNoUI(String realName, String identityNumber, IAccountCallback<UserInfoResult> iCallback) {
        // No Activity is passed, so the service gets only the name, the identity number and the
        // callback.
        rocketCnApi.realNameVerifyNoUI(realName, identityNumber, iCallback);
    }

    //检测是否已经完成实名认证。true已经实名，false未实名。
    public boolean isVerify() {
        // Answers synchronously from the service's current state; isVerifyV2 below answers through
        // a listener instead.
        return rocketCnApi.isVerify();
    }

    //异步检测是否已经完成实名认证
    public void isVerifyV2(Activity activity, IRealVerifyListener iRealVerifyListener) {
        rocketCnApi.isVerifyV2(activity, iRealVerifyListener);
    }

    public void checkRealNameResult(Activity activity, ICallback<RealNameResult> callback) {
        rocketCnApi.checkRealNameResult(activity, callback);
    }

    //判断是否支持抖音实名认证
    public void canSupportRealNameWithDouyin(Activity activity, ICallback<DyRealNameInfo> callback) {
        rocketCnApi.canSupportRealNameWithDouyin(activity, callback);
    }

    public void realNameWithDouyin(Activity activity, String openId, String userTicket, ICallback<UserInfoResult> callback) {
        // openId and userTicket are forwarded as given; the result arrives through callback.
        rocketCnApi.realNameWithDouyin(activity, openId, userTicket, callback);

    }

    // 拉取个人中心面板
    public int openUserCenter(Activity activity, IAccountCallback<UserInfoResult> iCallback) {
        // Returns the service's int right away, while the account outcome arrives later through
        // iCallback.
        return rocketCnApi.openUserCenter(activity, iCallback);
    }

    public int openUserCenter(Activity activity, boolean isNeedOperationType, IAccountCallback<UserInfoResult> iCallback) {
        // Same as the overload above, but it also forwards isNeedOperationType.
        return rocketCnApi.openUserCenter(activity, isNeedOperationType, iCallback);
    }

    //拉取独立的账号管理面板
    public int openAccountManagementPanel(Activity activity, IAccountCallback<IndependentAccountResult> iCallback) {
        // Like openUserCenter, an int comes back right away and the panel result arrives later as
        // an IndependentAccountResult.
        return rocketCnApi.openAccountManagementPanel(activity, iCallback);
    }

    //拉取独立的绑定手机面板

    public int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> iCallback) {
        return rocketCnApi.openBindMobilePanel(activity, iCallback);
    }


    /**
     * This check and the binding checks below read synchronously from the service for the current
     * account, with no caching here.
     */
    public boolean isCurrentAccountBindPhone() {
        return rocketCnApi.isCurrentAccountBindPhone();
    }


    public boolean isCurrentAccountBindTT() {
        return rocketCnApi.isCurrentAccountBindTT();
    }


    public boolean isCurrentAccountBindDY() {
        return rocketCnApi.isCurrentAccountBindDY();
    }

    public boolean checkHasBindHuoShan() {
        return rocketCnApi.checkHasBindHuoShan();
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        // The outcome arrives only as a ReleaseResult through callback.
        rocketCnApi.releaseGuest(callback);
    }
}
