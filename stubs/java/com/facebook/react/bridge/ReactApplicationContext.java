/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. The context of one React
 * instance: its activity, and the JavaScript modules native code calls. With no JavaScript engine,
 * what native code sends to JavaScript (device events) is kept in order, where a run or a test
 * reads it (jsEvents(): each an array of event name and data).
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;
    private final List<Object[]> jsEvents = new ArrayList<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no JavaScript module " + jsInterface.getName());
        }
        return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) -> {
            synchronized (jsEvents) {
                jsEvents.add(new Object[]{eventName, data});
            }
        };
    }

    public List<Object[]> jsEvents() {
        synchronized (jsEvents) {
            return new ArrayList<>(jsEvents);
        }
    }
}
