// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer to switching the passport session to another user.
package account.tt_sdk_account;

public interface SwitchAccountListener {
    void onSuccess(AccountErrorInfo errorInfo);

    void onError(AccountErrorInfo errorInfo, int error);
}
