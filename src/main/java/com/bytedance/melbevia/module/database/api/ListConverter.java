/*
 * Room calls these static pairs to turn a List<Integer> or a List<String> field into one text
 * column and back.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list in one text column as its JSON array; null stays null.
 */
public class ListConverter {

    @TypeConverter
    public static List<Integer> stringToIntegerList(String data) {
        if (data == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson yields
        // Integer elements instead of its default Double for JSON numbers.
        return new Gson().fromJson(data, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String integerListToString(List<Integer> list) {
        if (list == null) {
            return null;
        }
        // A list [1, 2] is stored as the text "[1,2]".
        return new Gson().toJson(list);
    }

    @TypeConverter
    public static List<String> stringToStringList(String data) {
        if (data == null) {
            return null;
        }
        return new Gson().fromJson(data, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String stringListToString(List<String> list) {
        if (list == null) {
            return null;
        }
        return new Gson().toJson(list);
    }
}
