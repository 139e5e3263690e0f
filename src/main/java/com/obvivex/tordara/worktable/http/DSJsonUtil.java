package com.obvivex.tordara.worktable.http;

import android.text.TextUtils;

import com.obvivex.tordara.base.log.NSLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-tolerant wrappers around org.json. Failed reads log the error and return the default
 * instead of throwing.
 */
public class DSJsonUtil {

    /**
     * 判断Json对象是否存在某个key
     *
     * @param json
     * @param key
     * @return
     */
    public static boolean containsKey(JSONObject json, String key) {
        return json.has(key);
    }

    /**
     * 取boolean值
     *
     * @param json
     * @param key
     * @return
     */
    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    /**
     * 取boolean值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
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
     * 取boolean值
     *
     * @param list
     * @param index
     * @return
     */
    public static boolean getBoolean(JSONArray list, int index) {
        return getBoolean(list, index, false);
    }

    /**
     * 取boolean值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean(JSONArray list, int index, boolean defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        boolean ret = defaultValue;
        try {
            ret = list.getBoolean(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取int值
     *
     * @param json
     * @param key
     * @return
     */
    public static int getInt(JSONObject json, String key) {
        // Integer.MIN_VALUE is the "absent" marker, so callers cannot tell it apart from a stored
        // value of MIN_VALUE.
        return getInt(json, key, Integer.MIN_VALUE);
    }

    /**
     * 取int值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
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


    /**
     * 取int值
     *
     * @param list
     * @param index
     * @return
     */
    public static int getInt(JSONArray list, int index) {
        return getInt(list, index, Integer.MIN_VALUE);
    }

    /**
     * 取int值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static int getInt(JSONArray list, int index, int defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        int ret = defaultValue;
        try {
            ret = list.getInt(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取long值
     *
     * @param json
     * @param key
     * @return
     */
    public static long getLong(JSONObject json, String key) {
        // Long.MIN_VALUE is the "absent" marker, as with getInt.
        return getLong(json, key, Long.MIN_VALUE);
    }

    /**
     * 取long值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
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


    /**
     * 取long值
     *
     * @param list
     * @param index
     * @return
     */
    public static long getLong(JSONArray list, int index) {
        return getLong(list, index, Long.MIN_VALUE);
    }

    /**
     * 取long值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static long getLong(JSONArray list, int index, long defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        long ret = defaultValue;
        try {
            ret = list.getLong(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取float值
     *
     * @param json
     * @param key
     * @return
     */
    public static float getFloat(JSONObject json, String key) {
        // NaN marks absence; check it with Float.isNaN, because NaN never equals itself.
        return getFloat(json, key, Float.NaN);
    }

    /**
     * 取float值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        float ret = defaultValue;
        try {
            // The value is narrowed from double, so large or precise numbers lose precision.
            ret = (float) json.getDouble(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取float值
     *
     * @param list
     * @param index
     * @return
     */
    public static float getFloat(JSONArray list, int index) {
        return getFloat(list, index, Float.NaN);
    }

    /**
     * 取float值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static float getFloat(JSONArray list, int index, float defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        float ret = defaultValue;
        try {
            ret = (float) list.getDouble(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取double值
     *
     * @param json
     * @param key
     * @return
     */
    public static double getDouble(JSONObject json, String key) {
        // NaN marks absence; check it with Double.isNaN.
        return getDouble(json, key, Double.NaN);
    }

    /**
     * 取double值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static double getDouble(JSONObject json, String key, double defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        double ret = defaultValue;
        try {
            ret = json.getDouble(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取double值
     *
     * @param list
     * @param index
     * @return
     */
    public static double getDouble(JSONArray list, int index) {
        return getDouble(list, index, Double.NaN);
    }

    /**
     * 取double值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static double getDouble(JSONArray list, int index, double defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        double ret = defaultValue;
        try {
            ret = list.getDouble(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取String值
     *
     * @param json
     * @param key
     * @return
     */
    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    /**
     * 取String值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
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


    /**
     * 取String值
     *
     * @param list
     * @param index
     * @return
     */
    public static String getString(JSONArray list, int index) {
        return getString(list, index, null);
    }

    /**
     * 取String值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static String getString(JSONArray list, int index, String defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        String ret = defaultValue;
        try {
            ret = list.getString(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取Object值
     *
     * @param json
     * @param key
     * @return
     */
    public static Object getObject(JSONObject json, String key) {
        return getObject(json, key, null);
    }

    /**
     * 取Object值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static Object getObject(JSONObject json, String key, Object defaultValue) {
        // Unlike the other readers, there is no null check here; a null json is caught by the
        // catch block and yields the default.
        Object ret = defaultValue;
        try {
            ret = json.get(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取JsonObject值
     *
     * @param json
     * @param key
     * @return
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getJSONObject(json, key, null);
    }

    /**
     * 取JsonObject值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        JSONObject ret = defaultValue;
        try {
            ret = json.getJSONObject(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取JsonObject值
     *
     * @param list
     * @param index
     * @return
     */
    public static JSONObject getJSONObject(JSONArray list, int index) {
        return getJSONObject(list, index, null);
    }

