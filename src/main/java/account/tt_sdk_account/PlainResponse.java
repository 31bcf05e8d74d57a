/*
 * BaseResult subclass with no state of its own; the constructor forwards both arguments.
 */
package account.tt_sdk_account;

public class PlainResponse extends BaseResult {
    public PlainResponse(boolean success, int error) {
        super(success, error);
    }
}
