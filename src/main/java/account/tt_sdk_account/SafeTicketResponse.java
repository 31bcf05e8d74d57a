/*
 * BaseResult with a public boolean that defaults to false and a ticket string that defaults to
 * null.
 */
package account.tt_sdk_account;

public class SafeTicketResponse extends BaseResult {

    public boolean safe;
    public String ticket;

    public SafeTicketResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
