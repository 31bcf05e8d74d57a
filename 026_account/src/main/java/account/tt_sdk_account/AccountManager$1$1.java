package account.tt_sdk_account;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsAuthBindVisitorDialog;

class AccountManager$1$1 implements TipsAuthBindVisitorDialog.TipsAuthBindVisitorCallback {

    final UserInfoData userInfo;
    final ErrorInfo errorInfo;

    final AccountManager$1 outerCallback;

    AccountManager$1$1(AccountManager$1 outerCallback, UserInfoData userInfo, ErrorInfo errorInfo) {
        this.outerCallback = outerCallback;
        this.userInfo = userInfo;
        this.errorInfo = errorInfo;
    }

    @Override
    public void onBind() {
        if (outerCallback.activity != null) {
            outerCallback.activity.showLoading();
        }
        long bindStartTime = System.currentTimeMillis();
        outerCallback.visitorAccountService.bindVisitorAccount(new AccountManager$1$1$1(this, bindStartTime));
    }

    @Override
    public void onCancel() {
        if (outerCallback.activity != null) {
            outerCallback.activity.showLoading();
        }
        outerCallback.accountManager.loginWithPassport(outerCallback.activity, outerCallback.loginPlatform, outerCallback.listener, outerCallback.isBind, this.errorInfo, this.userInfo, outerCallback.extra);
    }
}
