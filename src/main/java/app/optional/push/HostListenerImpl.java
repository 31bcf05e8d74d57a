package app.optional.push;

import android.content.Context;

/**
 * The host side that the push SDK asks about the app (started with PushServiceConfig). The
 * stand-in push core asks nothing, so it only holds the context.
 */
public class HostListenerImpl {
    private final Context context;

    public HostListenerImpl(Context context) {
        this.context = context;
    }
}
