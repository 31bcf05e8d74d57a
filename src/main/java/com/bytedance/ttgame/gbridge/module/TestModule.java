/*
 * Lets the bridge switch the event send host stored in the "tt_game" shared preferences of the
 * current activity. requestSetDebugMode with debug true stores "test" under "event_send_host".
 * With false it stores an empty string under the same key instead of removing the key.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;
import android.content.Context;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;

public class TestModule implements BaseModule {
    private String mTunnel;
    private IApplicationProvider mApplication;

    public TestModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    @GBridgeMethod(callName = "requestSetDebugMode")
    public void changeEventHost(@GBridgeParam("debug") boolean debug) {
        Activity activity = mApplication.getCurrentActivity();
        // Both branches write the same key with MODE_MULTI_PROCESS and apply(), which updates
        // memory at once and writes to disk in the background.
        if (debug) {
            String host = "test";
            activity
                    .getSharedPreferences(
                            "tt_game", Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putString("event_send_host", host)
                    .apply();
        } else {
            String host = "";
            activity
                    .getSharedPreferences(
                            "tt_game", Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putString("event_send_host", host)
                    .apply();
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
