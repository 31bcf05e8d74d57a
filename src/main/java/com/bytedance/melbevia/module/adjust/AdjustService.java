/*
 * Connects the game SDK to Adjust attribution and event tracking, and to Firebase Analytics and
 * Remote Config. init builds and starts Adjust, registers lifecycle callbacks and forwards the
 * Firebase instance token as the push token, then sets isInit. The attribution listener, init
 * itself and getAdid all call sendAdjustEvent, which schedules one delayed info report once an
 * attribution adid exists. Payment events are scaled by a coefficient read from the settings
 * store, fetching it remotely first when the stored value is zero, before being logged to Firebase
 * Analytics. Remote Config calls pass straight through to the Firebase singleton.
 */
package com.bytedance.melbevia.module.adjust;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.module.adjust.api.IAdjustService;
import com.bytedance.melbevia.module.adjust.settings.AdjustSettings;
import com.bytedance.melbevia.module.adjust.settings.AdjustSettingsRequestServiceImpl;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import g.main.SettingsObserver;
import optional.adjust.AdjustLifecycleCallbacks;
import optional.adjust.AdjustUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Both flags below are instance fields, so the one-time report guard holds only within the same
 * AdjustService object.
 */
public class AdjustService implements IAdjustService {

    private static final String TAG = AdjustService.class.getSimpleName();
    private static final String SETTINGS_ID = "firebase_coefficient";
    /**
     * Set only at the end of init; until then getAdid answers an empty string and sendAdjustEvent
     * does nothing, even if Adjust already reports an attribution.
     */
    private boolean isInit;
    /**
     * Latches true after the first scheduled report and is never reset, so init, the attribution
     * listener and every getAdid call together post at most one report per instance.
     */
    private boolean hasAdjustInfoSend = false;

