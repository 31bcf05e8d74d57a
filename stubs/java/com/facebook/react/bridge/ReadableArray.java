/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. A JavaScript array as native
 * code reads it.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ArrayList<Object> toArrayList();
}
