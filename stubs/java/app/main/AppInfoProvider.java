/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): what the
 * host app tells the push SDK about itself.
 */
package app.main;

import android.content.Context;

public interface AppInfoProvider {
    int getPushAid();

    int getVersionCode();

    Context getContext();
}
