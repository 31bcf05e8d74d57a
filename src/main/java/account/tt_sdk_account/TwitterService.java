package account.tt_sdk_account;

import android.app.Activity;

/** Twitter sign-in: authorizes in the given activity and hands the result to the request. */
public interface TwitterService {
    AuthorizeHandle authorize(Activity activity, AuthCallback callback);
}
