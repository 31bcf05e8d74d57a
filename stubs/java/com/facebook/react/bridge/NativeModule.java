/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. A Java module that JavaScript
 * reaches by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
