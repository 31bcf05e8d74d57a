/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. The JavaScript promise a
 * native method settles.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
