/*
 * Builds LINE login providers for the channel ID given at construction: createService returns a
 * new one, and init registers one with the ServiceLocator under LineAuthProvider.
 */
package account.tt_sdk_account;

import android.content.Context;

public class LineServiceFactory implements ServiceFactory<LineAuthProvider>, ServiceInitializer<LineAuthProvider> {

    String channelId;

    public LineServiceFactory(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public LineAuthProvider createService(Context context) {
        return new LineAuthService(channelId);
    }

    @Override
    public void init(Context context) {
        LineAuthService lineAuthService = new LineAuthService(channelId);
        ServiceLocator.registerService(LineAuthProvider.class, lineAuthService);
    }
}
