/*
 * Part of the stand-in for AppLovin MAX (com.applovin; not rebuilt): an interstitial ad of an ad
 * unit (see FullscreenAd for what it does).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