    public void init(@NotNull Context context, @NotNull SdkConfig config) {
        //create adjust config
        String environment = SdkCoreData.getInstance().isDebug()
                ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig adjustConfig = new AdjustConfig(context, config.adjustToken, environment);
        //define log level
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        //send data in background
        adjustConfig.setSendInBackground(true);
        // Attribution may arrive after init; storing the adid globally and retrying the report
        // here covers the case where init ran before any adid existed.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                GameSdkConfig.setAdid(attribution.adid);
                sendAdjustEvent();
            }
        });
        //set deeplink
        adjustConfig.setOnDeeplinkResponseListener(uri -> false);
        adjustConfig.setAppSecret(config.secretId, config.info1, config.info2, config.info3, config.info4);
        // start adjust
        Adjust.onCreate(adjustConfig);
        //register adjust lifecycle callbacks
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new
                AdjustLifecycleCallbacks());
        // The token fetch is asynchronous, so its setPushToken call runs after Adjust.onCreate
        // above has started the SDK.
        getFirebaseToken(context);
        isInit = true;
        // Tries the report immediately in case Adjust already holds an attribution with an adid;
        // otherwise the attribution listener retries it later.
        sendAdjustEvent();
    }

    @Override
    public void setPushToken(@NotNull String token, @NotNull Context context) {
        Adjust.setPushToken(token, context);
    }

    private void getFirebaseToken(Context context) {
        // A failed task or a null result is dropped with no retry, leaving the push token unset
        // until setPushToken is called from outside.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }

            if (task.getResult() != null) {
                Adjust.setPushToken(task.getResult().getToken(), context);
            }
        });
    }

    @Override
    public void appWillOpenUrl(@NotNull Uri uri, @NotNull Context context) {
        Adjust.appWillOpenUrl(uri, context);
    }

    @Override
    public void onEventWithAdjust(@Nullable String channel, @Nullable String eventName, @Nullable JSONObject params) {
        // Any exception while building or tracking the event is caught and printed, so a failing
        // event is dropped without reaching the caller.
        try {
            // Every parameter value is added in its string form, whatever its JSON type.
            AdjustEvent event = new AdjustEvent(eventName);
            if (params != null) {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    String value = params.getString(key);
                    event.addPartnerParameter(key, value);
                }
            }
            Adjust.trackEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotNull
    @Override
    public String getAdid() {
        // Returns an empty string instead of querying Adjust before init has started it.
        if (!isInit) {
            return "";
        }
        // Each adid query also triggers the one-time report, in case attribution arrived without
        // the listener having fired it.
        sendAdjustEvent();
        return Adjust.getAdid();
    }

    private void sendAdjustEvent() {
        // Attribution is read twice from Adjust; both reads must yield a non-empty adid before the
        // report is scheduled.
        if (!isInit || Adjust.getAttribution() == null || TextUtils.isEmpty(Adjust.getAttribution().adid)
                || hasAdjustInfoSend) {
            return;
        }
        // Posted to the main looper with a two-second delay, so the report runs on the UI thread;
        // the flag is set right after posting, not after the report has run.
        new Handler(Looper.getMainLooper()).postDelayed(AdjustUtils.INSTANCE::reportAdjustInfo, 2000L);
        hasAdjustInfoSend = true;
    }

    @Override
    public void sendAnalyticsEvent(@NotNull Context context, @NotNull String eventName, @NotNull Bundle bundle) {
        // An empty bundle is skipped, so events without parameters never reach Firebase.
        if (bundle.isEmpty()) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }


    @Override
    public void sendPayAnalyticsEvent(@NotNull Context context,
                                      @NotNull String eventName, float value, @NotNull String currency) {
        //设置SettingsManager的请求服务
        IndividualManager instance = IndividualManager.obtainManager(SETTINGS_ID);
        // init is called on every payment event, each time before the settings are read.
        instance.init(() -> new SettingsConfig.Builder()
                .context(context)
                .requestService(new AdjustSettingsRequestServiceImpl())
                .build());

        //通过settings-api获取设置
        AdjustSettings settings = instance.obtain(AdjustSettings.class);
        // Zero is what the settings implementation answers when nothing is stored, so it is
        // treated as not yet fetched rather than as a real coefficient.
        float firebaseCoefficient = settings.getFirebaseCoefficient();
        if (firebaseCoefficient == 0) {
            // The listener unregisters itself on either outcome; on failure the payment event is
            // dropped, not logged with a fallback coefficient.
            IndividualManager.obtainManager(SETTINGS_ID).registerListener(new SettingsListener() {
                @Override
                void onCoefficient(double coefficient) {
                    IndividualManager.obtainManager(SETTINGS_ID).unregisterListener(this);
                    //上报事件到firebase
                    sendAnalyticsEvent(context, eventName,
                            constructEventParams(value, (float) coefficient, currency));
                }

                @Override
                void onFailure() {
                    IndividualManager.obtainManager(SETTINGS_ID).unregisterListener(this);
                }
            }, true);
            // Registering the listener before this forced update ensures it is in place when the
            // fetched result is delivered.
            IndividualManager.obtainManager(SETTINGS_ID).updateSettings(true);
        } else {
            //上报事件到firebase
            sendAnalyticsEvent(context, eventName,
                    constructEventParams(value, firebaseCoefficient, currency));
        }
    }

    /**
     * Turns raw settings data into a coefficient by reading the firebase_coefficient key from app
     * settings as a double; null data or a missing or non-numeric key goes to onFailure instead.
     */
    abstract static class SettingsListener implements SettingsObserver {
        /**
         * The private constructor means only AdjustService's own anonymous subclasses can extend
         * this listener.
         */
        private SettingsListener() {}

        @Override
        public void onSettingsLoaded(SettingsData settingsData) {
            if (settingsData != null) {
                try {
                    JSONObject appSettings = settingsData.getAppSettings();
                    double coefficient = appSettings.getDouble(SETTINGS_ID);
                    onCoefficient(coefficient);
                } catch (JSONException e) {
                    Timber.tag(TAG).d(e.toString());
                    onFailure();
                }
            } else {
                Timber.tag(TAG).d("settingsData == null");
                onFailure();
            }

        }

        abstract void onCoefficient(double coefficient);
        abstract void onFailure();
    }

    /**
     * Firebase Remote Config: the defaults are the given object's keys and values; each getter
     * answers the value Remote Config holds for the key.
     */
    @Override
    public void setFirebaseRemoteConfigDefaults(@NotNull JSONObject defaultConfig) {
        // opt keeps each value's JSON type, so Remote Config gets typed defaults; for example
        // {"show_ads": true} makes true the default answer of getBoolean("show_ads").
        Map<String, Object> defaults = new HashMap<>();
        Iterator<String> keys = defaultConfig.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            defaults.put(key, defaultConfig.opt(key));
        }
        // Defaults are applied asynchronously and the returned task is not awaited.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    @Override
    public boolean getFirebaseRemoteConfigBooleanValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    @NotNull
    @Override
    public String getFirebaseRemoteConfigStringValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    @Override
    public long getFirebaseRemoteConfigLongValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    @Override
    public double getFirebaseRemoteConfigDoubleValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    private Bundle constructEventParams(float value, float coefficient, String currency) {
        Bundle bundle = new Bundle();
        // The reported value is scaled; for example, value 9.99 with coefficient 0.5 gives 4.995
        // under Param.VALUE.
        bundle.putFloat(FirebaseAnalytics.Param.VALUE, value * coefficient);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // Stamped when the bundle is built, which on the fetch path is when the coefficient
        // arrives rather than when the payment call was made.
        bundle.putLong("event_timestamp", System.currentTimeMillis());
        return bundle;
    }
}
