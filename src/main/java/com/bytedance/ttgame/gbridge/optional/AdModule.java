/*
 * Exposes IAdService to the bridge. It covers setup, consent and privacy flags, and loading,
 * readiness checks and showing for interstitial and rewarded ads. Each call is forwarded to the
 * component fetched from ComponentsHelper, passing the current Activity for init and loads and the
 * Application for consent settings. Load and show calls return no lifecycle results. Instead, once
 * the listener passed to init fires, the AdEvent event is registered on this module's tunnel.
 * Listeners are then installed that push every ad callback as a JSON object through
 * GBridgeManager.sendEvent, so these events flow only after initialization has completed.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.module.ad.api.AdInitializationListener;
import com.bytedance.melbevia.module.ad.api.IAdService;
import com.bytedance.melbevia.module.ad.api.InterstitialAdListener;
import com.bytedance.melbevia.module.ad.api.RewardedAdListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModule implements BaseModule {
    private String mTunnel;


    /**
     * Bridge call names, each used as the callName of the matching method. AdEvent is the single
     * event name on which all ad lifecycle callbacks are sent.
     */
    public static final String InitializeAdSDK = "initializeAdSDK";
    public static final String SetHasUserConsent = "setHasUserConsent";
    public static final String GetHasUserConsent = "getHasUserConsent";
    public static final String SetIsAgeRestrictedUser = "setIsAgeRestrictedUser";
    public static final String SetDoNotSell = "setDoNotSell";
    public static final String LoadInterstitialAd = "loadInterstitialAd";
    public static final String IsInterstitialAdReady = "isInterstitialAdReady";
    public static final String ShowInterstitialAd = "showInterstitialAd";
    public static final String LoadRewardedAd = "loadRewardedAd";
    public static final String IsRewardedAdReady = "isRewardedAdReady";
    public static final String ShowRewardedAd = "showRewardedAd";
    public static final String SetFBDataProcessingParams = "setFBDataProcessingParams";
    public static final String AdEvent = "AdEvent";


    /**
     * Supplies the current Activity for init and ad loads, and the Application for consent and
     * privacy settings.
     */
    private IApplicationProvider app;


    public AdModule(String tunnel, IApplicationProvider app) {
        mTunnel = tunnel;
        this.app = app;
    }

    @GBridgeMethod(callName = InitializeAdSDK)
    public void initializeAdSDK(@GBridgeParam GBridgeContext bridgeContext) {
        // The service is looked up again on every call rather than kept in a field.
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // The bridge call is answered only when the service reports that setup finished, not when
        // init returns.
        component.init(app.getCurrentActivity(), new AdInitializationListener() {
            @Override
            public void onSdkInitialized(int consentDialogState) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The reply carries only consentDialogState as the service reported it. If put
                    // throws, the exception is ignored and the reply is sent without that key.
                    jsonObject.put("consentDialogState", consentDialogState);
                } catch (JSONException e) {
                }
                // The event is registered and the listeners are installed before the reply. By the
                // time the caller learns that setup finished, ad callbacks already have an event
                // to be sent on.
                GBridgeManager.registerEvent(mTunnel, AdEvent);
                addListener();
                bridgeContext.callBackResult(jsonObject);
            }
        });

    }

    /**
     * Installs one interstitial listener and one rewarded listener. Each turns every callback into
     * a JSON object with "type" and "unitId" and sends it on AdEvent. Load and display results use
     * one type for both success and failure and differ only by "code": 0 on success, the service's
     * error code on failure. Hidden, clicked, started and completed callbacks carry no code.
     */
    private void addListener() {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        component.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                // onAdLoaded and onAdLoadFailed both use type onInterstitialAdLoad. For example,
                // {"type":"onInterstitialAdLoad","unitId":u,"code":0} on success, and the same
                // object with the error code on failure.
                BaseModule.add(jsonObject, "type", "onInterstitialAdLoad");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdLoadFailed(@NotNull String unitId, int errorCode) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onInterstitialAdLoad");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", errorCode);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);

            }

            @Override
            public void onAdDisplayed(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onInterstitialAdDisplay");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", 0);

                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdHidden(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onInterstitialAdHide");
                BaseModule.add(jsonObject, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdClicked(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onInterstitialAdClick");
                BaseModule.add(jsonObject, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String unitId, int errorCode) {
                JSONObject jsonObject = new JSONObject();
                // Shares the onInterstitialAdDisplay type with onAdDisplayed, and a nonzero code
                // marks the failure.
                BaseModule.add(jsonObject, "type", "onInterstitialAdDisplay");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", errorCode);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }
        });

        component.setRewardedAdListener(new RewardedAdListener() {

            @Override
            public void onRewardedVideoStarted(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedVideoStarted");
                BaseModule.add(jsonObject, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onRewardedVideoCompleted(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedVideoCompleted");
                BaseModule.add(jsonObject, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onUserRewarded(@NotNull String unitId, @NotNull String reward, int rewardAmount) {
                JSONObject jsonObject = new JSONObject();
                // The reward callback adds rewardLabel and rewardAmount exactly as the service
                // gives them, with no code.
                BaseModule.add(jsonObject, "type", "onRewardedAdReceivedReward");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "rewardLabel", reward);
                BaseModule.add(jsonObject, "rewardAmount", rewardAmount);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdLoaded(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedAdLoad");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdLoadFailed(@NotNull String unitId, int errorCode) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedAdLoad");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", errorCode);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);
            }

            @Override
            public void onAdDisplayed(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedAdDisplay");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);

            }

            @Override
            public void onAdHidden(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedAdHide");
                BaseModule.add(jsonObject, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);

            }

            @Override
            public void onAdClicked(@NotNull String unitId) {
                JSONObject jsonObject = new JSONObject();
                // This type string begins with an upper-case O, and receivers matching on type
                // must use it exactly as written.
                BaseModule.add(jsonObject, "type", "OnRewardedAdClick");
                BaseModule.add(jsonObject, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);

            }

            @Override
            public void onAdDisplayFailed(@NotNull String unitId, int errorCode) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "type", "onRewardedAdDisplay");
                BaseModule.add(jsonObject, "unitId", unitId);
                BaseModule.add(jsonObject, "code", errorCode);
                GBridgeManager.sendEvent(mTunnel, AdEvent, jsonObject);

            }
        });


    }

    @GBridgeMethod(callName = LoadInterstitialAd)
    public void loadInterstitialAd(@GBridgeParam("unitId") String unitId) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // Loading only starts the request. Its outcome arrives later as an onInterstitialAdLoad
        // event, which is sent only after initializeAdSDK has installed the listeners.
        component.loadInterstitialAd(unitId, app.getCurrentActivity());
    }

    @GBridgeMethod(callName = IsInterstitialAdReady, sync = true)
    public boolean isInterstitialAdReady() {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        return component.isInterstitialAdReady();
    }

    @GBridgeMethod(callName = ShowInterstitialAd)
    public void showInterstitialAd(@GBridgeParam("placement") String placement) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // Show is keyed by placement, not by unit id. Display, hide and click outcomes come back
        // as AdEvent events.
        component.showInterstitialAd(placement);
    }

    @GBridgeMethod(callName = LoadRewardedAd)
    public void loadRewardedAd(@GBridgeParam("unitId") String unitId) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // As with the interstitial load, the result is reported through onRewardedAdLoad events
        // rather than returned.
        component.loadRewardedAd(unitId, app.getCurrentActivity());
    }

    @GBridgeMethod(callName = IsRewardedAdReady, sync = true)
    public boolean isRewardedAdReady() {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        return component.isRewardedAdReady();
    }

    @GBridgeMethod(callName = ShowRewardedAd)
    public void showRewardedAd(@GBridgeParam("placement") String placement) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // Rewards are reported through onRewardedAdReceivedReward events, not through this call.
        component.showRewardAd(placement);
    }

    @GBridgeMethod(callName = SetHasUserConsent)
    public void setHasUserConsent(@GBridgeParam("hasUserConsent") boolean hasUserConsent) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // The consent and privacy setters and the consent getter pass the Application, not the
        // current Activity.
        component.setHasUserConsent(hasUserConsent, app.getApplication());
    }

    @GBridgeMethod(callName = GetHasUserConsent, sync = true)
    public boolean getHasUserConsent() {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        return component.getHasUserConsent(app.getApplication());
    }

    @GBridgeMethod(callName = SetIsAgeRestrictedUser)
    public void setIsAgeRestrictedUser(@GBridgeParam("isAgeRestrictedUser") boolean isAgeRestrictedUser) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        component.setIsAgeRestrictedUser(isAgeRestrictedUser, app.getApplication());
    }

    @GBridgeMethod(callName = SetDoNotSell)
    public void setDoNotSell(@GBridgeParam("doNotSell") boolean doNotSell) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        component.setDoNotSell(doNotSell, app.getApplication());
    }

    @GBridgeMethod(callName = SetFBDataProcessingParams)
    public void setFBDataProcessingParams(@GBridgeParam("options") List<String> options,
                                          @GBridgeParam("country") int country, @GBridgeParam("state") int state) {
        IAdService component = ComponentsHelper.getComponent(IAdService.class);
        // A null options list is sent as an empty array, so the service always receives a non-null
        // array. Otherwise the list is copied in order; for example, ["a","b"] becomes a
        // String[2]. country and state are passed through unchanged.
        if (options == null) {
            component.setDataProcessingOptions(new String[0], country, state);
        } else {
            String[] strings = options.toArray(new String[options.size()]);
            component.setDataProcessingOptions(strings, country, state);
        }
    }

    @Override
    public String getBridgeTunnel() {
        // The tunnel returned here is the same one on which AdEvent is registered and sent.
        return mTunnel;
    }
}
