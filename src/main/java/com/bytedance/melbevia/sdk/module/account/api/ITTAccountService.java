/*
 * Declares the account service, registered as an IService, that callers use for login and account
 * tasks. Panel-based flows cover login, visitor bind, account switching, the user center and
 * real-name checks. UI-less flows cover login by type, visitor creation, phone code or password,
 * auth codes, succession codes and account code with password, plus binding, unbinding, history
 * accounts, age gate and friend-chain checks. Results arrive through ICallback arguments, or
 * through an ILoginStatusListener passed to registerLoginCallback. Only twelve methods are
 * abstract. Every other method has a default that does nothing and never calls its callback, and
 * the boolean queries default to false.
 */
package com.bytedance.melbevia.sdk.module.account.api;

import com.bytedance.ttgame.sdk.module.account.api.AccountManageResult;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ILoginStatusListener;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTRealNameInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

public interface ITTAccountService extends IService {

    /**
     * Takes the TTAccountConfig that the implementation works from; no other method here receives
     * configuration.
     */
    void init(TTAccountConfig config);

    void openLoginPanel(Context activity, ICallback<TTUserInfoResult> callback);

    /**
     * 当游客身份时，需要绑定其他用户身份时弹框的方法 点击登录、绑定登录入口
     * @param activity  上下文
     * @param callback  回调，返回绑定结果
     */
    void openVisitorBindPanel(Context activity, ICallback<TTUserInfoResult> callback);

    /**
     * isLogin and getUserInfo answer synchronously, unlike the callback-based flows around them.
     */
    boolean isLogin();

    TTUserInfo getUserInfo();

    /**
     * Identification is passed through as a raw int; forceRebindWithoutUI takes a parameter of the
     * same name and type.
     */
    void realNameVerify(Context activity, int Identification, ICallback<TTUserInfoResult> callback);

    /**
     * Unlike the other panel openers, this returns an int as well as reporting through the
     * callback.
     */
    int openUserCenter(Context activity, ICallback<TTUserInfoResult> callback);

    void openSwitchAccountPanel(Context activity, ICallback<TTUserInfoResult> callback);

    /**
     * This is a standing listener for login status, separate from the one-off ICallback arguments
     * of each flow.
     */
    void registerLoginCallback(ILoginStatusListener loginStatusListener);

    /**
     * From here on, most methods have empty defaults. An implementation that does not override one
     * leaves the caller's callback uncalled, so code waiting on it gets no reply.
     */
    default void openAccountManagementPanel(Context activity, ICallback<AccountManageResult> callback) {
    }

    default void openBindMobilePanel(Context activity, ICallback<AccountManageResult> callback) {
    }

    /**
     * userType selects the account type; authBindWithoutUI, unBindWithoutUI, forceRebindWithoutUI,
     * loginWithAuthCode and getAuthCode take the same int.
     */
    default void loginWithoutUI(Activity activity, int userType, ICallback<TTUserInfoResult> callback) {
    }

    default void createVisitor(Activity activity, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * The UserInfoData items delivered here are the same type that deleteHistoryAccount and
     * switchAccountWithoutUI take.
     */
    default void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
    }

    /**
     * The Boolean callback reports whether the given history entry was removed; by default nothing
     * is reported.
     */
    default void deleteHistoryAccount(UserInfoData data, ICallback<Boolean> callback) {
    }

