/*
 * Serializes any object to text with Gson and parses that text back into a JSONObject. If the text
 * is not a JSON object, JSONObject throws and an empty object is returned. For example, a null
 * argument serializes to "null", which gives an empty object.
 */
package com.lordara.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象转 JSONObject（经 Gson 序列化）
 */
public class JsonUtils {

    public static JSONObject toJson(Object obj) {
        try {
            return new JSONObject(GsonFactory.create().toJson(obj));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
