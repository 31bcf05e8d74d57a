package account.tt_sdk_account;

import android.content.Context;

/**
 * Facebook sign-in's configuration (its app id comes from the platform's own set-up): setting it
 * up registers the Facebook service.
 */
public class FacebookConfig implements ServiceInitializer<FacebookService> {
    @Override
    public void init(Context context) {
        ServiceLocator.registerService(FacebookService.class, new FacebookAuthService());
    }
}
