/*
 * Part of the stand-in for AppLovin MAX (com.applovin; the ad network's SDK, not rebuilt): an ad
 * of an ad unit.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
