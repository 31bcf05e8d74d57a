/*
 * Pairs a login method with whether the account is bound to it; AuthBindAdapter reads both fields
 * to fill each row's icon, name and status label.
 */
package account.tt_sdk_account;

/**
 * <p>
 * auth bind status
 */
public class BindAuthInfo {
    public LoginMethodItem loginType;
    public boolean isBind;

    public BindAuthInfo(LoginMethodItem loginType, boolean isBind) {
        this.loginType = loginType;
        this.isBind = isBind;
    }

    public BindAuthInfo() {
    }

    @Override
    public String toString() {
        return "BindAuth{" +
                "loginType=" + loginType +
                ", isBind=" + isBind +
                '}';
    }
}
