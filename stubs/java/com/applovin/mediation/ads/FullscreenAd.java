/*
 * Part of the stand-in for AppLovin MAX (com.applovin; not rebuilt): a full-screen ad of an ad
 * unit, without a network behind it. loadAd fills every ad unit that has an id (an empty one gets
 * no fill, MaxErrorCode.NO_FILL); the ad is then ready until it is shown. showAd displays it, a
 * rewarded one plays to its end and rewards the user, and the user closes it (hidden); an ad that
 * is not ready fails to display. Every listener call comes on the main thread, after the call
 * that caused it. No one clicks.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class FullscreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                ready = false;
                tell(l -> l.onAdLoadFailed(adUnitId, MaxErrorCode.NO_FILL));
            } else {
                ready = true;
                tell(l -> l.onAdLoaded(new MaxAd(adUnitId)));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        MaxAd ad = new MaxAd(adUnitId);
        if (!ready) {
            MAIN.post(() -> tell(l -> l.onAdDisplayFailed(ad, MaxErrorCode.FULLSCREEN_AD_NOT_READY)));
            return;
        }
        ready = false;
        MAIN.post(() -> {
            tell(l -> l.onAdDisplayed(ad));
            if (listener instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                rewarded.onRewardedVideoStarted(ad);
                rewarded.onRewardedVideoCompleted(ad);
                rewarded.onUserRewarded(ad, new MaxReward(MaxReward.DEFAULT_LABEL, MaxReward.DEFAULT_AMOUNT));
            }
            tell(l -> l.onAdHidden(ad));
        });
    }

    private void tell(java.util.function.Consumer<MaxAdListener> call) {
        if (listener != null) {
            call.accept(listener);
        }
    }
}
