/*
 * Contract for the host that supplies the Application, the current Activity, SDK initialisation
 * and the SDK's init status.
 */
package com.bytedance.ttgame.gbridge.common;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import com.bytedance.ttgame.rocketapi.callback.InitCallback;

public interface IApplicationProvider {

    /**
     * Init states as code-and-message pairs; every state except success (0) has a negative code.
     */
    Pair<Integer, String> STATUS_UNINIT = new Pair<>(-2, "sdk is uninit.");
    Pair<Integer, String> STATUS_INITING = new Pair<>(-1, "sdk is initing.");
    Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair<>(0, "sdk init success.");
    Pair<Integer, String> STATUS_INIT_TIMEOUT = new Pair<>(-901002, "sdk init failed, because of timeout.");

    Application getApplication();

    Activity getCurrentActivity();

    void initSdk(InitCallback initCallback);

    Pair<Integer, String> getInitResult();

}
