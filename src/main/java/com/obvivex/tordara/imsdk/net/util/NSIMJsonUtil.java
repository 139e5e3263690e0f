package com.obvivex.tordara.imsdk.net.util;

import android.text.TextUtils;

import com.obvivex.tordara.imsdk.net.log.NSIMLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON util class.
 * 
 */
public class NSIMJsonUtil {

    private static final String TAG = "NSIMJsonUtil";

    /**
     * Check whether JSONObject contain key.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @return If contain, return true; else, false.
     */
    public static boolean containsKey(JSONObject jsonObject, String key) {
        // Throws NullPointerException on a null jsonObject; unlike the getters there is no guard.
        return jsonObject.has(key);
    }
    
    /**
     * Get boolean value from JSONObject, if catch some exception, return
     * false.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @return boolean value
     * @see #getBoolean(JSONObject, String, boolean)
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        return getBoolean(jsonObject, key, false);
    }
    
   
    /**
     * Get boolean value from JSONObject, if catch some exception, return
     * default value.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @param defaultValue
     *            default boolean value
     * @return boolean value
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            // org.json also accepts the strings "true"/"false" (case-insensitive) here; any other
            // type throws and yields defaultValue.
            return jsonObject.getBoolean(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get boolean value from JSONArray, if catch some exception, return
     * false.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @return boolean value
     * @see #getBoolean(JSONArray, int, boolean)
     */
    public static boolean getBoolean(JSONArray jsonArray, int index) {
        return getBoolean(jsonArray, index, false);
    }
    
