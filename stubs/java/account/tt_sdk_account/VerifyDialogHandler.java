// Stand-in for the maker's passport (account) SDK, which is not in the repo: the captcha dialog it shows when its server asks for one.
package account.tt_sdk_account;

import android.content.Context;

public interface VerifyDialogHandler {
    boolean forceDisable();

    boolean init(Context context);

    void showVerifyDialog(int type, VerifyCallback callback);

    interface VerifyCallback {
    }
}
