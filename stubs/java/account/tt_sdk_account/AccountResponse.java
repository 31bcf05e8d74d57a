// Stand-in for the maker's passport (account) SDK, which is not in the repo: one answer of its network.
package account.tt_sdk_account;

import java.util.List;

public class AccountResponse {
    public final String url;
    public final int status;
    public final List<AccountHeader> headers;
    public final String body;

    public AccountResponse(String url, int status, List<AccountHeader> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