    default void switchAccountWithoutUI(UserInfoData data, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * isAutoLogin and isFirstLogin must be implemented, unlike isBindPhone, isBindTT and isBindDY,
     * which have defaults.
     */
    boolean isAutoLogin();

    boolean isFirstLogin();

    /**
     * The false defaults mean an implementation that does not override them reports the phone and
     * both platform bindings as unbound.
     */
    default boolean isBindPhone() {
        return false;
    }

    default boolean isBindTT() {
        return false;
    }

    default boolean isBindDY() {
        return false;
    }

    /**
     * 自动登录，无弹框
     *
     * @param callback
     */
    default void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 弱网场景自动登录
     *
     * @param callback
     */
    default void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 授权绑定用户--无UI
     */
    default void authBindWithoutUI(Context activity, int userType, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 解绑用户--无UI
     */
    default void unBindWithoutUI(Context activity, int userType, ICallback<TTUserInfoResult> callback) {
    }


    /**
     * 克隆账号功能 - 申请克隆码
     */
    default void createSuccessionCode(String successionCode, ICallback<TTSuccessionCodeResult> callback) {
    }

    /**
     * 无UI登录
     * @param activity activity
     */
    default void loginNoUIWithSuccessionCode(Activity activity, @Nullable TTSuccessionCodeInfo ttSuccessionCodeInfo, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 查询克隆码
     */
    default void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback) {
    }

    /**
     * 修改克隆码
     */
    default void changeSuccessionCode(Activity activity, String oldSuccessionCode, ICallback<TTSuccessionCodeResult> callback) {
    }

    /**
     * 强制解绑并绑定其他用户--无UI
     */
    default void forceRebindWithoutUI(Context activity, int userType, int Identification, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 头条登录：调用此方法后会走头条授权流程
     *
     * @param activity
     * @param callback
     */
    default void loginToutiao(Activity activity, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 抖音登录：调用此方法后会走抖音授权流程
     *
     * @param activity
     * @param callback
     */
    default void loginDouyin(Activity activity, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * Like the other login entry points, this is an empty default until an implementation supplies
     * it.
     */
    default void loginVistor(Activity activity, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * This login takes no Activity or Context, unlike the other login entry points.
     */
    default void lastAccountLogin(ICallback<TTUserInfoResult> callback) {
    }

    /**
     * identification is a raw int here too, matching realNameVerify and forceRebindWithoutUI.
     */
    default void connectAccount(Activity activity, int identification, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 手机号登录：输入验证码
     *
     * @param activity
     * @param mobile   手机号
     * @param code     验证码
     * @param callback
     */
    default void loginPhoneWithCode(Activity activity, String mobile, String code, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 授权码登录：手机无UI下调用此方法
     *
     * @param activity
     * @param  userType 账号类型  3-Email 6-Phone
     * @param callback
     */
    default void loginWithAuthCode(Activity activity, int userType, String code, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 获取授权码，获取授权码：手机无UI下调用此方法
     *
     * @param activity
     * @param  userType 账号类型  3-Email 6-Phone
     * @param callback
     */
    default void getAuthCode(Activity activity, int userType, ICallback<String> callback) {
    }


    /**
     * 手机号登录：输入密码
     *
     * @param activity
     * @param mobile   手机号
     * @param password 密码
     * @param callback
     */
    default void loginPhoneWithPassword(Activity activity, String mobile, String password, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 游客绑定手机号成功通知
     *
     * @param activity
     * @param callback 回调用户信息
     */
    default void visitorBindPhoneSuccess(Activity activity, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * app协议界面
     * @param activity
     */
    default void openProtocolPanel(Activity activity){
    }

    /**
     * 设置facebook是否自动打开
     */
    @Deprecated
    default void setupFacebookAutoEnabled(boolean enabled){
    }

    /**
     *  用户账号与第三方平台好友关系确认
     */
    default void openUserCenterWithOperateType(Context activity, ICallback<TTUserInfoResult> callback) {
    }

    /**
     * 无ui确认好友关系
     * @param socialFriendType
     * @param callback
     */
    default void hasOpenFriendChainPermission(int socialFriendType,ICallback<ChainPermissionResponse> callback){
    }

    /**
     *  真实姓名验证-无UI
     */
    default void realNameVerifyNoUI(String name, String certificateNumber, ICallback<TTUserInfoResult> callback){}

    /**
     * 判断是否需要实名
     * @param callback
     */
    default void isVerify(ICallback<TTRealNameInfo> callback) { }

    /**
     * 当前用户登陆成功时，查询其Age Gate状态是否开启
     *
     * @return true：开启  false：关闭
     */
    default boolean queryAgeGateStatus() {
        // Without an override the age gate always reads as off. The modifyAgeGateStatus default is
        // also empty, so calling it does not change this answer.
        return false;
    }

    /**
     * 用户在自己的用户中心修改了自己的状态之后，调用此方法，表明此用户状态已经更改
     *
     * @param hasEnabled true:当前用户需要开启ageGate功能
     *                   false：当前用户需要关闭ageGate功能
     */
    default void modifyAgeGateStatus(boolean hasEnabled) { }

    /**
     * 查询用户行为是否满足AgeGate
     * @param iJudgeAgeGateCallback
     */
    default void judgeAgeGate(IAccountAgeGateCallback iJudgeAgeGateCallback) { }

    /**
     * 查看 ageGate 页面 接入方法
     *
     * @param activity
     * @param callback
     */
    default void ageGate(Activity activity,IAgeGateCallback callback) {
    }

    /**
     * 释放游客
     */
    void releaseGuest(ICallback<ReleaseGuestResult> callback);


    /**
     * 抖音实名-能否接入
     */
    default void canSupportRealNameWithDouyin(final Activity activity, ICallback<String> iChannelCallback){}


    /**
     * 抖音实名-授权实名
     */
    default void realNameWithDouyin(final Activity activity,String authCode,String redirectUri, ICallback<String> iChannelCallback ){}

    /**
     * 首次创建账号码
     */
    default void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback) {
    }

    /**
     * 查询账号码
     */
    default void queryAccountCode(ICallback<TTAccountCodeResult> callback) {
    }

    /**
     * 修改密码
     */
    default void modifyAccountPassword(Activity activity, @Nullable String oldAccountPassword, String newAccountPassword, ICallback<TTAccountCodeResult> callback) {
    }

    /**
     * 账号密码登录
     */
    default void accountCodeLogin(Activity activity, String accountCode, String accountPassword, ICallback<TTUserInfoResult> callback){
    }

}
