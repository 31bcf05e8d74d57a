/*
 * Exposes an ad service to the game engine through bridge calls and relays the service's callbacks
 * back as bridge events. Each bridge method looks up the IAdService component afresh and forwards
 * its arguments. Initialization and loads also pass the current activity, and the privacy setters
 * also pass the application. Initialization must come first: only when the service reports it is
 * ready does the module register the AdEvent event and attach the interstitial and rewarded
 * listeners. Load, show and reward results therefore reach the caller solely through that one
 * event. The two readiness checks are synchronous and return their answer directly.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.ad.api.AdInitializationListener;
import com.bytedance.ttgame.module.ad.api.IAdService;
import com.bytedance.ttgame.module.ad.api.InterstitialAdListener;
import com.bytedance.ttgame.module.ad.api.RewardedAdListener;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModule implements BaseModule {
    //----- NOT MODIFY CALL NAME -----//
    public static final String InitializeAdSDK = "initializeAdSDK";
    public static final String SetHasUserConsent = "setHasUserConsent";
    public static final String SetIsAgeRestrictedUser = "setIsAgeRestrictedUser";
    public static final String SetDoNotSell = "setDoNotSell";
    public static final String LoadInterstitialAd = "loadInterstitialAd";
    public static final String IsInterstitialAdReady = "isInterstitialAdReady";
    public static final String ShowInterstitialAd = "showInterstitialAd";
    public static final String LoadRewardedAd = "loadRewardedAd";
    public static final String IsRewardedAdReady = "isRewardedAdReady";
    public static final String ShowRewardedAd = "showRewardedAd";
    public static final String SetFBDataProcessingParams = "setFBDataProcessingParams";

    // callback
    public static final String AdEvent = "AdEvent";


    /**
     * Kept for the life of the module; it supplies the current activity for initialization and
     * loads, and is itself passed to the privacy setters.
     */
    private GameApplication app;

    public AdModule(GameApplication application) {
        this.app = application;
    }


    /**
     * Asynchronous call: no result is sent until the service invokes onSdkInitialized, and then
     * the captured bridge context receives a JSON object holding the consentDialogState integer
     * the service passed.
     */
    @UNBridgeMethod(callName = InitializeAdSDK)
    public void initializeAdSDK(@UNBridgeParam UNBridgeContext bridgeContext) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.init(this.app.getCurrentActivity(), new AdInitializationListener() {
            @Override
            public void onSdkInitialized(int consentDialogState) {
                // report the consent dialog state back to the caller
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consentDialogState", consentDialogState);
                } catch (JSONException e) {

                }
                // The event is registered and the listeners attached before the caller gets its
                // result, so any ad callback that fires after the engine resumes already has a
                // registered AdEvent to go through.
                UNBridge.registerEvent(AdEvent);
                addListener();
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * Funnels every interstitial and rewarded callback into the single AdEvent stream. The
     * receiver tells the callbacks apart by the type field, and unitId carries the placement id
     * the service reported.
     */
    private void addListener() {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onInterstitialAdLoad");
                BaseModule.add(jsonData, "unitId", placementId);
                // A successful load is reported with code 0 under the same type as a failed load,
                // so code is the only field that separates the two outcomes.
                BaseModule.add(jsonData, "code", 0);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdLoadFailed(@NotNull String placementId, int errorCode) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onInterstitialAdLoad");
                BaseModule.add(jsonData, "unitId", placementId);
                // Failure reuses the onInterstitialAdLoad type and carries the service's error
                // code where a success would carry 0.
                BaseModule.add(jsonData, "code", errorCode);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdDisplayed(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onInterstitialAdDisplay");
                BaseModule.add(jsonData, "unitId", placementId);
                BaseModule.add(jsonData, "code", 0);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdHidden(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onInterstitialAdHide");
                BaseModule.add(jsonData, "unitId", placementId);
                // Hide and click payloads carry only type and unitId, with no code field.
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdClicked(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onInterstitialAdClick");
                BaseModule.add(jsonData, "unitId", placementId);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String placementId, int errorCode) {
                JSONObject jsonData = new JSONObject();
                // Display failure reuses the onInterstitialAdDisplay type and is distinguished
                // from a successful display only by the error code.
                BaseModule.add(jsonData, "type", "onInterstitialAdDisplay");
                BaseModule.add(jsonData, "unitId", placementId);
                BaseModule.add(jsonData, "code", errorCode);
                UNBridge.sendEvent(AdEvent, jsonData);
            }
        });
        // Mirrors the interstitial mapping under rewarded type names and adds three events of its
        // own: video started, video completed and reward granted.
        adService.setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedVideoStarted");
                BaseModule.add(jsonData, "unitId", placementId);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onRewardedVideoCompleted(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedVideoCompleted");
                BaseModule.add(jsonData, "unitId", placementId);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onUserRewarded(@NotNull String placementId, @NotNull String rewardLabel, int rewardAmount) {
                JSONObject jsonData = new JSONObject();
                // Label and amount are forwarded as given, e.g. onUserRewarded("p1", "coins", 10)
                // sends {type: onRewardedAdReceivedReward, unitId: p1, rewardLabel: coins,
                // rewardAmount: 10}.
                BaseModule.add(jsonData, "type", "onRewardedAdReceivedReward");
                BaseModule.add(jsonData, "unitId", placementId);
                BaseModule.add(jsonData, "rewardLabel", rewardLabel);
                BaseModule.add(jsonData, "rewardAmount", rewardAmount);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdLoaded(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedAdLoad");
                BaseModule.add(jsonData, "unitId", placementId);
                // As with interstitials, load success and failure share onRewardedAdLoad and
                // differ only in code.
                BaseModule.add(jsonData, "code", 0);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdLoadFailed(@NotNull String placementId, int errorCode) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedAdLoad");
                BaseModule.add(jsonData, "unitId", placementId);
                BaseModule.add(jsonData, "code", errorCode);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdDisplayed(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedAdDisplay");
                BaseModule.add(jsonData, "unitId", placementId);
                BaseModule.add(jsonData, "code", 0);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdHidden(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedAdHide");
                BaseModule.add(jsonData, "unitId", placementId);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdClicked(@NotNull String placementId) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "OnRewardedAdClick");
                BaseModule.add(jsonData, "unitId", placementId);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String placementId, int errorCode) {
                JSONObject jsonData = new JSONObject();
                BaseModule.add(jsonData, "type", "onRewardedAdDisplay");
                BaseModule.add(jsonData, "unitId", placementId);
                BaseModule.add(jsonData, "code", errorCode);
                UNBridge.sendEvent(AdEvent, jsonData);
            }

        });
    }

    /**
     * Only starts the load; the outcome arrives later as an onInterstitialAdLoad event, which
     * needs initializeAdSDK to have completed so the listener is attached.
     */
    @UNBridgeMethod(callName = LoadInterstitialAd)
    public void loadInterstitialAd(@UNBridgeParam("unitId") String unitId) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.loadInterstitialAd(unitId, this.app.getCurrentActivity());
    }

    /**
     * With sync = true the boolean goes straight back to the engine caller. The check takes no
     * unit id, so it cannot ask about one ad unit in particular.
     */
    @UNBridgeMethod(callName = IsInterstitialAdReady, sync = true)
    public boolean isInterstitialAdReady() {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        return adService.isInterstitialAdReady();
    }

    /**
     * Takes a placement name rather than the unit id used for loading; success or failure comes
     * back as onInterstitialAdDisplay.
     */
    @UNBridgeMethod(callName = ShowInterstitialAd)
    public void showInterstitialAd(@UNBridgeParam("placement") String placement) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.showInterstitialAd(placement);
    }


    /**
     * Same pattern as the interstitial load; the result arrives as an onRewardedAdLoad event.
     */
    @UNBridgeMethod(callName = LoadRewardedAd)
    public void loadRewardedAd(@UNBridgeParam("unitId") String unitId) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.loadRewardedAd(unitId, this.app.getCurrentActivity());
    }


    /**
     * Synchronous like the interstitial check, and likewise not tied to a unit id.
     */
    @UNBridgeMethod(callName = IsRewardedAdReady, sync = true)
    public boolean isRewardedAdReady() {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        return adService.isRewardedAdReady();
    }

    /**
     * Forwards to showRewardAd. Apart from the display events, the reward itself is reported only
     * through onRewardedAdReceivedReward.
     */
    @UNBridgeMethod(callName = ShowRewardedAd)
    public void showRewardedAd(@UNBridgeParam("placement") String placement) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.showRewardAd(placement);
    }

    /**
     * This setter and the two after it pass the application object rather than the current
     * activity, along with the flag taken from the named bridge parameter.
     */
    @UNBridgeMethod(callName = SetHasUserConsent)
    public void setHasUserConsent(@UNBridgeParam("hasUserConsent") boolean hasUserConsent) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.setHasUserConsent(hasUserConsent, this.app);
    }

    @UNBridgeMethod(callName = SetIsAgeRestrictedUser)
    public void setIsAgeRestrictedUser(@UNBridgeParam("isAgeRestrictedUser") boolean isAgeRestrictedUser) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.setIsAgeRestrictedUser(isAgeRestrictedUser, this.app);
    }

    @UNBridgeMethod(callName = SetDoNotSell)
    public void setDoNotSell(@UNBridgeParam("doNotSell") boolean doNotSell) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        adService.setDoNotSell(doNotSell, this.app);
    }


    /**
     * Converts the engine's option list into the array the service takes, while country and state
     * are forwarded unchanged. A missing list becomes an empty array, so the service always
     * receives an array and never null.
     */
    @UNBridgeMethod(callName = SetFBDataProcessingParams)
    public void setFBDataProcessingParams(@UNBridgeParam("options") List<String> options, @UNBridgeParam("country") int country, @UNBridgeParam("state") int state) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        if (options == null) {
            adService.setDataProcessingOptions(new String[0], country, state);
        } else {
            String[] arr = new String[options.size()];
            // toArray fills the pre-sized array when the list fits in it, so a list of two options
            // gives a length-2 arr holding them in list order.
            arr = options.toArray(arr);
            adService.setDataProcessingOptions(arr, country, state);
        }
    }
}
