package account.tt_sdk_account;

import android.app.Activity;

/**
 * Kakao sign-in as its factory registers it (the KakaoService that SocialLoginImpl looks up); it
 * holds the Kakao session until the login screen is destroyed.
 */
public interface AccountService extends KakaoService {
    interface ActivityResultHandler extends AuthorizeHandle {
    }

    @Override
    ActivityResultHandler authorize(Activity activity, AuthCallback callback);

    void onDestroy();
}
