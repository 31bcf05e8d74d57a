package account.tt_sdk_account;

/** A platform's authorization error. */
public class AuthorizeError {
    public int platformErrorCode;
    public String platformErrorMsg;
}
