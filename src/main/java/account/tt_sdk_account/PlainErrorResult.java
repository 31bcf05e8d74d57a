/*
 * ErrorInfo subclass with no state of its own; the constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class PlainErrorResult extends ErrorInfo{
    public PlainErrorResult(boolean isSuccess, int action) {
        super(isSuccess, action);
    }
}
