/*
 * BaseResult with one public boolean, which stays false until a caller sets it.
 */
package account.tt_sdk_account;

/**
 * 标识有没有设置过密码
 */
public class PasswordSetResponse extends BaseResult {
    public boolean hasSet;

    public PasswordSetResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
