package account.tt_sdk_account;

import android.content.Intent;

/** A platform authorization waiting for its activity result. */
public interface AuthorizeHandle {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
