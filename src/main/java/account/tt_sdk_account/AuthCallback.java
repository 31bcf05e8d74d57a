package account.tt_sdk_account;

import android.os.Bundle;

/** Hears a sign-in platform's answer to an authorization: its token bundle, or its error. */
public interface AuthCallback {
    void onSuccess(Bundle data);

    void onError(AuthException exception);
}
