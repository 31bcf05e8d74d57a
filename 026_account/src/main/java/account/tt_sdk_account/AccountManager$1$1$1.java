package account.tt_sdk_account;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;

class AccountManager$1$1$1 extends LoginCallback {

    final long bindStartTime;

    final AccountManager$1$1 parentCallback;

    AccountManager$1$1$1(AccountManager$1$1 parentCallback, long bindStartTime) {
        this.parentCallback = parentCallback;
        this.bindStartTime = bindStartTime;
    }

    @Override
    public void onSuccess(BindVisitorResult result) {
        long bindEndTime = System.currentTimeMillis();
        if (result != null) {
            long phoneBindVisitorEndTime = System.currentTimeMillis();
            AccountLogger.rebindResult(parentCallback.outerCallback.accountManager.defaultLoginType, null, null, 2);
            if (parentCallback.outerCallback.activity != null && parentCallback.outerCallback.activity instanceof LoginActivity) {
                MonitorLogger.authVisitorBindSuccessMonitor(parentCallback.userInfo.userId, AccountResultHandler.getBindWayByUserType(2, ((LoginActivity) parentCallback.outerCallback.activity).isPwdLogin()), bindEndTime - bindStartTime);
            }

            MonitorLogger.phoneBindVisitorSuccessMonitor(phoneBindVisitorEndTime - bindStartTime);
            if (FlavorUtilKt.isCnFlavor()) {
                VisitorHelper.changeVisitorState(true);
            }
            parentCallback.outerCallback.accountManager.loginWithPassport(parentCallback.outerCallback.activity, parentCallback.outerCallback.loginPlatform, parentCallback.outerCallback.listener, parentCallback.outerCallback.isBind, parentCallback.errorInfo, parentCallback.userInfo, parentCallback.outerCallback.extra);
        }
    }

    @Override
    public void onError(BindVisitorResult result, int errorCode) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.errorMsg)) {
                ToastUtils2.showToast(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), result.errorMsg);
                AccountLogger.rebindResult(parentCallback.outerCallback.accountManager.alternateLoginType, String.valueOf(errorCode), result.errorMsg, 2);
            }
            if (parentCallback.outerCallback.activity != null && parentCallback.outerCallback.activity instanceof LoginActivity) {
                MonitorLogger.authVisitorBindFailMonitor(-100018, result.error, result.errorMsg, AccountResultHandler.getBindWayByUserType(2, ((LoginActivity) parentCallback.outerCallback.activity).isPwdLogin()));
            }
            MonitorLogger.phoneBindVisitorFailMonitor(-100018, errorCode, result.errorMsg);

            parentCallback.outerCallback.accountManager.loginWithPassport(parentCallback.outerCallback.activity, parentCallback.outerCallback.loginPlatform, parentCallback.outerCallback.listener, parentCallback.outerCallback.isBind, parentCallback.errorInfo, parentCallback.userInfo, parentCallback.outerCallback.extra);
        }
    }
}
