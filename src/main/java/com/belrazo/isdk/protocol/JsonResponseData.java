package com.belrazo.isdk.protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant reader over a JSONObject: a null key or content yields false, 0, null or an empty
 * list rather than throwing.
 */
public class JsonResponseData {

    private JSONObject mContent;

    /**
     * @param content the JSON object to read values from.
     */
    public JsonResponseData(JSONObject content) {
        mContent = content;
    }

    /**
     * Check if specific key exist.
     *
     * @return true if exist.
     */
    public boolean hasKey(String key) {
        return key != null && mContent != null && mContent.has(key);
    }

    /**
     * Get the Boolean value with the given key.
     *
     * @param key the key of the wanted data.
     * @return the boolean result.
     */
    public boolean boolValueWithKey(String key) {
        if (key != null && mContent != null) {
            // Missing or unconvertible values fall back to false, 0 or null, so callers cannot
            // tell absent from a real default.
            return mContent.optBoolean(key, false);
        }
        return false;
    }

    /**
     * Get the String value with the given key.
     *
     * @param key the key of the wanted data.
     * @return the String result.
     */
    public String stringValueWithKey(String key) {
        if (key != null && mContent != null) {
            return mContent.optString(key, null);
        }
        return null;
    }

    /**
     * Get the long value with the given key.
     *
     * @param key the key of the wanted data.
     * @return the long result.
     */
    public long longValueWithKey(String key) {
        if (key != null && mContent != null) {
            return mContent.optLong(key, 0);
        }
        return 0;
    }

    /**
     * Get the int value with the given key.
     *
     * @param key the key of the wanted data.
     * @return the int result.
     */
    public int intValueWithKey(String key) {
        if (key != null && mContent != null) {
            return mContent.optInt(key, 0);
        }
        return 0;
    }

    /**
     * Get the double value with the given key.
     *
     * @param key the key of the wanted data.
     * @return the double result.
     */
    public double doubleValueWithKey(String key) {
        if (key != null && mContent != null) {
            return mContent.optDouble(key, 0);
        }
        return 0;
    }

    /**
     * Get the {@link JsonResponseData} array with the given key.
     * <br>Generally this method is the best choice when we get some array of objects.
     * eg.
     * {@code
     * {"code" : "RESPONSE_SUCCESS", "error":[],"data":{"type":"binders","binders":[
     * {"name": "goodjob", "id":"b3b5afb4a4a95c84547af2378c3842bsdf"},
     * {"name": "buick", "id":"b3b5afb4a4a95c84547af2378c3852cccf"}
     * ]}}
     *}
     * @param key the key of the array data.
     * @return ArrayList of the {@link JsonResponseData}.
     */
    public List<JsonResponseData> datasWithKey(String key) {
        // Never returns null; entries that are not JSON objects are skipped, so the list can be
        // shorter than dataSizeWithKey reports.
        List<JsonResponseData> lst = new ArrayList<>();
        if (key != null && mContent != null) {
            JSONArray data = mContent.optJSONArray(key);
            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject jsonObject = data.optJSONObject(i);
                    if (jsonObject != null)
                        lst.add(new JsonResponseData(jsonObject));
                }
            }
        }
        return lst;
    }

    /**
     * Get String value array with the given key.
     * <br>Generally this method is the best choice when we get string array.
     * eg.
     * {@code
     * {"code" : "RESPONSE_SUCCESS", "error":[],"data":{"type":"binders","binders":[
     * "b3b5afb4a4a95c84547af2378c384213",
     * "b3b5afb4a4a95c84547af2378c3842dd",
     * "b3b5afb4a4a95c84547af2378c384253",
     * "b3b5afb4a4a95c84547af2378c384263"
     * ]}}
     *}
     * @param key the key of the array data.
     * @return ArrayList of the {@link String}.
     */
    public List<String> stringArrayValueWithKey(String key) {
        List<String> lst = new ArrayList<>();
        if (key != null && mContent != null) {
            JSONArray data = mContent.optJSONArray(key);
            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    // Unlike the other getters, a missing element becomes an empty string, not
                    // null.
                    lst.add(data.optString(i));
                }
            }
        }
        return lst;
    }

    /**
     * Get the count of the array data with the given key.
     * <br>Generally this method is the best choice when we get some array of objects.
     *
     * @param key the key of the array data.
     * @return the count of the array.
     */
    public int dataSizeWithKey(String key) {
        if (key != null && mContent != null) {
            JSONArray data = mContent.optJSONArray(key);
            if (data != null) {
                // Counts every element, including ones that datasWithKey would skip.
                return data.length();
            }
        }
        return 0;
    }

    /**
     * Get the {@link JsonResponseData} with the given key.
     *
     * @param key the key of the data.
     * @return {@link JsonResponseData}.
     */
    public JsonResponseData dataWithKey(String key) {
        if (key != null && mContent != null) {
            JsonResponseData ret = null;
            JSONObject jsonObject = mContent.optJSONObject(key);
            if (jsonObject != null)
                ret = new JsonResponseData(jsonObject);
            return ret;
        }
        return null;
    }

    /**
     * get all keys.
     *
     * @return the all keys.
     */
    public List<String> getKeys() {
        // Returns null only when content is null; otherwise a fresh list in the iterator's order.
        if (mContent == null)
            return null;
        Iterator<String> it = mContent.keys();

        List<String> keys = new ArrayList<>();
        while (it.hasNext())
            keys.add(it.next());
        return keys;
    }
}
