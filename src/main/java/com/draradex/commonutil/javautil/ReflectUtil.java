/*
 * Flattens an object's instance fields into a map from field name to value.
 */
package com.draradex.commonutil.javautil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * 对象的字段转为 Map（字段名 -> 值），静态字段除外
     */
    public static Map<String, Object> toMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Walks from the runtime class up to, but not including, Object; a null obj throws
        // NullPointerException here.
        for (Class<?> cls = obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Subclass fields are read first, so a name shadowed in a superclass keeps the
                // subclass value, e.g. B extends A with id in both gives B's id; synthetic fields,
                // such as an inner class's outer reference, are left out.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    map.put(field.getName(), field.get(obj));
                } catch (IllegalAccessException e) {
                    // A field that can't be read is logged and left out of the map.
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
