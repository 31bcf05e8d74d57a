/*
 * Part of the stand-in for AppLovin MAX (com.applovin; not rebuilt): the error codes its ads give.
 */
package com.applovin.mediation;

public final class MaxErrorCode {
    /** No ad to show for the ad unit (the stand-in has none for an empty ad unit id). */
    public static final int NO_FILL = 204;
    /** show was called on an ad that is not loaded. */
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private MaxErrorCode() {
    }
}
