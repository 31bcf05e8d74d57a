/*
 * Part of the stand-in for AppLovin MAX (com.applovin; not rebuilt): the rewarded ad of an ad unit,
 * one an ad unit id (see FullscreenAd for what it does).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new ConcurrentHashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }
}
