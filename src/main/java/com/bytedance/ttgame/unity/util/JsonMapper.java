/*
 * Converts Java objects, maps, lists and arrays into org.json values by reflection. The object
 * overload walks the fields declared on the runtime class and sorts each non-null value by kind.
 * Strings and boxed primitives are stored directly, lists and arrays become JSONArray, and maps
 * become a nested JSONObject. Anything else recurses as an object. The overloads call each other
 * to handle nesting, and null values are dropped at every level.
 */
package com.bytedance.ttgame.unity.util;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {
    private JsonMapper() {
    }

    public static JSONObject toJson(Object object) {
        if (object == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        Class<?> c = object.getClass();
        // getDeclaredFields returns only the fields declared on this class, not inherited ones,
        // and it includes static fields, so constants are serialised too.
        Field[] fs = c.getDeclaredFields();
        for (Field f : fs) {
            if (f == null) {
                continue;
            }

            // Needed to read private fields. Without it f.get throws IllegalAccessException, which
            // is caught, and the field is skipped.
            f.setAccessible(true);
            try {
                Object value = f.get(object);
                if (value != null) {
                    if (isBasicData(value)) {
                        json.put(f.getName(), value);
                    } else if (value instanceof List) {
                        json.put(f.getName(), toJson((List) value));
                    } else if (value instanceof Map) {
                        json.put(f.getName(), toJson((Map) value));
                    } else if (value instanceof Enum) {
                        json.put(f.getName(), ((Enum<?>) value).name());
                    } else if (value.getClass().isArray()) {
                        // Object arrays recurse element by element. Primitive arrays such as int[]
                        // go to the JSONArray constructor that accepts an array object.
                        json.put(f.getName(), value instanceof Object[]
                                ? toJson((Object[]) value) : new JSONArray(value));
                    } else {
                        // Any other value, such as a nested plain object, becomes a nested
                        // JSONObject built from its own fields.
                        json.put(f.getName(), toJson(value));
                    }
                }
            } catch (IllegalArgumentException | IllegalAccessException | JSONException e) {
                // A failure on one field is printed and skipped, and the remaining fields are
                // still written.
                e.printStackTrace();
            }
        }

        return json;
    }

    public static JSONObject toJson(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry == null) {
                continue;
            }

            try {
                Object value = entry.getValue();
                // null values are skipped, as for object fields
                if (value == null) {
                    continue;
                }
                if (isBasicData(value)) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof List) {
                    json.put(entry.getKey(), toJson((List) value));
                } else if (value instanceof Map) {
                    json.put(entry.getKey(), toJson((Map) value));
                } else if (value.getClass().isArray()) {
                    json.put(entry.getKey(), toJson((Object[]) value));
                } else {
                    json.put(entry.getKey(), toJson(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    public static JSONArray toJson(List<?> list) {
        // The list is converted through toArray, so a null list throws here before the array
        // overload's null check is reached.
        return toJson(list.toArray());
    }

    public static JSONArray toJson(Object[] objects) {
        if (objects == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        // Null elements are skipped, so the result can be shorter than the input; for example [1,
        // null, "a"] becomes [1,"a"].
        for (Object object : objects) {
            if (object == null) {
                continue;
            }

            if (isBasicData(object)) {
                array.put(object);
            } else if (object instanceof List) {
                array.put(toJson((List) object));
            } else if (object instanceof Map) {
                array.put(toJson((Map) object));
            } else {
                array.put(toJson(object));
            }
        }

        return array;
    }

    /**
     * Only String, Character, Boolean and the boxed integer and floating types count as basic, and
     * these go into JSON unchanged. Other Number types, such as BigDecimal, fall through to the
     * object branch.
     */
    private static boolean isBasicData(Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof String ||
            object instanceof Integer ||
            object instanceof Boolean ||
            object instanceof Character ||
            object instanceof Byte ||
            object instanceof Short ||
            object instanceof Long ||
            object instanceof Float ||
            object instanceof Double) {
            return true;
        } else {
            return false;
        }
    }
}
