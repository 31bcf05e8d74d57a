package account.tt_sdk_account;

import android.app.Activity;

/** Line sign-in: authorizes in the given activity and hands the result to the request. */
public interface LineService {
    AuthorizeHandle authorize(Activity activity, AuthCallback callback);
}
