/*
 * Wraps the AppLovin MAX SDK behind IAdService. init starts the SDK, applies a default consent
 * value on the first run and reports a consent result to the caller, while the privacy setters
 * pass straight through to AppLovinPrivacySettings. Interstitial and rewarded ads each go through
 * load, then a readiness check, then show; the load methods create or fetch the SDK ad object,
 * attach an anonymous SDK listener and start loading. That SDK listener forwards every event to
 * the game-side listener in mInterstitialAdListener or mRewardedAdListener and also logs it to
 * Timber and SdkMonitorReporter. The game-side listener is read only when an event fires, so it
 * may be set before or after loading.
 */
package com.bytedance.melbevia.module.ad

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.framework.module.util.SpUtil
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.melbevia.module.ad.api.AdInitializationListener
import com.bytedance.melbevia.module.ad.api.IAdService
import com.bytedance.melbevia.module.ad.api.InterstitialAdListener
import com.bytedance.melbevia.module.ad.api.RewardedAdListener
import com.facebook.ads.AdSettings
import optional.ad.SdkMonitorReporter
import timber.log.Timber

class AdService :IAdService {
    /**
     * Holds only the most recent load; each loadInterstitialAd call replaces it, and the show and
     * ready checks act on this latest object.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Forwarding target for interstitial events, read when each event fires; while it is null,
     * events are only logged.
     */
    private var mInterstitialAdListener: InterstitialAdListener? = null
    private var mRewardedAdListener: RewardedAdListener? = null

    /**
     * Written only inside the init callback from stored preferences; the initial true is
     * overwritten before it is read.
     */
    private var isFirstInit = true

    override fun init(
        context: Activity,
        onSdkInitialized: AdInitializationListener
    ) {
        SdkMonitorReporter.instance.logDebug("ad_sdk_init","广告sdk初始化")
        // The "max" mediation provider is set before initializeSdk so that it is in place when
        // initialization starts.
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.getInstance(context)
            .initializeSdk { configuration ->
                isFirstInit =  SpUtil.getSharedPreferences(
                    "ad_first_init",
                    context,
                    true
                )
                // This when has no else branch, so any consent state other than these two falls
                // through to the code after it.
                when (configuration.consentDialogState) {
                    AppLovinSdkConfiguration.ConsentDialogState.APPLIES -> {
                        // The default consent is written only on the first run, so a value set
                        // later through setHasUserConsent is not overwritten on the next start.
                        if(isFirstInit) {
                            setHasUserConsent(false, context)
                        }
                        // The caller gets 1 only when the consent dialog applies and 0 in every
                        // other case; the first-run flag is then stored as false so later inits
                        // skip the default.
                        onSdkInitialized.onSdkInitialized(1)
                        SpUtil.setSharedPreferences("ad_first_init", false, context)
                        // Returning early keeps the fallback code after the when from running a
                        // second time.
                        return@initializeSdk
                    }
                    AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY -> {
                        if(isFirstInit) {
                            // Where the dialog does not apply, consent defaults to true on the
                            // first run.
                            setHasUserConsent(true, context)
                        }
                        onSdkInitialized.onSdkInitialized(0)
                        SpUtil.setSharedPreferences("ad_first_init", false, context)
                        return@initializeSdk
                    }
                }
                // Consent state unknown or missing
                if(isFirstInit) {
                    setHasUserConsent(false, context)
                }
                // Unknown states are handled like the APPLIES case for consent (false on first
                // run) but report 0 like DOES_NOT_APPLY.
                onSdkInitialized.onSdkInitialized(0)
                SpUtil.setSharedPreferences("ad_first_init", false, context)
            }
    }

    override fun getHasUserConsent(context: Context): Boolean {
        // The !! makes a missing IMainInternalService throw a NullPointerException before consent
        // is read, so the statistics call always runs before the return.
        val service = ModuleManager.getService(IMainInternalService::class.java)!!
        service.sendItfStatistics("getHasUserConsent", null)
        return AppLovinPrivacySettings.hasUserConsent(context)
    }

