/*
 * BaseResult carrying one public loginTicket string, null until a caller sets it.
 */
package account.tt_sdk_account;

public class LoginTicketHolder extends BaseResult {
    public String loginTicket;

    public LoginTicketHolder(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
