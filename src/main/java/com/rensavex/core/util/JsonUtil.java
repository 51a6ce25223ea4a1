/*
 * Thin wrappers over JSONObject's opt getters with fixed fallbacks, plus a conversion from a
 * string map to JSON text; a null json makes every getter throw NullPointerException.
 */
package com.rensavex.core.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * 读取 org.json 对象, 缺少或类型不符时给默认值 (""/0/false).
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        // opt coerces compatible values, so a numeric string such as "12" reads as 12.
        return json.optInt(key, defValue);
    }

    public static long getLong(JSONObject json, String key) {
        return json.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }

    public static String toJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
