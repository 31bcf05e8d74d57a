package account.tt_sdk_account;

import android.app.Activity;

import java.util.List;

/** Facebook sign-in with the given read permissions; the result goes to the request. */
public interface FacebookService {
    AuthorizeHandle loginWithReadPermissions(Activity activity, List<String> permissions, AuthCallback callback);
}
