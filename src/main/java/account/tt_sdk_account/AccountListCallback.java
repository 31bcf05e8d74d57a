/*
 * Receives a list of stored account records, or an error code and message.
 */
package account.tt_sdk_account;

import java.util.List;

public interface AccountListCallback {
    void onSuccess(List<AccountInfo> list);
    void onError(int errorCode, String msg);
}
