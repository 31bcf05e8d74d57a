/*
 * Part of the stand-in for AppLovin MAX (com.applovin; not rebuilt): what happens to a rewarded
 * ad besides what happens to every full-screen ad.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
