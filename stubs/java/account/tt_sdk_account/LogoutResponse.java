// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer to a passport logout.
package account.tt_sdk_account;

public class LogoutResponse {
    public boolean success;
}
