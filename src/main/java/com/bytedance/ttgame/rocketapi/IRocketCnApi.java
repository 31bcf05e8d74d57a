package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.main.internal.CoreDataModel;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.DyRealNameInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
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
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Keep
public interface IRocketCnApi extends IService {

    /**
     * 管理生命周期，初始化组件
     */
    void initAfterAttachBaseContext(Context context);
    /**
     * SDK 初始化接口
     * @param context 上下文
     */
    void init(Context context, InitCallback initCallback, IService... configs);

    /**
     * 合规相关：申请权限
     * @param activity 上下文
     */
    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener);

    /**
     * 合规相关：是否需要隐私合规
     */
    boolean isNeedPrivateVerify();

    /**
     * 合规相关：申请权限的回调
     * @param activity 上下文
     */
    void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 获取插件是否可用
     *
     * @param pluginTag 插件 api 的全限定名，如 douyin.DouyinApi
     * @return 若能获取到此插件，则为 true
     */
    boolean isAvailable(String pluginTag);


    /**
     * 获取基础数据
     * @param context 上下文
     * @return 基础数据
     */
    Map<String, String> getBasicData(Context context);
    /**
     * 获取用户did
     * @param context 上下文
     * @return  用户did
     */
    String getDeviceID(Context context);
    /**
     * 获取用户iid
     * @param context 上下文
     * @return  用户iid
     */
    String getInstallID(Context context);

    /**
     * SDK 获取 openid 接口
     *
     * @param context 上下文
     * @return 用户 openid
     */
    String getSdkOpenId(Context context);

    /**
     * SDK 获取渠道信息的接口
     *
     * @param context 上下文
     * @return 渠道信息
     */
    String getChannel(Context context);

    /**
     * SDK 获取OP渠道信息的接口
     *
     * @param context 上下文
     * @return OP渠道信息
     */
    String getChannelOp(Context context);

    /**
     * SDK 获取 GSDK 版本号的接口
     *
     * @return GSDK 版本号
     */
    String getGSDKVersion();

    /**
     * 记录event
     * @param eventName 事件名
     * @param params 参数，为json对象
     */
    void onEvent(String eventName, JSONObject params);

    /**
     * 日志 可聚合
     * @param serviceName
     * @param category
     * @param metric
     * @param dimension
     */
    void monitorEvent(String serviceName,
                            JSONObject category,
                            JSONObject metric,
                            JSONObject dimension);

    /**
     * 日志 SDK接口异常监控 可兼容协议切换 可聚合
     * @param eventName
     * @param category
     * @param metric
     * @param dimension
     */
    void sdkMonitorEvent(String eventName,
                         JSONObject category,
                         JSONObject metric,
                         JSONObject dimension);

    /**
     * 合规相关拉端
     */
    void appWillOpenUrl(Uri uri, Context context);

    /**
     * get coreData for activation code
     */
    CoreDataModel getCoreData();

    /**
     * 消息bus初始化
     */
    void initOnHomeActivity(Context activity);

    /**
     * Counterpart of initOnHomeActivity.
     */
    void initOnHomeDestroyActivity(Context activity);

    /**
     * 登录
     * @param activity 上下文
     * @param callback 回调
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 是否登录
     */
    boolean isLogin();

    /**
     * 切换账户
     * @param activity 上下文
     * @param callback 回调
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    /**
     * 登出
     * @param activity 上下文
     * @param callback 回调
     */
    void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

    /*
     * 退出sdk
     * @param activity 上下文
     * @param callback 回调
     * */
    void exit(Context activity, IExitCallback callback);

    /**
     * The exchanged result arrives as ExchangeTokenResponse, not UserInfoResult.
     */
    void setLoginCode(String code, IAccountCallback<ExchangeTokenResponse> callback);

    /**
     * 支付
     * @param activity
     * @param callback
     */
    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    /**
     * 查询商品列表
     * @param context
     * @param callback
     */
    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback);

    /**
     * 对应停靠Activity 的 onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 对应有界面Activity 的 onActivityResult
     * @param currentActivity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResultForCurrent(Activity currentActivity, int requestCode, int resultCode, Intent data);

    /**
     * 获取对应业务曾的接口
     * @return 对应接口
     * @param <T> 接口类型
     *
     */
    <T extends IService> T getComponent(Class<T> clazz);

    /**
     * Named after the Activity callback of the same name.
     */
    void onRestart(Activity activity);

    /**
     * Named after the Activity callback of the same name; it receives the new Intent.
     */
    void onNewIntent(Activity activity, Intent data);

    /**
     * enterGame, createNewRole, roleLevelUp and roleExit all take the same CpUploadInfo type.
     */
    void enterGame(Activity activity, CpUploadInfo uploadInfo);

    void createNewRole(Activity activity, CpUploadInfo uploadInfo);

    void roleLevelUp(Activity activity, CpUploadInfo uploadInfo);

    void roleExit(Activity activity, CpUploadInfo uploadInfo);

    /**
     * The answer arrives through the callback rather than as a return value.
     */
    void isEmulator(IEmulatorCallback<Boolean> isEmulatorCallback);

    void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener accountStatusChangeListener);

    /**
     * 头条账号登录
     * @param activity
     * @param callback
     */
    void loginToutiao(Activity activity, final IAccountCallback<UserInfoResult> callback);

    /**
     * 抖音登录
     * @param activity
     * @param callback
     */
    void loginDouyin(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 游客登录
     * @param activity
     * @param callback
     */
    void loginVistor(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 获取验证码
     * @param activity
     * @param phone
     */
    void sendcode(Activity activity, String phone);

    /**
     * 登录接口
     * @param activity
     * @param phone
     * @param code
     * @param callback
     */
    void loginPhoneWithCode(Activity activity, String phone, String code, IAccountCallback<UserInfoResult> callback);

    /**
     * The authType value here is an int, the same type getAuthCode takes.
     */
    void loginWithAuthCode(Activity activity, int authType, String authCode, IAccountCallback<UserInfoResult> callback);

    /**
     * The code is delivered as a String through the callback.
     */
    void getAuthCode(Activity activity, int authType, IAccountCallback<String> callback);

    /**
     * 检查当前手机是否设置过密码
     * @param activity
     * @param phone
     * @param callback
     */
    void checkPhoneHasPassword(Activity activity, String phone, IAccountCallback<Boolean> callback);

    /**
     * 给当前手机设置密码
     * @param activity
     * @param newPassword
     * @param callback
     */
    void setCurrentPhonePassword(Activity activity, String newPassword, IAccountCallback<Boolean> callback);

    /**
     * 发送更改密码的验证码
     * @param activity
     */
    void sendcodeForChangePwd(Activity activity);

    /**
     * 验证验证码并给当前用户重新设置密码
     * @param activity
     * @param newPassword
     * @param vCode
     */
    void resetCurrentPhonePassword(Activity activity, String newPassword, String vCode, IAccountCallback<Boolean> callback);

    /**
     * 用手机号和密码直接登录
     * @param activity
     * @param phoneNum
     * @param password
     * @param callback
     */
    void loginPhoneWithPassword(Activity activity, String phoneNum, String password, IAccountCallback<UserInfoResult> callback);

    /**
     * 获取当前网络状态
     * @param context
     */
    int getCurrentNetState(Context context);

    /**
     * 自动登录接口
     * @param activity
     * @param loginway
     * @param callback
     */
    void loginNoUI(Activity activity, int loginway, IAccountCallback<UserInfoResult> callback);

    /**
     * 是否允许自动登录
     * @return
     */
    boolean isCanAutoLoginNoUI();

    /**
     * 是否首次登录
     * @return
     */
    boolean isFirstLogin();

    /**
     * 设置离线包版本接口
     * @param context
     * @param offlinePkgVersionName
     */
    void setGMPatchVersion(Context context, String offlinePkgVersionName);

    /**
     *
     * @param activity
     */
    void openProtocolPanel(Activity activity);

    /**
     * 非阻断式停靠协议
     */
    void privacyProtection(Activity activity, ICallback<Boolean> callback);

    /**
     * 关键字的填写过去用来拉取某个业务隐私协议
     * @param activity
     */
    void privacyProtection(Activity activity, String protocolname, ICallback<Boolean> callback);

    /**
     * Takes no Context, unlike IPrivacyService.isAgreedPrivacyProtection.
     */
    boolean isAgreedPrivacyProtection();

    void checkIsNeedChannelUpgrade(Activity activity, ICallback<Boolean> callback);

    /**
     * The registered callback receives JSONObject payloads; channelGeneralAction sends a
     * JSONObject.
     */
    void registerChannelGeneralCallback(ICallback<JSONObject> callback);

    void channelGeneralAction(JSONObject jsonObject);

    String getAwemeSecPlatformUid();

    void onLaunchEvent(Activity activity);

    /**
     * The result type is PeerNetworkUserInfoResult, not the UserInfoResult used by the other login
     * methods.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void setGameInfo(Context context, JSONObject jsonObject);

    /**
     * 联系人推荐使用，获取当前用户信息
     */
    void recommendContactUserInfo(Activity activity, IAccountCallback<ContactUserResponse> callback);

    /**
     * 兑换码验证
     * @param code 兑换码
     */
    void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback);

    /**
     * 是否开启了亲密好友链条
     * @param type 好友渠道
     * @param callback 回调
     */
    void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback);

    /**
     * 展示好友链条返回是否已经连接完成
     * @param type 好友渠道
     * @param first 是否为首次调用
     * @param callback 回调
     */
    void showFriendChainInfo(int type, boolean first, ICallback<FriendChainInfoResult> callback);

    /**
     * 获取 app 协议地址
     * @param activity 上下文
     * @param callback 回调
     */
    void protocolAddress(Activity activity, ICallback<ProtocolAddressData> callback);

    /**
     * 耳机监听订阅方法
     * @param context
     * @return
     */
    boolean isHeadsetPlugged(Context context);

    /**
     * Pair with headsetUnregisterReceiver on the same Context.
     */
    void headsetRegisterReceiver(Context context, StateChangedCallback stateChangedCallback);

    /**
     * Counterpart of headsetRegisterReceiver.
     */
    void headsetUnregisterReceiver(Context context);

    /**
     * 充电监听订阅方法
     * @param context
     * @return
     */
    boolean isCharging(Context context);

    /**
     * Pair with batteryUnregisterReceiver on the same Context.
     */
    void batteryRegisterReceiver(Context context, StateChangedCallback callback);

    /**
     * Counterpart of batteryRegisterReceiver.
     */
    void batteryUnregisterReceiver(Context context);

    /**
     * 获取电量
     * @param context
     * @return
     */
    double getBatteryLevel(Context context);

    /**
     * setDebug, setBoe and setSandbox each have a matching query below. Only isDebugEnable takes
     * no Context.
     */
    void setDebug(Context context, boolean isDebug);

    /**
     * boeChannel is passed along with isBoe.
     */
    void setBoe(Context context, boolean isBoe, String boeChannel);

    void setSandbox(Context context, boolean isSandbox);

    boolean isDebugEnable();

    boolean isBOEEnable(Context context);

    boolean isSandboxEnable(Context context);


    /**
     * Reads brightness for the given Activity; setScreenBrightness writes it as a float.
     */
    float getScreenBrightness(Activity activity);

    void setScreenBrightness(final Activity activity, float brightness);

    /**
     * Asynchronous form; getLatestUserInfoSync returns a LatestUserInfo directly.
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    /**
     * Same callback type as the other login methods.
     */
    void cloudGameLogin(Activity activity, final IAccountCallback<UserInfoResult> callback);

    boolean isCloudRuntime();

    void requestTrackSDKEvent(String eventName, JSONObject jsonObject);

    /**
     * 同步接口 获取最近登录用户
     * @return
     */
    LatestUserInfo getLatestUserInfoSync();

    boolean checkProtocolVersion();

    /**
     * 安全设备检测
     * @param activity
     * @return
     */
    int isAnomalous(Activity activity);

    void scanQRCodeLogin(@NotNull Context context, @NotNull String pageRouteInfo, IQRCodeLoginCallback callback);

    /**
     * 实名认证
     */
    @Deprecated
     void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * 二次实名认证
     */
    @Deprecated
    void secondRealNameVerify(Activity activity, String name, String idCard, IAccountCallback<UserInfoResult> callback);

    /**
     * Argument order is idcard then name, the reverse of secondRealNameVerify's name then idCard,
     * so swapped arguments still compile.
     */
    @Deprecated
    void realNameVerifyNoUI(String idcard, String name, IAccountCallback<UserInfoResult> callback);

    @Deprecated
    boolean isVerify();

    /**
     * 是否已实名，返回需要返回用户的实名生日、实名日期
     * @param activity 上下文
     * @param callback 回调
     */
    @Deprecated
    void isVerifyV2(Activity activity, IRealVerifyListener callback);

    /**
     * The result arrives as RealNameResult through an ICallback, not an IAccountCallback.
     */
    @Deprecated
    void checkRealNameResult(Activity activity, ICallback<RealNameResult> callback);

    /**
     * 抖音实名认证 信息拉取
     * @param activity
     * @param realNameListener
     */
    @Deprecated
    void canSupportRealNameWithDouyin(Activity activity, ICallback<DyRealNameInfo> realNameListener);

    /**
     * 抖音实名认证
     * @param callback
     */
    @Deprecated
    void realNameWithDouyin(Activity activity, String code, String state, ICallback<UserInfoResult> callback);

    /**
     * Returns an int as well as reporting through the callback.
     */
    @Deprecated
    int openUserCenter(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * Same as the overload above, plus the openByFirstLogin flag.
     */
    @Deprecated
    int openUserCenter(Activity activity, boolean openByFirstLogin, IAccountCallback<UserInfoResult> callback);

    /**
     * The result type is IndependentAccountResult, shared with openAccountManagementPanel.
     */
    @Deprecated
    int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> callback);

    @Deprecated
    int openAccountManagementPanel(Activity activity, IAccountCallback<IndependentAccountResult> callback);

    @Deprecated
    boolean isCurrentAccountBindPhone();

    @Deprecated
    boolean isCurrentAccountBindTT();

    @Deprecated
    boolean isCurrentAccountBindDY();

    /**
     * Not deprecated, unlike isCurrentAccountBindTT and isCurrentAccountBindDY.
     */
    boolean checkHasBindHuoShan();

    /**
     * The result arrives as ReleaseResult through an ICallback.
     */
    @Deprecated
    void releaseGuest(ICallback<ReleaseResult> callback);
}
