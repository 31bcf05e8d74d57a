package com.bytedance.melbevia.module.ad.api;

/**
 * Load and display outcomes of interstitial ads, by ad unit id.
 */
public interface InterstitialAdListener {
    void onAdLoaded(String unitId);

    void onAdLoadFailed(String unitId, int errorCode);

    void onAdDisplayed(String unitId);

    void onAdHidden(String unitId);

    void onAdClicked(String unitId);

    void onAdDisplayFailed(String unitId, int errorCode);
}
