/*
 * Declares an ad service contract on top of IService that covers initialization with a listener,
 * consent and privacy flags, and interstitial and rewarded ads. Each ad kind has a listener
 * setter, a load call that takes an ad unit id and an Activity, a readiness check, and a show call
 * with an optional placement.
 */
package com.bytedance.melbevia.module.ad.api

import android.app.Activity
import android.content.Context
import com.bytedance.melbevia.framework.module.spi.IService

interface IAdService : IService {
    /**
     * Initialization needs an Activity, while the consent and privacy setters below accept any
     * Context.
     */
    fun init(context: Activity, onSdkInitialized: AdInitializationListener)

    fun getHasUserConsent(context: Context): Boolean

    fun setHasUserConsent(hasUserConsent: Boolean, context: Context)

    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context)

    fun setDoNotSell(doNotSell: Boolean, context: Context)

    // INTERSTITIAL AD
    fun setInterstitialAdListener(listener: InterstitialAdListener?)

    fun loadInterstitialAd(adUnitId: String, activity: Activity)

    // Is Ads ready to display
    fun isInterstitialAdReady(): Boolean

    fun showInterstitialAd(placement: String? = null)

    // REWARDED AD
    fun loadRewardedAd(adUnitId: String, activity: Activity)
    fun setRewardedAdListener(listener: RewardedAdListener?)
    fun isRewardedAdReady(): Boolean
    fun showRewardAd(placement: String? = null)

    public fun setDataProcessingOptions(options: Array<String>?,country: Int,state: Int)
}
