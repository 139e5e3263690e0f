package com.obvivex.tordara.base.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.log.NSLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant wrappers around org.json. Failed reads log the error and return the default
 * instead of throwing.
 */
public class NSJsonUtil {

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        boolean ret = defaultValue;
        try {
            ret = json.getBoolean(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    /**
     * A missing or unparsable value reads as Integer.MIN_VALUE, as in the other JSON helpers.
     */
    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, Integer.MIN_VALUE);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        int ret = defaultValue;
        try {
            ret = json.getInt(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        long ret = defaultValue;
        try {
            ret = json.getLong(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        String ret = defaultValue;
        try {
            // org.json coerces non-string values here, so a number 5 comes back as "5".
            ret = json.getString(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static String getString(JSONArray list, int index) {
        if (list == null) {
            return null;
        }
        String ret = null;
        try {
            ret = list.getString(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        JSONObject ret = null;
        try {
            ret = json.getJSONObject(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static JSONObject getJSONObject(JSONArray list, int index) {
        if (list == null) {
            return null;
        }
        JSONObject ret = null;
        try {
            ret = list.getJSONObject(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        JSONArray ret = null;
        try {
            ret = json.getJSONArray(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    /**
     * A null value removes the key, as org.json's put does.
     */
    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    public static void putObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    /**
     * Never returns null: empty or invalid text gives an empty object.
     */
    public static JSONObject string2JsonObject(String jsonString) {
        return string2JsonObject(jsonString, null);
    }

    /**
     * As above; the method name, when given, is what gets logged on a parse failure.
     */
    public static JSONObject string2JsonObject(String jsonString, String method) {
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {
            NSLog.e(TextUtils.isEmpty(method) ? e.getMessage() : method);
            return new JSONObject();
        }
    }

    /**
     * Empty or invalid text gives an empty array.
     */
    public static JSONArray string2JsonArray(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(jsonString);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return new JSONArray();
        }
    }

    /**
     * Serialises a bean with fastjson (public fields and getters); null fields are left out.
     */
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
