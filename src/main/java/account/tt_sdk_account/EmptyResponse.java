/*
 * BaseResult subclass with no state of its own; its constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class EmptyResponse extends BaseResult {


    public EmptyResponse(boolean isSuccess, int action) {
        super(isSuccess, action);

    }

}
