/*
 * ErrorInfo subclass with no state of its own; the constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class GenericErrorResult extends ErrorInfo{
    
    public GenericErrorResult(boolean isSuccess, int action ){
        super(isSuccess, action);
    }
}
