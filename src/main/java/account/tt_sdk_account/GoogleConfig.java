package account.tt_sdk_account;

import android.content.Context;

/**
 * Google app sign-in's configuration: the app's client id. Setting it up registers the Google
 * service, which also signs the Google account out (GoogleSignService).
 */
public class GoogleConfig implements ServiceInitializer<GoogleService> {
    public final String clientId;

    public GoogleConfig(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void init(Context context) {
        GoogleAuthService service = new GoogleAuthService(clientId);
        ServiceLocator.registerService(GoogleService.class, service);
        ServiceLocator.registerService(GoogleSignService.class, service);
    }
}
