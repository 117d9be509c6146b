/* Stand-in for the shared library's com.fanzhou.common.JsonHelper (not served by any registry): an object's fields as JSON. */
package com.fanzhou.common;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    /** The object's instance fields (numbers, booleans, strings, nested objects) as a JSON object. */
    public String toJson(Object object) {
        return toJsonObject(object).toString();
    }

    private JSONObject toJsonObject(Object object) {
        JSONObject json = new JSONObject();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    boolean plain = value == null || value instanceof Number || value instanceof Boolean
                            || value instanceof CharSequence || value instanceof Character;
                    json.put(field.getName(), value == null ? JSONObject.NULL : plain ? value : toJsonObject(value));
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return json;
    }
}
