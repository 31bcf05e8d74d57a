/*
 * BaseResult carrying one public ticket string, null until a caller sets it.
 */
package account.tt_sdk_account;

public class LoginTicketResponse extends BaseResult {

    public String ticket;

    public LoginTicketResponse(boolean isSuccess, int action) {
        super(isSuccess, action);

    }
}
