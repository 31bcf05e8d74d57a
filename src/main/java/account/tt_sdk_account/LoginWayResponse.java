/*
 * BaseResult carrying a login-way string and two UserInfo objects, all public and all null until
 * set.
 */
package account.tt_sdk_account;

public class LoginWayResponse extends BaseResult {

    public String mCurrentLoginWay;
    public UserInfo mCurrentUserInfo;
    public UserInfo mCanSwitchUserInfo;

    public LoginWayResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
