// Stand-in for the maker's passport (account) SDK, which is not in the repo: one platform bound to a passport user.
package account.tt_sdk_account;

public class BindInfo {
    public String mName;
    public String mNickname;
}
