/*
 * BaseResult that also carries a ticket string and a captcha string; both start null and are set
 * only through their setters after construction.
 */
package account.tt_sdk_account;

public class CaptchaTicketResponse extends BaseResult {
    private String ticket;
    private String captcha;

    public CaptchaTicketResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
