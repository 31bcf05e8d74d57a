/*
 * Part of the stand-in for AppLovin's SDK (com.applovin; not rebuilt): the SDK of the app. It keeps
 * the mediation provider it is given; initializeSdk tells its listener, on the main thread, the
 * configuration it found (AppLovinSdkConfiguration).
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile String mediationProvider;

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        MAIN.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
