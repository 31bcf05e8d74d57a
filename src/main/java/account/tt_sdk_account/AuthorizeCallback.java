package account.tt_sdk_account;

import android.os.Bundle;

/** A platform's answer to an authorization: its token bundle, or its error. */
public interface AuthorizeCallback {
    void onSuccess(Bundle authBundle);

    void onError(AuthorizeError error);
}
