/*
 * Stand-in for the Adjust SDK (com.adjust.sdk; not served), with no Adjust server behind it.
 * onCreate starts it from a valid config (an app token and a known environment; otherwise it stays
 * off): the device's adid is made on an install's first start and kept in the app's
 * SharedPreferences "adjust_standin", the install is attributed as organic, and the attribution
 * listener hears it on the main thread. Events, the push token and opened deep links are kept
 * in memory (getTrackedEvents, for a run or a test to read), and sent nowhere.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<AdjustEvent> EVENTS = new ArrayList<>();

    private static volatile AdjustAttribution attribution;
    private static volatile String pushToken;
    private static volatile Uri lastDeeplink;
    private static volatile boolean resumed;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
        if (config == null || !config.isValid()) {
            return;
        }
        SharedPreferences prefs = config.context.getSharedPreferences("adjust_standin", Context.MODE_PRIVATE);
        String adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        AdjustAttribution organic = new AdjustAttribution();
        organic.adid = adid;
        organic.trackerToken = config.appToken;
        organic.trackerName = "Organic";
        organic.network = "Organic";
        organic.campaign = "";
        attribution = organic;
        OnAttributionChangedListener listener = config.onAttributionChangedListener;
        if (listener != null) {
            MAIN.post(() -> listener.onAttributionChanged(organic));
        }
    }

    /** The attribution once started, or null. */
    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** The device's adid once started, or null. */
    public static String getAdid() {
        AdjustAttribution current = attribution;
        return current != null ? current.adid : null;
    }

    public static void trackEvent(AdjustEvent event) {
        if (attribution == null || event == null || event.eventToken == null) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void appWillOpenUrl(Uri uri, Context context) {
        lastDeeplink = uri;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /** The events tracked since start, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
