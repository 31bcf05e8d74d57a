/*
 * ErrorInfo subclass with no state of its own; the constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class SimpleErrorResult extends ErrorInfo {

    public SimpleErrorResult(boolean isSuccess, int errorCode) {
        super(isSuccess, errorCode);
    }
}