    /**
     * Get boolean value from JSONArray, if catch some exception, return
     * default value.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @param defaultValue
     *            default boolean value
     * @return boolean value
     */
    public static boolean getBoolean(JSONArray jsonArray, int index, boolean defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            return jsonArray.getBoolean(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get int value from JSONObject, if catch some exception, return
     * Integer.MIN_VALUE.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @return int value
     * @see #getInt(JSONObject, String, int)
     */
    public static int getInt(JSONObject jsonObject, String key) {
        // Integer.MIN_VALUE marks "missing or unparsable", so callers must not treat it as a real
        // value; a stored MIN_VALUE cannot be told apart from a failure.
        return getInt(jsonObject, key, Integer.MIN_VALUE);
    }
    
    /**
     * Get int value from JSONObject, if catch some exception, return default value.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default int value
     * @return int value
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            // org.json converts numeric strings and truncates doubles, e.g. 3.9 reads as 3;
            // non-numeric values throw and fall back to defaultValue.
            return jsonObject.getInt(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get int value from JSONArray, if catch some exception, return
     * Integer.MIN_VALUE.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @return int value
     * @see #getInt(JSONArray, int, int)
     */
    public static int getInt(JSONArray jsonArray, int index) {
        return getInt(jsonArray, index, Integer.MIN_VALUE);
    }
    
    /**
     * Get int value from JSONArray, if catch some exception, return default
     * value.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @param defaultValue
     *            default int value
     * @return int value
     */
    public static int getInt(JSONArray jsonArray, int index, int defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            return jsonArray.getInt(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get long value from JSONObject, if catch some exception, return
     * Long.MIN_VALUE.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @return long value
     * @see #getLong(JSONObject, String, long)
     */
    public static long getLong(JSONObject jsonObject, String key) {
        // Long.MIN_VALUE is the failure marker, with the same ambiguity as the int variant.
        return getLong(jsonObject, key, Long.MIN_VALUE);
    }
    
    /**
     * Get long value from JSONObject, if catch some exception, return default value.
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default long value
     * @return long value
     */
    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            return jsonObject.getLong(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get long value from JSONArray, if catch some exception, return
     * Long.MIN_VALUE.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @return long value
     * @see #getLong(JSONArray, int, long)
     */
    public static long getLong(JSONArray jsonArray, int index) {
        return getLong(jsonArray, index, Long.MIN_VALUE);
    }
    
    /**
     * Get long value from JSONArray, if catch some exception, return default
     * value.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @param defaultValue
     *            default long value
     * @return long value
     */
    public static long getLong(JSONArray jsonArray, int index, long defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            return jsonArray.getLong(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get float value from JSONObject, if catch some exception, return Float.NaN.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @return float value
     * @see #getFloat(JSONObject, String, float)
     */
    public static float getFloat(JSONObject jsonObject, String key) {
        // NaN as failure marker: test with Float.isNaN, since NaN == NaN is false.
        return getFloat(jsonObject, key, Float.NaN);
    }
    
    /**
     * Get float value from JSONObject, if catch some exception, return default value.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default float value
     * @return float value
     */
    public static float getFloat(JSONObject jsonObject, String key, float defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            // org.json has no float getter, so the value is read as double and narrowed. Large
            // values can lose precision, e.g. 16777217 comes back as 16777216.0f.
            double dValue = jsonObject.getDouble(key);
            return (float) dValue;
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get float value from JSONArray, if catch some exception, return
     * Float.NaN.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @return float value
     * @see #getFloat(JSONArray, int, float)
     */
    public static float getFloat(JSONArray jsonArray, int index) {
        return getFloat(jsonArray, index, Float.NaN);
    }
    
    /**
     * Get float value from JSONArray, if catch some exception, return default
     * value.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @param defaultValue
     *            default float value
     * @return float value
     */
    public static float getFloat(JSONArray jsonArray, int index, float defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            double dValue = jsonArray.getDouble(index);
            return (float) dValue;
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get double value from JSONObject, if catch some exception, return Double.NaN.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @return double value
     * @see #getDouble(JSONObject, String, double)
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        // Double.NaN as failure marker: compare with Double.isNaN, not ==.
        return getDouble(jsonObject, key, Double.NaN);
    }
    
    /**
     * Get double value from JSONObject, if catch some exception, return default value.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default double value
     * @return double value
     */
    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            return jsonObject.getDouble(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get double value from JSONArray, if catch some exception, return
     * Double.NaN.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @return double value
     * @see #getDouble(JSONArray, int, double)
     */
    public static double getDouble(JSONArray jsonArray, int index) {
        return getDouble(jsonArray, index, Double.NaN);
    }
    
    /**
     * Get double value from JSONArray, if catch some exception, return default
     * value.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @param defaultValue
     *            default double value
     * @return double value
     */
    public static double getDouble(JSONArray jsonArray, int index, double defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            return jsonArray.getDouble(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Get string value from JSONObject, if catch some exception, return "".
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @return string value
     * @see #getString(JSONObject, String, String)
     */
    public static String getString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key, "");
    }
    
    /**
     * Get string value from JSONObject, if catch some exception, return default
     * value.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default string value
     * @return string value
     */
    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        // Starts from the default so a missing key or a failed lookup falls through to the same
        // "null" check as a real value.
        String temp = defaultValue;
        try {
            temp = jsonObject.getString(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, "key=" + key + ", " + e.getMessage());
        }
        // Keeps the value when it is empty or null, or when it is anything but the four-letter
        // text "null". Only the literal "null" (org.json turns JSON null into that text) is turned
        // into "". Note a caller's default of "null" also becomes "".
        if (!NSIMStringUtils.areNotEmpty(temp) || !temp.equals("null")) {
            return temp;
        }
        return "";
    }
    
    /**
     * Get string value from JSONArray, if catch some exception, return "".
     * @param jsonArray JSONArray instance
     * @param index index
     * @return string value
     * @see #getString(JSONArray, int, String)
     */
    public static String getString(JSONArray jsonArray, int index) {
        return getString(jsonArray, index, "");
    }
    
    /**
     * Get string value from JSONArray, if catch some exception, return default value.
     * @param jsonArray JSONArray instance
     * @param index index
     * @param defaultValue default string value
     * @return string value
     */
    public static String getString(JSONArray jsonArray, int index, String defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            return jsonArray.getString(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Get Object from JSONObject, if catch some exception, return null.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @return Object
     * @see #getObject(JSONObject, String, Object)
     */
    public static Object getObject(JSONObject jsonObject, String key) {
        return getObject(jsonObject, key, null);
    }

    /**
     * Get Object from JSONObject, if catch some exception, return default value.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default Object value
     * @return Object
     */
    public static Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
        // No null guard here, unlike the other getters: a null jsonObject throws
        // NullPointerException, which the catch turns into defaultValue after logging.
        try {
            return jsonObject.get(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Get JSONObject value from JSONObject, if catch some exception, return
     * null.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @return JSONObject
     * @see #getJSONObject(JSONObject, String, JSONObject)
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        return getJSONObject(jsonObject, key, null);
    }

    /**
     * Get JSONObject value from JSONObject, if catch some exception, return
     * default value.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param defaultValue default JSONObject value
     * @return JSONObject
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            return jsonObject.getJSONObject(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Get JSONObject value from JSONArray, if catch some exception, return
     * null.
     * 
     * @param jsonArray
     *            JSONArray instance
     * @param index
     *            index
     * @return JSONObject
     * @see #getJSONObject(JSONArray, int, JSONObject)
     */
    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        return getJSONObject(jsonArray, index, null);
    }

    /**
     * Get JSONObject value from JSONArray, if catch some exception, return
     * default value.
     * 
     * @param jsonArray JSONArray instance
     * @param index index
     * @param defaultValue default JSONObject value
     * @return JSONObject
     */
    public static JSONObject getJSONObject(JSONArray jsonArray, int index, JSONObject defaultValue) {
        // A null jsonArray is handled the same way, through the caught NullPointerException rather
        // than an explicit check, so it still logs a warning.
        try {
            return jsonArray.getJSONObject(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Get JSONArray from JSONObject, if catch some exception, return null.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @return JSONArray
     * @see #getJSONArray(JSONObject, String, JSONArray)
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        return getJSONArray(jsonObject, key, null);
    }
    
    /**
     * Get JSONArray from JSONObject, if catch some exception, return default
     * value.
     * 
     * @param jsonObject
     *            JSONObject instance
     * @param key
     *            JSON key
     * @param defaultValue
     *            default JSONArray value
     * @return JSONArray
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        
        try {
            return jsonObject.getJSONArray(key);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Get JSONArray from JSONArray, if catch some exception, return null.
     * 
     * @param jsonArray JSONArray instance
     * @param index index
     * @return JSONArray
     * @see #getJSONArray(JSONArray, int, JSONArray)
     */
    public static JSONArray getJSONArray(JSONArray jsonArray, int index) {
        return getJSONArray(jsonArray, index, null);
    }

    /**
     * Get JSONArray from JSONArray, if catch some exception, return default
     * value.
     * 
     * @param jsonArray JSONArray instance
     * @param index index
     * @param defaultValue default JSONArray value
     * @return JSONArray
     */
    public static JSONArray getJSONArray(JSONArray jsonArray, int index, JSONArray defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        
        try {
            return jsonArray.getJSONArray(index);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * Boolean type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value boolean value
     */
    public static void putBoolean(JSONObject jsonObject, String key, boolean value) {
        // A null jsonObject throws NullPointerException, which is caught and only logged, so the
        // put is silently dropped.
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Int type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value int value
     */
    public static void putInt(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }

    
    /**
     * Long type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value long value
     */
    public static void putLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }
    
    /**
     * Float type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value float value
     */
    public static void putFloat(JSONObject jsonObject, String key, float value) {
        // Widened to double because JSONObject.put has no float overload; the stored number is the
        // float's exact double value, e.g. 0.1f is stored as 0.10000000149011612.
        double dValue = value;
        try {
            // put throws JSONException for NaN or infinite values; that is caught and logged,
            // leaving the key unchanged.
            jsonObject.put(key, dValue);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }
    
    /**
     * Double type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value double value
     */
    public static void putDouble(JSONObject jsonObject, String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }
    
    /**
     * String type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value string value
     */
    public static void putString(JSONObject jsonObject, String key, String value) {
        try {
            // Putting a null value removes the key under org.json rules, rather than storing JSON
            // null.
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }
    
    /**
     * JSONObject type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value JSONObject value
     */
    public static void putJsonObject(JSONObject jsonObject, String key, JSONObject value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }
    
    /**
     * Object type to JSONObject.
     * 
     * @param jsonObject JSONObject instance
     * @param key JSON key
     * @param value Object value
     */
    public static void putObject(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
        }
    }
    
    /**
     * JSON string to JSONObject.
     * 
     * @param json The string of json object.
     * @return JSONObject instance.
     */
    public static JSONObject string2JsonObject(String json) {
        return string2JsonObject(json, null, null);
    }
    
    /**
     * JSON string to JSONObject, when contain some exception, output msg.
     * If msg is empty, the exception message is logged instead.
     * 
     * @param json The string of json object.
     * @param msg The output msg.
     * @return JSONObject instance.
     * @see #string2JsonObject(String, String, String) 
     */
    public static JSONObject string2JsonObject(String json, String msg) {
        return string2JsonObject(json, null, msg);
    }
    
    /**
     * JSON string to JSONObject, when contain some exception, output msg.
     * If msg is empty, the exception message is logged instead.
     * 
     * @param json The string of json object.
     * @param tag The tag of method. It is unrelated to the return value.
     * @param msg The output msg.
     * @return JSONObject instance.
     */
    public static JSONObject string2JsonObject(String json, String tag, String msg) {
        try {
            // Empty or null input gives an empty object with no log, so callers cannot tell "no
            // data" from "{}".
            if (TextUtils.isEmpty(json)) {
                return new JSONObject();
            }
            return new JSONObject(json);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            
            boolean tagEmpty = TextUtils.isEmpty(tag);
            boolean msgEmpty = TextUtils.isEmpty(msg);
            // Log choice: the caller's msg replaces the exception text when given, and the tag is
            // prefixed when given.
            if (tagEmpty && msgEmpty) {
                NSIMLog.w(TAG, e.getMessage());
            } else if (tagEmpty) {
                NSIMLog.w(TAG, msg);
            } else if (msgEmpty) {
                NSIMLog.w(TAG, "tag=" + tag + ", " + e.getMessage());
            } else {
                NSIMLog.w(TAG, "tag=" + tag + ", " + msg);
            }
            
            return jsonObject;
        }
    }
    
    /**
     * JSON string to JSONArray.  
     * If json is empty, don't output log.
     * 
     * @param json The string of json array. 
     * @return JSONArray instance.
     */
    public static JSONArray string2JsonArray(String json) {
        // As in string2JsonObject, empty input yields an empty array without logging; malformed
        // input yields an empty array with a warning.
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            NSIMLog.w(TAG, e.getMessage());
            return new JSONArray();
        }
    }
    
    /**
     * Converts a JSON object's top-level entries into a string map; never returns null.
     */
    public static Map<String, String> json2Map(String json) {
        Map<String, String> map = new HashMap<>();
        // Only null is caught here; empty or malformed text reaches string2JsonObject and gives an
        // empty map.
        if (json == null) {
            return map;
        }

        JSONObject jsonObject = string2JsonObject(json);

        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Every value is flattened to a string: nested objects become their JSON text and JSON
            // null becomes "".
            map.put(key, getString(jsonObject, key));
        }

        return map;
    }
}
