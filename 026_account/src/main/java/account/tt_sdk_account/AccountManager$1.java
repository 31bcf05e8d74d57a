package account.tt_sdk_account;

import android.content.Context;
import android.text.TextUtils;

import account.tt_sdk_common.BaseActivity;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsAuthBindVisitorDialog;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import timber.log.Timber;

class AccountManager$1 extends BaseAccountLoginCallback {
    final LoginMethodItem.AuthorizeListener listener;
    final BaseActivity activity;
    final LoginPlatform loginPlatform;
    final boolean isBind;
    final String extra;
    final long startTime;
    final int loginWay;
    final VisitorAccountService visitorAccountService;

    final AccountManager accountManager;

    AccountManager$1(AccountManager accountManager, Context x0, String x1, String x2, long startTime, int loginWay, LoginMethodItem.AuthorizeListener listener, BaseActivity activity, LoginPlatform loginPlatform, boolean isBind, String extra, VisitorAccountService visitorAccountService) {
        super(x0, x1, x2);
        this.accountManager = accountManager;
        this.startTime = startTime;
        this.loginWay = loginWay;
        this.listener = listener;
        this.activity = activity;
        this.loginPlatform = loginPlatform;
        this.isBind = isBind;
        this.extra = extra;
        this.visitorAccountService = visitorAccountService;
    }

    @Override
    public void onLoginSuccess(ErrorInfo errorInfo) {
        long endTime = System.currentTimeMillis();
        ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).setAuthPassportLoginResDuration(endTime);
        AccountLogger.sendAuthorizedPassportLoginRes(null, null, endTime - startTime);
        errorInfo.userInfo.getUserId();
        UserInfoData userInfo = accountManager.adaptPassport(errorInfo);
        userInfo.loginWay = loginWay;


        if (listener instanceof LoginMethodItem.AuthorizeCallback) {
            long callbackTime = System.currentTimeMillis();
            UserInfoResponse response = new UserInfoResponse();
            response.data = userInfo;
            listener.onSuccess(response);
            Timber.tag("gsdk_login").d("onLoginSuccess: 第三方授权登录成功", new Object[0]);
            return;
        } else {
            UserInfoData userInfoData = userInfo;
            if (userInfo.userType != 2 || !userInfoData.canBindVisitor) {
                accountManager.loginWithPassport(activity, loginPlatform, listener, isBind, errorInfo, userInfo, extra);
            } else if (activity != null && !activity.isFinishing()) {
                if (((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getSdkConfig().cleanApp) {
                    activity.showLoading();
                    accountManager.loginWithPassport(activity, loginPlatform, listener, isBind, errorInfo, userInfo, extra);
                    return;
                }
                TipsAuthBindVisitorDialog.create(activity, new AccountManager$1$1(this, userInfoData, errorInfo)).showDialog();
                AccountLogger.guestBindShow();
            }
        }
    }

    @Override
    public void onLoginError(ErrorInfo errorInfo) {
        Timber.tag("gsdk_login").d("onLoginFailed: 第三方授权登录失败:" + errorInfo.mDetailErrorCode + "," + errorInfo.error, new Object[0]);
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

        String displayErrorCode = TextUtils.isEmpty(errorCode) ? (TextUtils.isEmpty(detailErrorCode) ? "-1" : detailErrorCode) : errorCode;
        String displayErrorMessage = TextUtils.isEmpty(errorMessage) ? (TextUtils.isEmpty(detailErrorMessage) ? "" : detailErrorMessage) : errorMessage;

        long duration = System.currentTimeMillis() - startTime;
        AccountLogger.sendAuthorizedPassportLoginRes(displayErrorCode, displayErrorMessage, duration);

        MonitorLogger.authLoginFailMonitor(-100001, displayErrorCode, displayErrorMessage, detailErrorCode, detailErrorMessage, PlatformUtils.getPlatformNameByUserType(loginWay), "passport_fail");
        SdkLogger.d("AccountResponseManager", "auth login fail info: %s", describeErrorInfo(errorInfo));

        String displayMessage;

        final int exCode = -100001;
        if (listener instanceof LoginMethodItem.AuthorizeCallback) {
            listener.onFailed(exCode, displayErrorMessage, errorCode);
            return;
        } else {
            if (FlavorUtilKt.isCnFlavor() && (loginWay == 3 || loginWay == 4) && LoginActivity.ISCNAuthLoginCancel) {
                LoginActivity.ISCNAuthLoginCancel = false;
            } else {
                AccountLogger.sendLoginFail(((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginWay(), String.valueOf(exCode), (errorInfo != null ? errorInfo.error : -1), displayErrorMessage, AccountLogger.combineExtraMsg(detailErrorCode, detailErrorMessage), errorInfo != null ? errorInfo.logId : null, ((IGameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginType());

            }
            if (errorInfo != null && errorInfo.mDetailErrorCode == -100030) {
                displayMessage = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
            } else if (FlavorUtilKt.isCnFlavor() && errorInfo != null && errorInfo.error == -2) {
                displayMessage = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_three_login_cancel);
            } else if (errorInfo != null && errorInfo.error == 7) {
                displayMessage = errorInfo.errorMsg;
            } else {
                displayMessage = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failed);
            }
            String tempErrorCode = ErrorCodeMapper.combineOriginErrorCodes(errorInfo);
            listener.onFailed(exCode, displayMessage, tempErrorCode);
            return;
        }
    }

    private String describeErrorInfo(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return "";
        } else {
            return "UserApiResponse{error: " + errorInfo.error + ", errorMsg: " + errorInfo.errorMsg + ", mDetailErrorCode: " + errorInfo.mDetailErrorCode + ", mDetailErrorMsg: " + errorInfo.mDetailErrorMsg + ", errorTip: " + errorInfo.errorTip + ", dataTip: " + errorInfo.dataTip + ", confirmTip: " + errorInfo.confirmTip + ", logId: " + errorInfo.logId + ", result: " + errorInfo.result + "}";
        }
    }
}
