package com.bytedance.melbevia.module.ad.api;

/**
 * Load, display and reward outcomes of rewarded ads, by ad unit id.
 */
public interface RewardedAdListener {
    void onAdLoaded(String unitId);

    void onAdLoadFailed(String unitId, int errorCode);

    void onAdDisplayed(String unitId);

    void onAdHidden(String unitId);

    void onAdClicked(String unitId);

    void onAdDisplayFailed(String unitId, int errorCode);

    void onRewardedVideoStarted(String unitId);

    void onRewardedVideoCompleted(String unitId);

    void onUserRewarded(String unitId, String reward, int rewardAmount);
}
