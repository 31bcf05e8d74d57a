/*
 * Signals that an operation with no result has finished, or gives an error code and message.
 */
package account.tt_sdk_account;

public interface VoidCallback {
    void onSuccess();
    void onError(int errorCode, String msg);
}
