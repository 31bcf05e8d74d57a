package app.optional.location;

import com.bytedance.bdlocation.client.BDLocationConfig;

/**
 * Passes the app's foreground changes to the library's background listeners (LocationScheduler
 * pauses its tasks and collectors in the background).
 */
public abstract class BaseForegroundListener {

    protected void handleForegroundChanged(boolean foreground) {
        BDLocationConfig.getAppBackgroundProvider().notifyBackground(!foreground);
    }
}
