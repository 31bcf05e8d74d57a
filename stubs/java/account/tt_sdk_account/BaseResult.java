// Stand-in for the maker's passport (account) SDK, which is not in the repo: the outcome of a passport request that its response types extend: whether it succeeded, the error code and text.
package account.tt_sdk_account;

public class BaseResult {
    public final boolean success;
    public int error;
    public String errorMsg;

    public BaseResult(boolean success, int error) {
        this.success = success;
        this.error = error;
    }
}
