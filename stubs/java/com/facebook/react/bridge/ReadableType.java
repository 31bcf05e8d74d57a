/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. The type of a JavaScript value.
 */
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
