/*
 * Reports that a login record was saved, or an error code and message.
 */
package account.tt_sdk_account;

public interface SaveLoginInfoCallback {
    void onSuccess();
    void onError(int code, String msg);
}
