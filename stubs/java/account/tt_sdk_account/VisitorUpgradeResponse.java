// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer to "is this device's user still a visitor".
package account.tt_sdk_account;

public class VisitorUpgradeResponse {
    public boolean success;
    public boolean isVisitor;
    public String errorMsg;
}
