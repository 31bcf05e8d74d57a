/*
 * ErrorInfo subclass with no state of its own; its constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class EmptyErrorResult extends ErrorInfo{
    public EmptyErrorResult(boolean isSuccess, int action) {
        super(isSuccess, action);
    }
}
