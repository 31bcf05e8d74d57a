/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. A JavaScript array held in
 * Java (maps and lists inside it read as JavaOnlyMap and JavaOnlyArray).
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JavaOnlyArray implements ReadableArray {
    private final List<Object> values = new ArrayList<>();

    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : list) {
            array.values.add(JavaOnlyMap.wrap(value));
        }
        return array;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(JavaOnlyMap.unwrap(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
