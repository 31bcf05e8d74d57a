/*
 * ErrorInfo subclass that adds nothing; its constructor forwards both arguments unchanged.
 */
package account.tt_sdk_account;

public class AccountErrorInfo extends ErrorInfo {
    public AccountErrorInfo(boolean isSuccess, int errorCode) {
        super(isSuccess, errorCode);
    }
}
