/*
 * Receives the single most recent account record, or an error code and message.
 */
package account.tt_sdk_account;

public interface LatestAccountCallback{
    void onSuccess(AccountInfo info);
    void onError(int errorCode, String msg);
}
