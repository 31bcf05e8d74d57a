package account.tt_sdk_account;

import android.app.Activity;

/** LINE sign-in as its factory registers it: the LineService that SocialLoginImpl looks up. */
public interface LineAuthProvider extends LineService {
    interface ActivityResultHandler extends AuthorizeHandle {
    }

    @Override
    ActivityResultHandler authorize(Activity activity, AuthCallback callback);
}
