/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. A native module with the
 * context of the React instance that made it.
 */
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /** The activity the React instance shows in (null when none is resumed). */
    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
