/*
 * ErrorInfo subclass with no state of its own; the constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class BasicErrorResult extends ErrorInfo{
    
    public BasicErrorResult(boolean isSuccess, int errorCode ){
        super(isSuccess, errorCode);
    }
}
