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

    /** The object's own instance fields (numbers, booleans, strings) as a JSON object. */
    public String toJson(Object object) {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    json.put(field.getName(), JSONObject.wrap(field.get(object)));
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return json.toString();
    }
}
