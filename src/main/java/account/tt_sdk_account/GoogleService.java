package account.tt_sdk_account;

import android.app.Activity;

/** Google sign-in: authorizes in the given activity (authType 1: app sign-in) and hands the result on. */
public interface GoogleService {
    AuthorizeHandle authorize(Activity activity, int authType, AuthCallback callback);
}
