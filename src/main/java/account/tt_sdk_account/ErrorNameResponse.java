/*
 * BaseResult with one public errorName string, which stays null until a caller assigns it.
 */
package account.tt_sdk_account;

public class ErrorNameResponse extends BaseResult {

    public String errorName;

    public ErrorNameResponse(boolean isSuccess, int action) {
        super(isSuccess, action);

    }

}
