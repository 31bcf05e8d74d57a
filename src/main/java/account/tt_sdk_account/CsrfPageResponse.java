/*
 * BaseResult with five public string fields that callers fill in after construction; all of them
 * start null.
 */
package account.tt_sdk_account;

public class CsrfPageResponse extends BaseResult {

    public String title;
    public String desc;
    public String sourceIcon;
    public String csrfToken;
    public String query;

    public CsrfPageResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