    override fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
    }

    override fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context) {
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, context)
    }

    override fun setDoNotSell(doNotSell: Boolean, context: Context) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell, context)
    }

    override fun loadInterstitialAd( adUnitId : String,activity : Activity) {
        // A new interstitial object is built on every call, so calling load again drops the
        // previous object along with any ad it had loaded.
        interstitialAd = MaxInterstitialAd(adUnitId,activity)
        interstitialAd?.setListener(object : MaxAdListener {
            override fun onAdLoadFailed(adUnitId: String?, errorCode: Int) {
                Timber.tag("AdService").e("interstitialAd onAdLoadFailed: errorCode is $errorCode, adUnitId is $adUnitId")
                // A null ad unit id from the SDK is passed on as an empty string; the same rule
                // applies to every forwarded id below.
                mInterstitialAdListener?.onAdLoadFailed(adUnitId ?: "",errorCode)
                // Load and display failures go to monitorStatus with 1, while the other events go
                // only to logDebug.
                SdkMonitorReporter.instance.monitorStatus(1,
                    "interstitialAd onAdLoadFailed: errorCode is $errorCode, adUnitId is $adUnitId")
            }
            override fun onAdClicked(ad: MaxAd?) {
                Timber.tag("AdService").d("interstitialAd onAdClicked: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdClicked(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_interstitial_ad","interstitialAd onAdClicked: ${ad?.adUnitId}")
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                Timber.tag("AdService").d("interstitialAd onAdDisplayed: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdDisplayed(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_interstitial_ad","interstitialAd onAdDisplayed: ${ad?.adUnitId}")
            }

            override fun onAdLoaded(ad: MaxAd?) {
                Timber.tag("AdService").d("interstitialAd onAdLoaded: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdLoaded(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_interstitial_ad","interstitialAd onAdLoaded: ${ad?.adUnitId}")
            }

            override fun onAdHidden(ad: MaxAd?) {
                Timber.tag("AdService").d("interstitialAd onAdHidden: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdHidden(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_interstitial_ad","interstitialAd onAdHidden: ${ad?.adUnitId}")
            }

            override fun onAdDisplayFailed(ad: MaxAd?, errorCode: Int) {
                Timber.tag("AdService").d("interstitialAd onAdDisplayFailed: ${ad?.adUnitId}")
                mInterstitialAdListener?.onAdDisplayFailed(ad?.adUnitId ?: "",errorCode)
                SdkMonitorReporter.instance.monitorStatus(1,
                    "interstitialAd onAdDisplayFailed: ${ad?.adUnitId}")
            }
        })
        // loadAd is called only after the listener is attached, so the first load result can
        // always reach it.
        interstitialAd?.loadAd()
    }

    override fun setInterstitialAdListener(listener: InterstitialAdListener?){
        mInterstitialAdListener = listener
    }

    override fun isInterstitialAdReady(): Boolean {
        return interstitialAd?.isReady == true
    }

    override fun showInterstitialAd(placement : String?) {
        // When the ad is not ready, nothing is shown and no listener callback fires; the only
        // trace is the error log and the monitor report.
        if (interstitialAd?.isReady == true) {
            // placement may be null and is passed to the SDK as given.
            interstitialAd?.showAd(placement)
            SdkMonitorReporter.instance.
            logDebug("show_interstitial_ad","InterstitialAd is ready")
        } else {
            Timber.tag("AdService").e("InterstitialAd is not ready")
            SdkMonitorReporter.instance.
            logError("show_interstitial_ad","InterstitialAd is not ready")
        }
    }

    override fun loadRewardedAd( adUnitId : String,activity : Activity) {
        // Unlike the interstitial path, this gets the SDK's per-ad-unit rewarded instance instead
        // of building a new one, and setListener below replaces the listener on that instance.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId,activity)
        rewardedAd?.setListener(object : MaxRewardedAdListener {
            override fun onAdLoadFailed(adUnitId: String?, errorCode: Int) {
                Timber.tag("AdService").e("rewardedAd onAdLoadFailed: errorCode is $errorCode, adUnitId is $adUnitId")
                mRewardedAdListener?.onAdLoadFailed(adUnitId ?: "",errorCode)
                SdkMonitorReporter.instance.monitorStatus(1,
                    "rewardedAd onAdLoadFailed: errorCode is $errorCode, adUnitId is $adUnitId")
            }

            override fun onAdClicked(ad: MaxAd?) {
                Timber.tag("AdService").d("rewardedAd onAdClicked: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdClicked(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onAdClicked: ${ad?.adUnitId}")
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                Timber.tag("AdService").d("rewardedAd onAdDisplayed: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdDisplayed(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onAdDisplayed: ${ad?.adUnitId}")
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                Timber.tag("AdService").d("rewardedAd onRewardedVideoCompleted: ${ad?.adUnitId}")
                mRewardedAdListener?.onRewardedVideoCompleted(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onRewardedVideoCompleted: ${ad?.adUnitId}")
            }

            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                Timber.tag("AdService").d("rewardedAd onUserRewarded: ${ad?.adUnitId}")
                // A missing reward is forwarded as label "" and amount 0, so a listener cannot
                // tell a zero-amount reward from an absent one.
                mRewardedAdListener?.onUserRewarded(ad?.adUnitId ?: "",reward?.label ?: "",reward?.amount ?: 0)
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onUserRewarded: ${ad?.adUnitId}")
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
                Timber.tag("AdService").d("rewardedAd onRewardedVideoStarted: ${ad?.adUnitId}")
                mRewardedAdListener?.onRewardedVideoStarted(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onRewardedVideoStarted: ${ad?.adUnitId}")
            }

            override fun onAdLoaded(ad: MaxAd?) {
                Timber.tag("AdService").d("rewardedAd onAdLoaded: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdLoaded(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onAdLoaded: ${ad?.adUnitId}")
            }

            override fun onAdHidden(ad: MaxAd?) {
                Timber.tag("AdService").d("rewardedAd onAdHidden: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdHidden(ad?.adUnitId ?: "")
                SdkMonitorReporter.instance.
                logDebug("load_rewarded_ad","rewardedAd onAdHidden: ${ad?.adUnitId}")
            }

            override fun onAdDisplayFailed(ad: MaxAd?, errorCode: Int) {
                Timber.tag("AdService").d("rewardedAd onAdDisplayFailed: ${ad?.adUnitId}")
                mRewardedAdListener?.onAdDisplayFailed(ad?.adUnitId ?: "",errorCode)
                SdkMonitorReporter.instance.monitorStatus(1,
                    "rewardedAd onAdDisplayFailed: ${ad?.adUnitId}")
            }
        })
        // As with interstitials, loading starts only after the listener is in place.
        rewardedAd?.loadAd()
    }

    override fun isRewardedAdReady(): Boolean {
        // False when no rewarded ad has been loaded yet, because the null object makes the
        // comparison with true fail.
        return rewardedAd?.isReady == true
    }

    override fun setRewardedAdListener(listener: RewardedAdListener?) {
        mRewardedAdListener = listener
    }

    override fun showRewardAd(placement : String?) {
        // The same readiness gate as showInterstitialAd: when the ad is not ready, only error logs
        // are written and no listener is told.
        if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd(placement)
            SdkMonitorReporter.instance.
            logDebug("show_rewarded_ad","RewardedAd is ready")
        } else {
            Timber.tag("AdService").e("RewardedAd is not ready")
            SdkMonitorReporter.instance.
            logError("show_rewarded_ad","RewardedAd is not ready")
        }
    }

    override fun setDataProcessingOptions(options: Array<String>?, country: Int, state: Int) {
        Timber.tag("AdService").i("setDataProcessingOptions:${options},$country,$state")
        // A null or empty options array clears the data processing options with the
        // single-argument overload, and country and state are ignored in that case.
        if (options.isNullOrEmpty()){
            AdSettings.setDataProcessingOptions(arrayOf())
        }else{
            // Country and state are passed on only together with a non-empty options array.
            AdSettings.setDataProcessingOptions(options,country,state)
        }
    }
}
