package account.tt_sdk_account;

import android.app.Activity;

/** Twitter sign-in as its factory registers it: the TwitterService that SocialLoginImpl looks up. */
public interface TwitterAuthProvider extends TwitterService {
    interface ActivityResultHandler extends AuthorizeHandle {
    }

    @Override
    ActivityResultHandler authorize(Activity activity, AuthCallback callback);
}
