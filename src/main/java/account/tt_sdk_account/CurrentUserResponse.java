/*
 * BaseResult carrying a string flag and a UserInfo, both public and both null at first.
 */
package account.tt_sdk_account;

public class CurrentUserResponse extends BaseResult {

    public String mIsCurrentUser;
    public UserInfo userInfo;

    public CurrentUserResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
