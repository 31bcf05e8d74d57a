/*
 * BaseResult that adds one emailTicket string, null until setEmailTicket is called; the
 * constructor forwards its two arguments to BaseResult.
 */
package account.tt_sdk_account;

public class EmailTicketResponse extends BaseResult {
    private String emailTicket;

    public EmailTicketResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }

    public String getEmailTicket() {
        return emailTicket;
    }

    public void setEmailTicket(String emailTicket) {
        this.emailTicket = emailTicket;
    }
}
