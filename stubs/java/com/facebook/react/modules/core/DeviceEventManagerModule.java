/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. The JavaScript side of device
 * events.
 */
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
