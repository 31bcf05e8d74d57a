// Stand-in for the maker's passport (account) SDK, which is not in the repo: the callback of binding the device's guest to the passport user (bindVisitorAccount).
package account.tt_sdk_account;

public abstract class LoginCallback {
    public abstract void onSuccess(BindVisitorResult result);

    public abstract void onError(BindVisitorResult result, int errorCode);
}
