/*
 * ErrorInfo that also implements HasUserInfo by returning the inherited userInfo field; its
 * errorName field starts null.
 */
package account.tt_sdk_account;

public class ErrorUserInfoResult extends ErrorInfo implements HasUserInfo {
    public String errorName;

    public ErrorUserInfoResult(boolean isSuccess, int errorNumber) {
        super(isSuccess, errorNumber);
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
