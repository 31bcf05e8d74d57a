/*
 * Stores account login records and returns them through callbacks, with lookups by user ID or by
 * recency, saving, and an onTerminate hook.
 */
package account.tt_sdk_account;

public interface LoginInfoStore {
    void queryByUid(long uid, AccountListCallback callback);

    void queryLatestAccounts(AccountListCallback callback);

    void queryLatest(LatestAccountCallback callback);

    void saveLoginInfo(AccountInfo accountInfo, SaveLoginInfoCallback callback);

    void onTerminate();
}