    /**
     * 取JsonObject值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static JSONObject getJSONObject(JSONArray list, int index, JSONObject defaultValue) {
        // There is no null guard; a null list is caught and the default is returned.
        JSONObject ret = defaultValue;
        try {
            ret = list.getJSONObject(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取JsonArray值
     *
     * @param json
     * @param key
     * @return
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getJSONArray(json, key, null);
    }


    /**
     * 取JsonArray值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        JSONArray ret = defaultValue;
        try {
            ret = json.getJSONArray(key);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * 取JsonArray值
     *
     * @param list
     * @param index
     * @return
     */
    public static JSONArray getJSONArray(JSONArray list, int index) {
        return getJSONArray(list, index, null);
    }


    /**
     * 取JsonArray值
     *
     * @param list
     * @param index
     * @param defaultValue
     * @return
     */
    public static JSONArray getJSONArray(JSONArray list, int index, JSONArray defaultValue) {
        if (list == null) {
            return defaultValue;
        }
        JSONArray ret = defaultValue;
        try {
            ret = list.getJSONArray(index);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
        return ret;
    }


    /**
     * JsonObject添加 boolean值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 int值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putInt(JSONObject json, String key, int value) {

        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 long值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putLong(JSONObject json, String key, long value) {

        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 float值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putFloat(JSONObject json, String key, float value) {
        try {
            // The float is widened to double before storing, so 0.1f is stored as about
            // 0.10000000149.
            json.put(key, (double) value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    /**
     * JsonObject添加 double值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putDouble(JSONObject json, String key, double value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 String值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 JSONObject值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 JSONArray值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    /**
     * JsonObject添加 Object值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void putObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    /**
     * 将String转换成JsonObject
     *
     * @param jsonString
     * @return
     */
    public static JSONObject string2JsonObject(String jsonString) {
        return string2JsonObject(jsonString, null, null);
    }

    /**
     * 将String转换成JsonObject
     *
     * @param jsonString
     * @param method
     * @return
     */
    public static JSONObject string2JsonObject(String jsonString, String method) {
        return string2JsonObject(jsonString, null, method);
    }

    /**
     * 将String转换成JsonObject
     *
     * @param jsonString
     * @param tag
     * @param method
     * @return
     */
    public static JSONObject string2JsonObject(String jsonString, String tag, String method) {
        // Never returns null: empty or invalid text gives an empty object. The tag and method only
        // choose what gets logged on a parse failure.
        JSONObject jsonObj;
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return new JSONObject();
            }
            jsonObj = new JSONObject(jsonString);
        } catch (Exception e) {
            jsonObj = new JSONObject();
            boolean isTagEmpty = TextUtils.isEmpty(tag);
            boolean isMethodEmpty = TextUtils.isEmpty(method);
            if (isTagEmpty && isMethodEmpty) {
                NSLog.e(e.getMessage());
            } else {
                if (isTagEmpty) {
                    NSLog.e(method);
                } else if (isMethodEmpty) {
                    NSLog.e(e.getMessage());
                } else {
                    NSLog.e(method);
                }
            }
        }
        return jsonObj;
    }

    /**
     * 将String转换成JsonArray
     *
     * @param jsonString
     * @return
     */
    public static JSONArray string2JsonArray(String jsonString) {
        JSONArray jsonObj;
        // Empty input gives an empty array; invalid text also gives an empty array and is logged.
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONArray();
        }
        try {
            jsonObj = new JSONArray(jsonString);
        } catch (Exception e) {
            jsonObj = new JSONArray();
            NSLog.e(e.getMessage());
        }
        return jsonObj;
    }

    /**
     * json to map
     *
     * @param json
     * @return
     */
    public static Map<String, String> json2Map(String json) {
        // A null string gives an empty map, and text that does not parse does the same.
        Map<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        JSONObject o = string2JsonObject(json);
        Iterator ite = o.keys();
        while (ite.hasNext()) {
            String key = (String) ite.next();
            String value = getString(o, key);
            map.put(key, value);
        }
        return map;
    }


    /**
     * json to map
     *
     * @param o
     * @return
     */
    public static HashMap<String, String> json2Map(JSONObject o) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null object is not handled and throws.
        Iterator ite = o.keys();
        while (ite.hasNext()) {
            String key = (String) ite.next();
            String value = getString(o, key);
            map.put(key, value);
        }
        return map;
    }


    /**
     * JsonArray装成StringArray
     *
     * @return
     */
    public static String[] toStringArray(JSONArray arr) {
        // A null or empty array returns null, not an empty array.
        if (arr == null || arr.length() == 0) {
            return null;
        }
        int length = arr.length();
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            try {
                result[i] = arr.getString(i);
            } catch (JSONException e) {
                NSLog.e(e.getMessage());
                // An element that cannot be read becomes "" so the array keeps its length and
                // order.
                result[i] = "";
            }
        }
        return result;
    }

    /**
     * JsonArray装成intArray
     *
     * @return
     */
    public static int[] toIntArray(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;
        }
        int length = arr.length();
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            try {
                result[i] = arr.getInt(i);
            } catch (JSONException e) {
                // An element that cannot be read becomes -1, which cannot be told apart from a
                // real -1.
                result[i] = -1;
                NSLog.e(e.getMessage());
            }
        }
        return result;
    }

}
