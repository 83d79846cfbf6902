// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// builds the bridge's maps and arrays, and turns plain Java maps, lists and arrays into them
// (what the bridge does with the JavaScript's objects).
package com.facebook.react.bridge;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        WritableMap map = createMap();
        if (objects != null) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                put(map, entry.getKey(), fromJava(entry.getValue()));
            }
        }
        return map;
    }

    /**
     * Turns a Java value into what the bridge carries: maps become WritableMaps, lists and arrays
     * WritableArrays; other values (numbers, strings, callbacks...) stay as they are.
     */
    public static Object fromJava(Object value) {
        if (value instanceof Map) {
            //noinspection unchecked
            return makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List || (value != null && value.getClass().isArray())) {
            JavaOnlyArray array = new JavaOnlyArray();
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    array.add(fromJava(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.add(fromJava(Array.get(value, i)));
                }
            }
            return array;
        }
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof ReadableMap) {
            map.putMap(key, (ReadableMap) value);
        } else if (value instanceof ReadableArray) {
            map.putArray(key, (ReadableArray) value);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            map.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else {
            map.putString(key, String.valueOf(value));
        }
    }
}
