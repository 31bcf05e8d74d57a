/*
 * Part of the stand-in for the Adjust SDK (com.adjust.sdk; not served): asked whether to open a
 * deferred deep link. The stand-in has no deferred deep links, so it never asks.
 */
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
