/*
 * Handles SDK account login results: it builds third-party authorization requests, converts
 * passport user data into UserInfoData, and finishes each login with a server exchange. It also
 * handles the results of switching to a history account and of auto-login. Control runs from
 * authorizeCallback's request, through its onLoginSuccess or onLoginError, and optionally through
 * a visitor-binding dialog, into loginWithPassport. loginWithPassport observes a network Resource
 * and reports to the listener. The switch and auto-login handlers read Resource statuses and write
 * to local storage, LiveData, loggers and monitors. One lazily created instance keeps the last
 * settled auto-login response, and a static field caches a TTUserInfo. The helpers that read bind
 * maps and raw JSON fill profile fields only on the CN flavor.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsAuthBindVisitorDialog;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.ui.BaseActivity;

import account.base.SharedPrefsUtils;
import account.base.StringUtils;
import account.base.ToastUtils;
import account.tt_sdk_common.LoginActivityCallback;
import account.tt_sdk_common.LoginBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AccountManager {
    /**
     * Volatile so that getInstance's double-checked locking never lets another thread see a
     * reference to a partly constructed object.
     */
    private static volatile AccountManager instance;
    /**
     * Set at the end of autoLoginResult to the data of the last non-LOADING result, which may be
     * null. Its ERROR branch reads it, so a network failure is logged with the user id and code of
     * the previous settled response. getUserInfoResponse also returns it.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * Static, so the cached value is shared no matter which reference reaches it. setTTUserInfo
     * writes it, getTTUserInfo returns it, and switchAccountResult reads it when a switch fails.
     */
    private static TTUserInfo ttUserInfo;

    /**
     * Passed as the first argument to AccountLogger.rebindResult. The value 1 marks a successful
     * visitor bind, and alternateLoginType, 2, marks a bind error with a message.
     */
    int defaultLoginType = 1;
    int alternateLoginType = 2;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AccountManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static AccountManager getInstance() {
        if (null == instance) {
            synchronized (AccountManager.class) {
                if (null == instance) {
                    instance = new AccountManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds an AuthRequest but does not start it; returns null when context is null. Its start()
     * either redirects to a second login screen or calls authLogin with this request as the
     * callback. onLoginSuccess gives AuthorizeCallback listeners the passport data directly. Other
     * listeners go through the optional visitor-bind dialog into loginWithPassport, which is the
     * only place isCheckBind is used.
     */
    public AuthRequestBase authorizeCallback(Context context, final LoginPlatform loginPlatform, final LoginMethodItem.AuthorizeListener authorizeListener, final String ssoType, final boolean isCheckBind) {
        // Taken before any checks and handed to the request as its start time. Durations logged in
        // onLoginSuccess and onLoginError therefore count from this call, not from when start()
        // runs.
        long authCallStartTime = System.currentTimeMillis();
        if (context == null){
            return null;
        }

        final int type = PlatformUtils.getUserType(loginPlatform);
        // The block below records the login way from type in the config service only for listeners
        // that are not AuthorizeCallback. For an AuthorizeCallback, the stored login way stays
        // unchanged.
        final String platformName = loginPlatform.getPlatformName();

        //非AuthorizeCallback回调时在此设置登录方式
        if(!(authorizeListener instanceof LoginMethodItem.AuthorizeCallback)) {
            ((IGameSdkConfigService) (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).setLoginWay(PlatformUtils.getPlatformNameByUserType(type));
        }

        // Stays null when the configured ui flag is 0 or the context is not a LoginBaseActivity.
        // start() then takes ui_flag from the config service instead of checking isInAuthActivity.
        LoginBaseActivity currentActivity = null;
        if (((IGameSdkConfigService) (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getUiFlag() != 0) {
            if (context instanceof LoginBaseActivity) {
                currentActivity = (LoginBaseActivity) context;
            }
        }

        final LoginBaseActivity finalDisposable = currentActivity;
        // The same api object runs authLogin in start() and bindVisitorAccount from the bind
        // dialog, so both use the context given here.
        BDAccountApi bdAccountApi = BDAccountApiFactory.createBDAccountApi(context);

        // Anonymous subclass. The startTime and listener it reads in the callbacks are not
        // declared in this method or class, so they come from the request superclass, filled by
        // these constructor arguments.
        AuthRequest authRequest = new AuthRequest(loginPlatform.getPlatformId(), platformName, authCallStartTime, type,
                authorizeListener) {
            @Override
            protected void start() {
                // Sends the start monitor and log before any early return, so a redirect or a
                // no-network exit still counts as a started auth.
                LoginMonitor2.authLoginStartMonitor(PlatformUtils.getPlatformNameByUserType(type));
                Timber.tag("gsdk_login").d("authLogin start userType is %d",type);
                // Extras for authLogin: sso_type, ui_flag and is_need_auth. The platform SDK
                // receives them through this map.
                AccountMap map = new AccountMap();
                map.put("sso_type", ssoType);
                LoginActivityCallback loginActivityCallback=null;
                if (context instanceof LoginActivityCallback){
                    loginActivityCallback = (LoginActivityCallback) context;
                }
                //包含在授权界面调用授权的话，会传LoginActivityCallback和LoginBaseActivity
                if(context instanceof LoginBaseActivity){
                    // When authorization starts from inside a login activity, its loading view is
                    // hidden and the activity is shown before the platform auth begins.
                    if(loginActivityCallback!=null){
                         loginActivityCallback.hideLoading();
                    }
                    ((LoginBaseActivity) context).show();
                }
                // ui_flag is UIFLAG_AUTHORIZATION when the current auth activity says it is the
                // auth screen. Otherwise it is whatever the config service returns.
                map.put("ui_flag", finalDisposable!=null && finalDisposable.isInAuthActivity()  ? String.valueOf(GsdkUiFlag.UIFLAG_AUTHORIZATION): ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getUiFlag());
                // Example: the configured flag is UIFLAG_AUTHORIZATION and the context is not a
                // second-auth login callback, so this is true. If the callback reports
                // isSecondAuthLogin, it is false and the platform auth runs here.
                boolean isNeedJumpSecondActivity =(loginActivityCallback==null || !loginActivityCallback.isSecondAuthLogin())&& ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getUiFlag() == GsdkUiFlag.UIFLAG_AUTHORIZATION ;
                map.put("is_need_auth", isNeedJumpSecondActivity);
                // On redirect, the container activity is launched and start() returns without
                // calling authLogin. The platform login is then left to that activity.
                if(isNeedJumpSecondActivity){

                    LoginMainFragmentContainerActivity.startLoginMainFragmentUsingOldLoginChannel();
                    if(loginActivityCallback!=null) {
                        // Records the platform and the loading state on the callback. Loading is
                        // hidden right away unless the external second login will hide it during
                        // its own setup.
                        loginActivityCallback.setLoginPlatformAndIsShowLoading(loginPlatform, true);
                        //第二期接入取消loading，在SecondAuthLoginActivity的初始化过程中调用
                        if (loginActivityCallback==null || !loginActivityCallback.isExternalSecondLogin()) {
                            loginActivityCallback.hideLoading();
                        }
                    }
                    return;
                }
                // Only the i18n flavor checks the network and sets the loading state here. The CN
                // flavor goes straight to authLogin.
                if (FlavorUtilKt.isI18nFlavor()) {
                    if (ParamChecker.notNetConnect(context)){
                        // If the login activity is already finishing, it returns silently so that
                        // no failure is reported to a closing screen.
                        if (context instanceof LoginBaseActivity && ((LoginBaseActivity) context).isFinishing()) {
                            return;
                        }
                        // With no network, it reports HAS_NO_NET_ERROR_CODE through onFailed and
                        // never calls authLogin.
                        onFailed(BaseErrorCode.HAS_NO_NET_ERROR_CODE);
                        return;
                    }
                    if (loginActivityCallback!=null) {
                        loginActivityCallback.setLoginPlatformAndIsShowLoading(loginPlatform, true);
                        //第二期接入取消loading，在SecondAuthLoginActivity的初始化过程中调用
                        if(loginActivityCallback==null || !loginActivityCallback.isExternalSecondLogin()){
                            loginActivityCallback.hideLoading();
                        }
                    }
                }
                // Passing this request as the callback is what routes the platform result back
                // into onLoginSuccess or onLoginError below.
                bdAccountApi.authLogin(context, type, map, this);
            }

            // Instance initializer, evaluated when the request is built in authorizeCallback. It
            // is null for contexts that are not a BaseActivity, which makes onLoginSuccess skip
            // the bind dialog and log in directly.
            final BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;

            @Override
            public void onLoginSuccess(ErrorInfo errorInfo) {
                // The end time is stored in the config service, and a success result is logged
                // with null code and message, measured from the authorizeCallback call.
                long endTime = System.currentTimeMillis();
                ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setAuthPassportLoginResDuration(endTime);
                AccountLogger.sendAuthorizedPassportLoginRes(null, null, endTime - startTime);
                errorInfo.userInfo.getUserId();
                // adaptPassport fills only ttUserId outside the CN flavor. On CN it also fills
                // userType, canBindVisitor and profile fields, and loginWay is then set to the
                // requested type.
                UserInfoData userInfo = adaptPassport(errorInfo);
                userInfo.loginWay = type;


                // AuthorizeCallback listeners get the passport data wrapped in a new
                // UserInfoResponse. They skip the server exchange, the DB save and the bind
                // prompt.
                if (listener instanceof LoginMethodItem.AuthorizeCallback) {
                    long callbackTime = System.currentTimeMillis();
                    UserInfoResponse response = new UserInfoResponse();
                    response.data = userInfo;
                    listener.onSuccess(response);
                    Timber.tag("gsdk_login").d("onLoginSuccess: 第三方授权登录成功", new Object[0]);
                    return;
                } else {
                    UserInfoData userInfoData = userInfo;
                    // The bind prompt is considered only when userType is 2, which
                    // getUserTypeFromBindMap assigns to a mobile binding, and the raw data allows
                    // visitor binding. Example: userType 4 goes straight to loginWithPassport.
                    if (userInfo.userType != 2 || !userInfoData.canBindVisitor) {
                        loginWithPassport(activity, loginPlatform, listener, isCheckBind, errorInfo, userInfo, ssoType);
                    } else if (activity != null && !activity.isFinishing()) {
                        // When the SDK config has cleanApp set, no dialog is shown. Loading is
                        // shown and login continues at once.
                        if (((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getSdkConfig().cleanApp) {
                            activity.showLoading();
                            loginWithPassport(activity, loginPlatform, listener, isCheckBind, errorInfo, userInfo, ssoType);
                            return;
                        }
                        // Bind success and bind error each continue to loginWithPassport with the
                        // original passport data, but only when their result is non-null. Cancel
                        // always continues, so choosing either option still completes the login.
                        TipsAuthBindVisitorDialog.create(activity, new TipsAuthBindVisitorDialog.TipsAuthBindVisitorCallback() {
                            @Override
                            public void onBind() {
                                if (activity != null) {
                                    activity.showLoading();
                                }
                                // Start of the bind timing. The success monitors report
                                // bindEndTime or phoneBindVisitorEndTime minus this value.
                                long bindStartTime = System.currentTimeMillis();
                                bdAccountApi.bindVisitorAccount(new LoginCallback() {
                                    @Override
                                    public void onSuccess(BindVisitorResult result) {
                                        long bindEndTime = System.currentTimeMillis();
                                        // With a null result, nothing further runs in this branch.
                                        if (result != null) {
                                            long phoneBindVisitorEndTime = System.currentTimeMillis();
                                            // Logs a successful rebind using defaultLoginType, 1,
                                            // with no code or message.
                                            AccountLogger.rebindResult(defaultLoginType, null, null, 2);
                                            // The bind-way monitor needs isPwdLogin, so it runs
                                            // only when the activity is a LoginActivity.
                                            if (activity != null && activity instanceof LoginActivity) {
                                                MonitorLogger.authVisitorBindSuccessMonitor(userInfoData.userId, AccountResultHandler.getBindWayByUserType(2, ((LoginActivity) activity).isPwdLogin()), bindEndTime - bindStartTime);
                                            }

                                            MonitorLogger.phoneBindVisitorSuccessMonitor(phoneBindVisitorEndTime - bindStartTime);
                                            // Only the CN flavor records the changed visitor state
                                            // after a successful bind.
                                            if (FlavorUtilKt.isCnFlavor()) {
                                                VisitorHelper.changeVisitorState(true);
                                            }
                                            loginWithPassport(activity, loginPlatform, listener, isCheckBind, errorInfo, userInfoData, ssoType);
                                        }
                                    }

                                    @Override
                                    public void onError(BindVisitorResult result, int errorCode) {
                                        // The toast and the rebind failure log need a non-empty
                                        // error message. The fail monitors run with the fixed code
                                        // -100018 either way, and login then continues.
                                        if (result != null) {
                                            if (!TextUtils.isEmpty(result.errorMsg)) {
                                                ToastUtils2.showToast(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), result.errorMsg);
                                                AccountLogger.rebindResult(alternateLoginType, String.valueOf(errorCode), result.errorMsg, 2);
                                            }
                                            if (activity != null && activity instanceof LoginActivity) {
                                                MonitorLogger.authVisitorBindFailMonitor(-100018, result.error, result.errorMsg, AccountResultHandler.getBindWayByUserType(2, ((LoginActivity) activity).isPwdLogin()));
                                            }
                                            MonitorLogger.phoneBindVisitorFailMonitor(-100018, errorCode, result.errorMsg);

                                            loginWithPassport(activity, loginPlatform, listener, isCheckBind, errorInfo, userInfoData, ssoType);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                if (activity != null) {
                                    activity.showLoading();
                                }
                                loginWithPassport(activity, loginPlatform, listener, isCheckBind, errorInfo, userInfoData, ssoType);
                            }
                        }).showDialog();
                        // Logged after showDialog, so it records that the prompt was shown,
                        // whatever the user chooses.
                        AccountLogger.guestBindShow();
                    } else {
                        loginWithPassport(activity, loginPlatform, listener, isCheckBind, errorInfo, userInfo, ssoType);
                    }
                }
            }

            @Override
            public void onLoginError(ErrorInfo errorInfo) {
                // Handles a failed platform auth. It builds display values, logs and monitors
                // them, then picks the message the listener receives.
                Timber.tag("gsdk_login").d("onLoginFailed: 第三方授权登录失败:" + (errorInfo != null ? errorInfo.mDetailErrorCode + "," + errorInfo.error : null), new Object[0]);
                String errorCode = "";
                String errorMessage = "";
                String detailErrorCode = "";
                String detailErrorMessage = "";
                if (errorInfo != null) {
                    errorCode = errorInfo.error + "";
                    errorMessage = errorInfo.errorMsg;
                    detailErrorCode = errorInfo.mDetailErrorCode + "";
                    detailErrorMessage = errorInfo.mDetailErrorMsg;
                }

                // errorCode and detailErrorCode come from int plus "", so both are empty only when
                // errorInfo is null. That case falls through to "-1"; otherwise the display code
                // is the error number.
                String displayErrorCode = TextUtils.isEmpty(errorCode) ? (TextUtils.isEmpty(detailErrorCode) ? "-1" : detailErrorCode) : errorCode;
                // The message prefers errorMsg, then mDetailErrorMsg, then the empty string.
                String displayErrorMessage = TextUtils.isEmpty(errorMessage) ? (TextUtils.isEmpty(detailErrorMessage) ? "" : detailErrorMessage) : errorMessage;

                long duration = System.currentTimeMillis() - startTime;
                AccountLogger.sendAuthorizedPassportLoginRes(displayErrorCode, displayErrorMessage, duration);

                // The monitor always uses the fixed code -100001 with the stage label
                // passport_fail. The real codes go in as the display and detail values.
                MonitorLogger.authLoginFailMonitor(-100001, displayErrorCode, displayErrorMessage, detailErrorCode, detailErrorMessage, PlatformUtils.getPlatformNameByUserType(type), "passport_fail");
                SdkLogger.d("AccountResponseManager", "auth login fail info: %s", describeErrorInfo(errorInfo));

                String displayMessage;

                final int exCode = -100001;
                // AuthorizeCallback listeners get the raw errorCode, which is empty when errorInfo
                // is null, and the display message. They skip the login-fail log and the message
                // mapping below.
                if (listener instanceof LoginMethodItem.AuthorizeCallback) {
                    listener.onFailed(exCode, displayErrorMessage, errorCode);
                    return;
                } else {
                    // CN flavor, type 3 or 4, with the cancel flag set: the flag is cleared and
                    // the login-fail log is skipped, so one set flag suppresses exactly one log.
                    if (FlavorUtilKt.isCnFlavor() && (type == 3 || type == 4) && LoginActivity.ISCNAuthLoginCancel) {
                        LoginActivity.ISCNAuthLoginCancel = false;
                    } else {
                        AccountLogger.sendLoginFail(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginWay(), String.valueOf(exCode), (errorInfo != null ? errorInfo.error : -1), displayErrorMessage, AccountLogger.combineExtraMsg(detailErrorCode, detailErrorMessage), errorInfo != null ? errorInfo.logId : null, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());

                    }
                    // Message order: detail code -100030 gives the certificate-date string; CN
                    // flavor with error -2 gives the cancel string; error 7 passes the server
                    // message through; everything else gives the generic authorization failure
                    // string.
                    if (errorInfo != null && errorInfo.mDetailErrorCode == -100030) {
                        displayMessage = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                    } else if (FlavorUtilKt.isCnFlavor() && errorInfo != null && errorInfo.error == -2) {
                        displayMessage = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_third_login_cancel);
                    } else if (errorInfo != null && errorInfo.error == 7) {
                        displayMessage = errorInfo.errorMsg;
                    } else {
                        displayMessage = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
                    }
                    // The third argument to onFailed is the combined origin codes from
                    // ErrorCodeMapper, not the fixed -100001.
                    String tempErrorCode = ErrorCodeMapper.combineOriginErrorCodes(errorInfo);
                    listener.onFailed(exCode, displayMessage, tempErrorCode);
                    return;
                }
            }

            // Used only for the debug log line; returns an empty string when errorInfo is null.
            private String describeErrorInfo(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    return "";
                } else {
                    return "UserApiResponse{error: " + errorInfo.error + ", errorMsg: " + errorInfo.errorMsg + ", mDetailErrorCode: " + errorInfo.mDetailErrorCode + ", mDetailErrorMsg: " + errorInfo.mDetailErrorMsg + ", errorTip: " + errorInfo.errorTip + ", dataTip: " + errorInfo.dataTip + ", confirmTip: " + errorInfo.confirmTip + ", logId: " + errorInfo.logId + ", result: " + errorInfo.result + "}";
                }
            }
        };

        // Only the i18n flavor attaches the platform's auth object to the request before returning
        // it.
        if (FlavorUtilKt.isI18nFlavor()) {
            authRequest.setAppAuth(loginPlatform.getAuth());
        }
        return authRequest;
    }

    /**
     * Handles the result of switching to a history account. A null result is ignored; otherwise
     * loading is hidden first. On SUCCESS, a "success" message starts the second login, other
     * messages take the failure path, and a null response shows a switch error. ERROR shows a
     * toast and logs -3000. LOADING only hides loading.
     */
    public void switchAccountResult(Activity activity, Resource<TTSwitchAccountResponse> result, HistoryAccountViewModel historyViewModel, UserInfoData userInfoData) {
        // Start of the duration reported by autoLoginPassportSuccessMonitor. It covers only this
        // handler's work up to startSecondLogin.
        long startTime = System.currentTimeMillis();
        if (result == null) {
            return;
        }
        if(activity instanceof LoginActivityCallback){
            ((LoginActivityCallback) activity).hideLoading();
        }

        switch (result.status) {
            case SUCCESS:

                TTSwitchAccountResponse response = result.data;
                // A SUCCESS status with no data is still treated as a failure. It is logged with
                // the code -100000 and the reason "ttResponse is null".
                if (response == null) {
                    if(activity instanceof LoginActivityCallback){
                        ((LoginActivityCallback) activity).onLoginFailed();
                        SdkToolkit.showToast(activity,
                                activity.getResources().getString(R.string.gsdk_account_switch_error));
                    }

                    // With user data, the monitor gets the user id and platform name; without it,
                    // it gets -1 and an empty platform.
                    if (userInfoData != null) {
                        AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), String.valueOf(-100000), -100000,
                                "ttResponse is null",
                                AccountLogger.combineExtraMsg(-100000, result.message), result.logId, "history");
                        LoginMonitor2.autoLoginFailMonitor(-100000,"ttResponse is null",userInfoData.userId,
                                PlatformUtils.getPlatformNameByUserType(userInfoData.userType),"switch_account_fail");
                    } else {
                        AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), String.valueOf(-100000), -100000,
                                "ttResponse is null",
                                AccountLogger.combineExtraMsg(-100000, result.message), result.logId, "history");
                        LoginMonitor2.autoLoginFailMonitor(-100000,"ttResponse is null",-1,"","switch_account_fail");
                    }
                    break;
                }

                // Compared ignoring case, so a message such as "Success" also starts the second
                // login.
                if (response.message.equalsIgnoreCase("success")) {
                    historyViewModel.startSecondLogin(userInfoData);
                    long endTime = System.currentTimeMillis();
                    LoginMonitor2.autoLoginPassportSuccessMonitor(endTime - startTime, userInfoData != null ? userInfoData.userId : -1);
                } else {
                    // Code and message come from the response data when present. Without data, the
                    // code is -1 and the message is the top-level one.
                    int error = response.data != null ? response.data.error_code : -1;
                    String errorMsg = response.data != null ? response.data.description : response.message;
                    LoginMonitor2.autoLoginPassportFailMonitor(error,errorMsg, userInfoData != null ? userInfoData.userId : -1,null);

                    // Codes 1 and 4 trigger re-authorization through TokenTimeoutLoginHelper
                    // instead of a plain failure. Example: an i18n visitor, userType 1, with two
                    // connect infos re-authorizes with the second entry's user_type.
                    if(error==1 || error==4) {
                        ((LoginActivity)activity).dismissLoading();
                        if(FlavorUtilKt.isI18nFlavor() && userInfoData != null && userInfoData.userType==1 && userInfoData.connect_infos!=null && userInfoData.connect_infos.size()>0)
                        {
                            // The last connect info in the list decides the binding type used for
                            // re-authorization.
                            int bindingType=((ConnectInfoData) userInfoData.connect_infos.get(userInfoData.connect_infos.size()-1)).user_type;
                            TokenTimeoutLoginHelper.tokenTimeoutAuthLogin(activity, bindingType);
                        }
                        else if (userInfoData != null)
                            TokenTimeoutLoginHelper.tokenTimeoutAuthLogin(activity, userInfoData.loginWay);
                        else if (activity instanceof LoginActivityCallback)
                            ((LoginActivityCallback) activity).onLoginFailed();

                    } else {
                        // Any other code shows the server description as a toast when present,
                        // logs the message and tells the activity the login failed.
                        if (response.data != null) {
                            ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), response.data.description);
                        }
                        if (null!=ttUserInfo) {
                            int user_type = ttUserInfo.getUserType();
                        } else {
                            int user_type = -1;
                        }
                        Timber.tag("gsdk").i(errorMsg);
                        if(activity instanceof LoginActivityCallback){
                            ((LoginActivityCallback) activity).onLoginFailed();
                        }
                    }
                    // Both branches log the outer code -100000 as text plus the inner error code.
                    // Without user data, the monitor gets user id -1 and an empty platform name.
                    if (userInfoData != null) {
                        AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), String.valueOf(-100000),error,
                                errorMsg,
                                AccountLogger.combineExtraMsg(error, errorMsg), result.logId, "history");
                        LoginMonitor2.autoLoginFailMonitor(error,errorMsg,userInfoData.userId ,
                                PlatformUtils.getPlatformNameByUserType(userInfoData.userType),"switch_account_fail");
                    } else {
                        AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), String.valueOf(-100000), error,
                                errorMsg,
                                AccountLogger.combineExtraMsg(error, errorMsg), result.logId, "history");
                        LoginMonitor2.autoLoginFailMonitor(error,errorMsg,-1 ,"","switch_account_fail");
                    }
                }

                break;
            // A failed request notifies the activity, shows a toast and logs a fixed -3000 network
            // code with the network reason string.
            case ERROR:
                if(activity instanceof LoginActivityCallback){
                    ((LoginActivityCallback) activity).onLoginFailed();
                }

                // A non-empty Resource message shows the gsdk_account_cert_date_invalid string,
                // not the message itself. An empty message shows the shared network-error toast.
                if (result != null && StringUtils.isNotEmpty(result.message)) {
                    ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    LoginErrorHelper.showNetworkErrorToast();
                }
                // Both branches log the same failure; they differ only in whether the monitor gets
                // the user id and platform name or -1 and an empty name.
                if (userInfoData != null) {
                    AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), String.valueOf(-3000), -3000,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            AccountLogger.combineExtraMsg(-3000, result.message), result.logId, "history");
                    LoginMonitor2.autoLoginFailMonitor(-3000, result.message, userInfoData.userId,
                            PlatformUtils.getPlatformNameByUserType(userInfoData.userType), "switch_account_fail");
                } else {
                    AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), String.valueOf(-3000), -3000,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            AccountLogger.combineExtraMsg(-3000, result.message), result.logId, "history");
                    LoginMonitor2.autoLoginFailMonitor(-3000, result.message, -1,
                            "", "switch_account_fail");
                }
                break;
        }
    }

    /**
     * Handles an auto-login Resource. Null fragment, a fragment without a context, or a null
     * result are ignored. SUCCESS with code 0 merges passport fields, saves the account and sets
     * is_auto_login true. A nonzero code sets it false, logs, and re-authorizes on token errors.
     * ERROR notifies the activity and shows a toast. After the switch, any non-LOADING result is
     * published to LoginViewModel and cached.
     */
    public void autoLoginResult(Fragment fragment, Resource<UserInfoResponse> result, List<Object> params, int userType, String ssoType) {
        // startTime and endTime are both taken in this call, so the success duration measures only
        // this handler's processing before endTime.
        long startTime=System.currentTimeMillis();

        if (null == fragment || fragment.getContext() == null || result == null) {
            return;
        }

        switch (result.status) {
            case SUCCESS:
                // Taken before the merge and save below, so the monitored duration does not
                // include them.
                long endTime=System.currentTimeMillis();
                UserInfoResponse response = result.data;
                if (response == null) {
                    break;
                }

                // Code 0 marks success; any other code, even with a SUCCESS status, takes the
                // failure branch.
                if (response.code == 0) {
                    UserInfoData userData = response.data;
                    // params must be non-null here. Only UserInfoData entries whose userId equals
                    // the server's are used, and each match copies its passport fields into
                    // userData. With several matches, the last one wins for the copied fields.
                    for (Object param:params){
                        if (param instanceof UserInfoData && userData != null && ((UserInfoData)param).userId == userData.userId) {
                            copyPassportUserInfo((UserInfoData)param, userData);
                            result.data.data = userData;
                        }
                    }

                    // The merged account is saved only when the server returned user data.
                    LoginRepositoryImpl loginRepository = new LoginRepositoryImpl();

                    if (userData != null) {
                        loginRepository.saveLoginAccount(userData);
                    }

                    // Stored in the application's shared preferences so the auto-login outcome
                    // survives this screen. The failure branch writes false.
                    SharedPrefsUtils.putBoolean("is_auto_login", true, fragment.getContext().getApplicationContext());

                    if (userData != null) {
                        // Copies the server's multiBindStatus into the account globals, then logs
                        // a success result and monitor for this user.
                        AccountConfig.AccountGlobals.multiBindStatus = userData.multiBindStatus;
                        AccountLogger.sendLoginRes(null,null, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), ssoType);
                        LoginMonitor2.autoLoginSuccessMonitor(userData.userId,PlatformUtils.getPlatformNameByUserType(userData.userType),endTime-startTime);
                    }
                } else {
                    // response is non-null here, since a null response broke out earlier. Failures
                    // record is_auto_login as false.
                    SharedPrefsUtils.putBoolean("is_auto_login", false, fragment.getContext().getApplicationContext());
                    // Monitors with the server code and message, user id -1 when there is no data,
                    // and the userType argument's platform name.
                    LoginMonitor2.autoLoginFailMonitor(response.code,response.message, (response.data != null ?response.data.userId:-1),PlatformUtils.getPlatformNameByUserType(userType), "bsdk_fail");
                    // Both branches send a login result and a login failure with the server code,
                    // an empty outer code and source "history".
                    if (response != null && response.data != null) {
                        AccountLogger.sendLoginRes(String.valueOf(response.code), response.message, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(),ssoType);
                        AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), "", response.code,
                                response.message,
                                null, result.logId, "history");
                    } else {
                        if (response != null) {
                            AccountLogger.sendLoginRes(String.valueOf(response.code), response.message, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(),ssoType);
                            AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), "", response.code,
                                    response.message,
                                    null, result.logId, "history");
                        }
                    }

                    // Token errors re-authorize with the userType passed in, using the fragment's
                    // activity.
                    if (fragment != null &&LoginErrorHelper.isTokenError(response.code)) {

                        TokenTimeoutLoginHelper.tokenTimeoutAuthLogin(fragment.getActivity(), userType);
                    }
                }
                break;
            case ERROR:
                // Network-level failure: the host activity is told the login failed before the
                // toast and the logs.
                if(fragment.getActivity() instanceof LoginActivityCallback){
                    ((LoginActivityCallback) fragment.getActivity()).onLoginFailed();
                }
                // A non-empty message shows the gsdk_account_cert_date_invalid string. Otherwise
                // the shared network-error toast appears.
                if (result != null && StringUtils.isNotEmpty(result.message)) {
                    ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    LoginErrorHelper.showNetworkErrorToast();
                }

                // Reads the response cached by an earlier call, not this result. The log attaches
                // that user's id and its code and message as extra data when the cache holds user
                // data.
                if (userInfoResponse != null && userInfoResponse.data != null){
                    AccountLogger.sendLoginRes(String.valueOf(-3000), result.message, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(),ssoType);
                    AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), "", -3000,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            AccountLogger.combineExtraMsg(userInfoResponse.code, userInfoResponse.message), result.logId, "history");
                    LoginMonitor2.autoLoginFailMonitor(-3000, result.message, userInfoResponse.data.userId, PlatformUtils.getPlatformNameByUserType(userType), "bsdk_fail");
                }else {
                    AccountLogger.sendLoginRes(String.valueOf(-3000), result.message,  ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(),ssoType);
                    AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), "", -3000,
                            fragment.getActivity().getString(R.string.gsdk_account_network_reason_error),
                            null, result.logId, "history");
                    LoginMonitor2.autoLoginFailMonitor(-3000, result.message, -1,  PlatformUtils.getPlatformNameByUserType(userType), "bsdk_fail");
                }
                break;
        }
        // LOADING results are neither published nor cached, so the last settled response stays in
        // place while a request is running. The setValue call requires the main thread.
        if (Resource.Status.LOADING != result.status) {
            // The view model lives in the activity scope, so without an activity only the cache is
            // updated.
            if(fragment.getActivity()!= null) {
                ViewModelProviders.of(fragment.getActivity()).get(LoginViewModel.class).getLoginLiveData().setValue(result.data);
            }
            userInfoResponse = result.data;
        }
    }


    /**
     * Same as the five-argument overload with isCheckBind false. The i18n server request then
     * never includes is_check_bind.
     */
    public AuthRequestBase authorizeCallback(final Context context, final LoginPlatform loginPlatform, final LoginMethodItem.AuthorizeListener authorizeListener, final String ssoType) {
        return authorizeCallback(context, loginPlatform, authorizeListener, ssoType, false);
    }

    /**
     * 将用户信息由UserInfoData转为TTUserInfo，给对外SDK使用
     */
    public TTUserInfo adapt(UserInfoData user) {

        // A null user gives a null TTUserInfo.
        if (user == null) {
            return null;
        }
        TTUserInfo ttUserInfo = new TTUserInfo();

        ttUserInfo.setUserId(user.userId);

        ttUserInfo.setAvatarUrl(user.avatarUrl);
        ttUserInfo.setBound(user.isBound);
        ttUserInfo.setLoginTime(user.loginTime);
        ttUserInfo.setNickname(user.nickname);
        ttUserInfo.setPay(user.isPay);
        ttUserInfo.setSdkOpenId(user.sdkOpenId);
        ttUserInfo.setToken(user.token);
        ttUserInfo.setUserType(user.userType);
        ttUserInfo.setVerified(user.isVerified);
        ttUserInfo.setMobile(user.mobile);
        ttUserInfo.setHasPwd(user.hasPwd);
        ttUserInfo.setEmail(user.email);
        // Besides copying, the next statement also writes the aweme name into the config service,
        // so adapting a user changes that shared setting.
        ttUserInfo.setAwemeName(user.awemeName);
        ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).setAwemeName(ttUserInfo.awemeName);
        ttUserInfo.setToutiaoName(user.toutiaoName);
        ttUserInfo.setAwemeNew(user.isAwemeNew);
        ttUserInfo.setToutiaoNew(user.isToutiaoNew);
        ttUserInfo.setCanBindVisitor(user.canBindVisitor);
        ttUserInfo.setLoginWay(user.loginWay);
        ttUserInfo.setConnectInfos(user.connect_infos);
        // These two values are assigned to fields directly rather than through setters, and
        // ttUserId becomes the passport uid.
        ttUserInfo.accountCode = user.accountCode;
        ttUserInfo.awemeSecPlatformUid = user.awemeSecPlatformUid;
        ttUserInfo.setPassportUid(user.ttUserId);

        return ttUserInfo;
    }

    /**
     * Returns null for a null errorInfo, and an empty UserInfoData when it has no userInfo.
     * Outside the CN flavor only ttUserId is set. On CN, userInfo is cast to CnPassportUserInfo
     * and the name, avatar, bind and raw JSON fields are filled.
     */
    public UserInfoData adaptPassport(ErrorInfo errorInfo) {

        if (errorInfo == null) {
            return null;
        }

        UserInfoData userInfoData = new UserInfoData();

        if(errorInfo.userInfo != null){
            userInfoData.ttUserId = errorInfo.userInfo.getUserId();


            if (FlavorUtilKt.isCnFlavor()) {

                userInfoData.nickname = ((CnPassportUserInfo)errorInfo.userInfo).getUserName();
                userInfoData.avatarUrl = ((CnPassportUserInfo)errorInfo.userInfo).getAvatarUrl();

                // The bind map drives the user type, the bound mobile, email, aweme and toutiao
                // names, and the two v2 flags computed below.
                Map<String, BindInfo> bindInfoMap = errorInfo.userInfo.getBindMap();
                userInfoData.userType = getUserTypeFromBindMap(bindInfoMap);
                // isBound is true only when the type is 2, meaning a mobile binding was found.
                userInfoData.isBound = userInfoData.userType == 2;

                JSONObject rawData = errorInfo.userInfo.getRawData();
                // Raw JSON supplies the password flag, the visitor-bind permission and the
                // aweme_v2 secure uid.
                userInfoData.hasPwd = hasPassword(rawData);
                userInfoData.canBindVisitor = canBindVisitor(rawData);
                userInfoData.mobile = getNicknameForName(bindInfoMap, "mobile");
                userInfoData.email = getNicknameForName(bindInfoMap, "email");
                userInfoData.awemeName = getNicknameForNames(bindInfoMap, "aweme", "aweme_v2");
                userInfoData.toutiaoName = getNicknameForNames(bindInfoMap, "toutiao", "toutiao_v2");
                userInfoData.isAwemeNew = isAwemeBound(bindInfoMap);
                userInfoData.isToutiaoNew = isToutiaoBound(bindInfoMap);
                userInfoData.awemeSecPlatformUid = getAwemeSecPlatformUid(rawData);
            }
        }

        return userInfoData;
    }


    /**
     * Same conversion as the ErrorInfo overload, except the nickname prefers screenName and falls
     * back to getUserName when screenName is empty.
     */
    public UserInfoData adaptPassport(PassportUserInfo passportUserInfo) {

        if (passportUserInfo == null) {
            return null;
        }

        UserInfoData userInfoData = new UserInfoData();

        userInfoData.ttUserId = passportUserInfo.getUserId();

        if (FlavorUtilKt.isCnFlavor()) {

            userInfoData.nickname = ((CnPassportUserInfo) passportUserInfo).screenName;
            if (TextUtils.isEmpty(userInfoData.nickname)) {
                userInfoData.nickname = ((CnPassportUserInfo) passportUserInfo).getUserName();
            }
            userInfoData.avatarUrl = ((CnPassportUserInfo)passportUserInfo).getAvatarUrl();

            Map<String, BindInfo> bindInfoMap = passportUserInfo.getBindMap();
            userInfoData.userType = getUserTypeFromBindMap(bindInfoMap);
            userInfoData.isBound = userInfoData.userType == 2;

            JSONObject rawData = passportUserInfo.getRawData();
            userInfoData.hasPwd = hasPassword(rawData);
            userInfoData.canBindVisitor = canBindVisitor(rawData);
            userInfoData.mobile = getNicknameForName(bindInfoMap, "mobile");
            userInfoData.email = getNicknameForName(bindInfoMap, "email");
            userInfoData.awemeName = getNicknameForNames(bindInfoMap, "aweme", "aweme_v2");
            userInfoData.toutiaoName = getNicknameForNames(bindInfoMap, "toutiao", "toutiao_v2");
            userInfoData.isAwemeNew = isAwemeBound(bindInfoMap);
            userInfoData.isToutiaoNew = isToutiaoBound(bindInfoMap);
            userInfoData.awemeSecPlatformUid = getAwemeSecPlatformUid(rawData);
        }

        return userInfoData;

    }

    /**
     * Copies passport-derived fields from the first user onto the second, usually server data.
     * ttUserId, isScLogin and encrypted are always copied. On CN, profile fields, userType and
     * loginWay are copied too, replacing the server's values. If either argument is null, nothing
     * is copied.
     */
    public void copyPassportUserInfo(UserInfoData from, UserInfoData to) {

        if (from == null || to == null) {
            return;
        }

        to.ttUserId = from.ttUserId;
        to.isScLogin = from.isScLogin;

        //cn数据
        if (FlavorUtilKt.isCnFlavor()) {
            to.email = from.email;
            to.mobile = from.mobile;
            to.hasPwd = from.hasPwd;
            to.userType = from.userType;
            to.nickname = from.nickname;
            to.avatarUrl = from.avatarUrl;
            to.isBound = from.isBound;
            to.awemeName = from.awemeName;
            to.toutiaoName = from.toutiaoName;
            to.isToutiaoNew = from.isToutiaoNew;
            to.isAwemeNew = from.isAwemeNew;
            to.canBindVisitor = from.canBindVisitor;
            to.loginWay = from.loginWay;
            to.awemeSecPlatformUid = from.awemeSecPlatformUid;
        }

        // Copied after the flavor block, so every flavor carries the encrypted value over.
        to.encrypted = from.encrypted;
    }

    // 1:游客
    // 2:手机
    // 3:头条
    // 4:抖音
    private int getUserTypeFromBindMap(Map<String, BindInfo> bindInfoMap) {

        //没有绑定信息，标识为游客
        if (bindInfoMap == null) {
            // A null map means no bindings, so the user counts as type 1.
            return 1;
        }

        // Starting at 1 means an empty map, or one with no recognised names, also gives type 1.
        int bindType = 1;

        // A mobile entry returns 2 at once. Between aweme and toutiao entries, the later one in
        // iteration order wins. Example: [toutiao, aweme_v2] gives 4, [aweme, toutiao] gives 3,
        // and any list containing mobile gives 2.
        for (Map.Entry<String, BindInfo> infoEntry : bindInfoMap.entrySet()) {
            if (infoEntry.getValue().mName.equals("mobile")) {
                bindType = 2;
                break;

            } else if (infoEntry.getValue().mName.equals("aweme") || infoEntry.getValue().mName.equals("aweme_v2")) {

                bindType = 4;

            } else if (infoEntry.getValue().mName.equals("toutiao") || infoEntry.getValue().mName.equals("toutiao_v2")) {

                bindType = 3;
            }
        }

        return bindType;

    }

    /**
     * True only when has_password reads as "1". A null rawData, or a missing key that makes
     * getString throw, is logged and gives false.
     */
    private boolean hasPassword(JSONObject rawData) {
        String hasPassword = null;
        if (null != rawData) {
            try {
                hasPassword = rawData.getString("has_password");
            } catch (JSONException e) {
                Timber.tag("gsdk_login").e(e);
            }
        }
        return "1".equals(hasPassword);
    }

    /**
     * optBoolean never throws: a missing key or a null rawData gives false.
     */
    private boolean canBindVisitor(JSONObject rawData) {
        boolean canBindVisitor = false;
        if(null != rawData){
            canBindVisitor = rawData.optBoolean("can_bind_visitor_account", false);
        }
        return canBindVisitor;
    }

    /**
     * Returns the nickname of the first entry whose mName equals name. No match, or a null map,
     * gives the empty string rather than null.
     */
    private String getNicknameForName(Map<String, BindInfo> bindInfoMap, String name) {

        if (bindInfoMap == null) {
            return "";
        }

        for (Map.Entry<String, BindInfo> infoEntry : bindInfoMap.entrySet()) {
            if (infoEntry.getValue().mName.equals(name)) {
                return infoEntry.getValue().mNickname;
            }
        }

        return "";
    }

    /**
     * Matches either the plain or the v2 name, and the first match in the map's iteration order
     * wins.
     */
    private String getNicknameForNames(Map<String, BindInfo> bindInfoMap, String name, String v2Name) {

        if (bindInfoMap == null) {
            return "";
        }

        for (Map.Entry<String, BindInfo> infoEntry : bindInfoMap.entrySet()) {
            if (infoEntry.getValue().mName.equals(name) || infoEntry.getValue().mName.equals(v2Name)) {
                return infoEntry.getValue().mNickname;
            }
        }

        return "";
    }

    /**
     * Returns true at the first aweme_v2 entry and false at the first plain aweme entry, whichever
     * comes first. No aweme entries, or a null map, gives true. Example: a map holding only aweme
     * gives false.
     */
    private boolean isAwemeBound(Map<String, BindInfo> bindInfoMap) {

        if (bindInfoMap == null) {
            return true;
        }

        for (Map.Entry<String, BindInfo> infoEntry : bindInfoMap.entrySet()) {

            if (infoEntry.getValue().mName.equals("aweme_v2")) {
                return true;
            } else if (infoEntry.getValue().mName.equals("aweme")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule as isAwemeBound for the toutiao names. Example: only toutiao_v2 gives true, only
     * toutiao gives false.
     */
    private boolean isToutiaoBound(Map<String, BindInfo> bindInfoMap) {
        if (bindInfoMap == null) {
            return true;
        }

        for (Map.Entry<String, BindInfo> infoEntry : bindInfoMap.entrySet()) {
            if (infoEntry.getValue().mName.equals("toutiao_v2")) {
                return true;
            } else if (infoEntry.getValue().mName.equals("toutiao")) {
                return false;
            }
        }

        return true;
    }


    public TTUserInfo getTTUserInfo() {
        // Returns the cached static value, or null until setTTUserInfo has been called.
        return ttUserInfo;
    }

    /**
     * @param ttUserInfo 缓存TTUserInfo信息
     */
    public void setTTUserInfo(TTUserInfo ttUserInfo) {
        // The field is static, so the value stored here is what every getTTUserInfo call returns.
        this.ttUserInfo = ttUserInfo;
    }


    /**
     * Returns the last non-LOADING auto-login data, or null when there has been none.
     */
    public UserInfoResponse getUserInfoResponse() {
        return userInfoResponse;
    }

    /**
     * Sends the passport login to the SDK server and reports to authorizeListener. Code 0 merges
     * passport fields, saves the account and calls onSuccess. Other codes call onFailed. A network
     * ERROR shows a toast on i18n and calls onFailed with -3000 elsewhere. Login activity loading
     * is dismissed first unless the activity is finishing.
     */
    final void loginWithPassport(Activity activity, LoginPlatform loginPlatform, final LoginMethodItem.AuthorizeListener authorizeListener, boolean isCheckBind, ErrorInfo errorInfo, UserInfoData userInfoData, String ssoType) {
        // Start of the duration reported by authLoginSuccessMonitor when the server accepts the
        // login.
        long startTime=System.currentTimeMillis();
        if(activity instanceof LoginActivity && !activity.isFinishing()){
            ((LoginActivity)activity).dismissLoading();
        }

        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // A Retrofit instance for BSDK_SERVER_URL is created on every call, so each login
                // builds its own AccountApi.
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                final Map<String, Object> params = new HashMap<>();
                // The request always carries user_type, login_id and ui_flag. is_check_bind is
                // added as the integer 1 only for i18n with isCheckBind true.
                params.put("user_type", PlatformUtils.getUserType(loginPlatform));

                //i18n下需要检查绑定时添加is_check_bind，且is_check_bind为1
                if (isCheckBind && FlavorUtilKt.isI18nFlavor()) {
                    params.put("is_check_bind", 1);
                }

                params.put("login_id", ((IGameSdkConfigService) (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginId());
                params.put("ui_flag",  ((IGameSdkConfigService) (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getUiFlag()  );

                // CN uses loginCn and other flavors use login, each with the same first argument
                // true and the same parameter map.
                if (FlavorUtilKt.isCnFlavor()) {
                    return accountApi.loginCn(true, params);
                } else {
                    return accountApi.login(true, params);
                }
            }
        }.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                // Null emissions are ignored, and LOADING emissions fall into the empty default
                // branch.
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        UserInfoResponse response = resource.data;

                        // A SUCCESS status without data ends handling silently; the listener is
                        // not called.
                        if (response == null) {
                            break;
                        }

                        if (response.code == 0) {
                            long endTime=System.currentTimeMillis();
                            UserInfoData userData = response.data;

                            // The passport fields from the auth step overwrite the server data
                            // before saving. On CN that includes userType and loginWay, so the
                            // stored account keeps the passport view.
                            copyPassportUserInfo(userInfoData, userData);

                            LoginRepositoryImpl loginRepository = new LoginRepositoryImpl();

                            //保存账号到DB
                            loginRepository.saveLoginAccount(userData);

                            response.data = userData;

                            //调用回调
                            Timber.tag("gsdk_login").d("onLoginSuccess: passport授权登录成功");
                            AccountLogger.sendLoginRes(null, null, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), ssoType);
                            // The listener is called before the multiBindStatus update and the
                            // success monitor, so it runs before those side effects.
                            authorizeListener.onSuccess(response);

                            // User type 2 gets no success monitor and no multiBindStatus update
                            // here.
                            if(2!=PlatformUtils.getUserType(loginPlatform) && userData!=null) {
                                AccountConfig.AccountGlobals.multiBindStatus = userData.multiBindStatus;
                                LoginMonitor2.authLoginSuccessMonitor(userData.userId,
                                        PlatformUtils.getPlatformNameByUserType(userData.userType),
                                        endTime-startTime);
                            }
                        } else {
                            Timber.tag("gsdk_login").d("onLoginSuccess: passport授权登录失败");
                            AccountLogger.sendLoginRes(String.valueOf(response.code), response.message, PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(loginPlatform)), ssoType);
                            //需要绑定游客时不发埋点
                            if (FlavorUtilKt.isI18nFlavor() && LoginErrorHelper.isNeedBindVisitor(response.code) && errorInfo!=null && errorInfo.userInfo!=null) {
                                authorizeListener.onFailed(response.code, response.message, errorInfo.userInfo.getUserId());
                            }else{
                                AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), "", response.code, response.message, null, resource.logId, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginType());
                                authorizeListener.onFailed(response.code, response.message, String.valueOf(response.code));
                            }

                            if(2!=PlatformUtils.getUserType(loginPlatform)) {
                                // The monitor stage label changes to
                                // bsdk_check_bind_visitor_success when the code means a visitor
                                // bind is needed.
                                String excute = "bsdk_fail";
                                if(LoginErrorHelper.isNeedBindVisitor(response.code))
                                {
                                    excute = "bsdk_check_bind_visitor_success";
                                }
                                LoginMonitor2.authLoginFailMonitor(response.code, response.code + "", response.message,
                                        PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(loginPlatform)), excute);
                            }
                        }

                        break;
                    case ERROR:
                        // The network error string is used for both the i18n toast and the
                        // onFailed message elsewhere.
                        String errorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        AccountLogger.sendLoginRes(String.valueOf(-3000), resource.message,  PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(loginPlatform)), ssoType);
                        //i18n 网络错误提示Toast，不走onFailed
                        if (FlavorUtilKt.isI18nFlavor()) {

                            // On i18n, only the toast is shown and the listener gets no onFailed.
                            ToastUtils.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), errorMsg);
                        } else {
                            if (authorizeListener != null) {
                                authorizeListener.onFailed(-3000, errorMsg, String.valueOf(-3000));
                            }
                        }
                        // Logs -3000 with the network reason string, the auth step's error code
                        // and message as extra data, and the request log id.
                        if (resource != null) {
                            AccountLogger.sendLoginFail(((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginWay(), "", -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error)
                                    , AccountLogger.combineExtraMsg(errorInfo.error, errorInfo.errorMsg), resource.logId, ((IGameSdkConfigService)(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class))).getLoginType());
                            LoginMonitor2.authLoginFailMonitor(-3000, "-3000", resource.message, PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(loginPlatform)), "bsdk_fail");
                        }

                        break;
                    default:
                }
            }
        });

    }

    /**
     * Looks through the connects array and returns the sec_platform_uid of the first entry whose
     * platform is aweme_v2. It returns null when rawData is null, connects is missing, null or
     * empty, or nothing matches.
     */
    private String getAwemeSecPlatformUid(JSONObject rawData) {
        if(null == rawData || rawData.isNull("connects")){
            return null;
        }
        Timber.tag("gsdk_login").d(rawData.toString());
        JSONArray ar = null;
        try {
            ar = rawData.getJSONArray("connects");
        } catch (JSONException e) {
            Timber.tag("gsdk_login").e(e.getMessage());
        }
        // A non-array connects value makes getJSONArray throw; that is logged and ar stays null,
        // which leads to this null return.
        if(null == ar || ar.length() <= 0){
            return null;
        }
        // Each entry is checked in its own try, so one entry without platform or sec_platform_uid
        // is logged and skipped instead of ending the search.
        for(int i=0;i<ar.length();i++){
            try {
                if(ar.getJSONObject(i).getString("platform").equals("aweme_v2")){
                    return ar.getJSONObject(i).getString("sec_platform_uid");
                }
            } catch (Exception e){
                Timber.tag("gsdk_login").e(e.getMessage());
            }
        }
        return null;
    }

}
