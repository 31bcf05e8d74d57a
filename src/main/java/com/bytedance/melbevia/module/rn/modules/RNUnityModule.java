/*
 * Bridges calls from an RN page's JavaScript into the game. React Native finds the module by the
 * name getName returns, and each sendMessageToUnity call is logged and then forwarded through
 * RNService.notifyGame.
 */
package com.bytedance.melbevia.module.rn.modules;

import com.bytedance.melbevia.module.rn.RNService;
import com.bytedance.melbevia.module.rn.api.model.UnityMessage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

import g.optional.rn.RnCallLog;

/**
 * What a page's JavaScript tells the game: sendMessageToUnity(action, message, params) reaches the
 * game's IUnityNotificationListeners (RNService.registerRNUnityNotificationListener) as a
 * UnityMessage.
 */
public class RNUnityModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "RNUnityModule";

    public RNUnityModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module under this exact name, so changing it breaks every page
        // that calls it.
        return MODULE_NAME;
    }

    @ReactMethod
    public void sendMessageToUnity(String action, String message, ReadableMap params) {
        RnCallLog.received(getName() + "-sendMessageToUnity", action);
        // A missing params map stays null rather than becoming empty, so listeners must handle
        // null params.
        RNService.notifyGame(new UnityMessage(action, message, params != null ? params.toHashMap() : null));
    }
}
