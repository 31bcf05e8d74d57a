package app.optional.push;

import android.content.Context;

/**
 * The host side that the push SDK tells general push state changes (started with
 * PushServiceConfig). The stand-in push core reports none, so it only holds the context.
 */
public class GeneralListenerImpl {
    private final Context context;

    public GeneralListenerImpl(Context context) {
        this.context = context;
    }
}
