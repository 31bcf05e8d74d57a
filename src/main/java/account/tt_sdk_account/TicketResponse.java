/*
 * BaseResult that wraps one ticket string behind a getter and a setter; it reads null until
 * setTicket runs.
 */
package account.tt_sdk_account;

public class TicketResponse extends BaseResult {
    private String ticket;

    public TicketResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
