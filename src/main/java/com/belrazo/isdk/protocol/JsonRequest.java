/*
 * Builds one JSON request step by step. The constructor and setType store the request type under
 * "type", and the other setters copy their values into the same JSONObject under fixed keys.
 * Option and data setters create the nested "options" or "data" object on first use and add to it
 * on later calls. addFilter appends to a "filters" array, and toString serializes whatever has
 * been set so far. Each JSONException is printed and swallowed, so a failed put leaves the request
 * as it was.
 */
package com.belrazo.isdk.protocol;

import android.os.Build;

import com.belrazo.isdk.util.TextUtils;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request
 */
public class JsonRequest {

    /**
     * Sentinel whose equals is true for itself or null. wrap returns it unchanged instead of
     * converting it.
     */
    public static final Object NULL = new Object() {

        @Override
        public boolean equals(Object o) {
            return o == this || o == null;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    /**
     * The single JSON tree that every setter writes into and toString serializes. The m-prefixed
     * fields only keep copies for the getters.
     */
    private JSONObject mContent = new JSONObject();
    private String mRequestType;
    private String mRequestId;
    private String mObjectId;
    private String mItemId;
    private boolean mIsSubscribed;
    private boolean mIsSilent;
    private boolean mIsReportProgress;

    /**
     * Unlike setType, the type is stored here without the empty check.
     */
    public JsonRequest(String type) {
        mRequestType = type;
        try {
            mContent.put("type", mRequestType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setType(String type) {
        // The check runs before any field or JSON key changes, so a rejected type leaves the
        // previous "type" in place.
        if (TextUtils.isEmpty(type)) {
            throw new InvalidParameterException("type must not be null");
        }
        mRequestType = type;

        try {
            mContent.put("type", mRequestType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getType() {
        return mRequestType;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
        try {
            mContent.put("request_id", mRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
        try {
            mContent.put("object_id", mObjectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
        try {
            mContent.put("item_id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    public void setSubscribe(boolean subscribe) {
        mIsSubscribed = subscribe;
        try {
            JSONObject options;
            // "options" is created only by the first option setter to run. Later setters reuse it,
            // so "is_subscribe", "silent", "report_progress" and addOptionItem entries all end up
            // in one "options" object.
            if (!mContent.has("options")) {
                options = new JSONObject();
                mContent.put("options", options);
            } else {
                options = mContent.getJSONObject("options");
            }
            options.put("is_subscribe", mIsSubscribed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSilent(boolean silent) {
        mIsSilent = silent;
        try {
            JSONObject options;
            if (!mContent.has("options")) {
                options = new JSONObject();
                mContent.put("options", options);
            } else {
                options = mContent.getJSONObject("options");
            }
            options.put("silent", mIsSilent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isReportProgress() {
        return mIsReportProgress;
    }

    public void setReportProgress(boolean reportProgress) {
        mIsReportProgress = reportProgress;
        try {
            JSONObject options;
            if (!mContent.has("options")) {
                options = new JSONObject();
                mContent.put("options", options);
            } else {
                options = mContent.getJSONObject("options");
            }
            options.put("report_progress", mIsReportProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or replaces one entry of "data", wrapped as a JSON value. For example,
     * addDataItem("ids", new String[]{"a", "b"}) produces "data":{"ids":["a","b"]}.
     */
    public void addDataItem(String key, Object obj) {
        try {
            JSONObject data;
            if (!mContent.has("data")) {
                data = new JSONObject();
                mContent.put("data", data);
            } else {
                data = mContent.getJSONObject("data");
            }

            // JSONObject.wrap only exists from API 19, so older devices fall back to the local
            // wrap below.
            if (Build.VERSION.SDK_INT < 19) {
                data.put(key, wrap(obj));
            } else {
                data.put(key, JSONObject.wrap(obj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addOptionItem(String key, Object obj) {
        try {
            JSONObject options;
            if (!mContent.has("options")) {
                options = new JSONObject();
                mContent.put("options", options);
            } else {
                options = mContent.getJSONObject("options");
            }

            if (Build.VERSION.SDK_INT < 19) {
                options.put(key, wrap(obj));
            } else {
                options.put(key, JSONObject.wrap(obj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to "filters" in call order and keeps duplicates. For example, two calls with "x"
     * give "filters":["x","x"].
     */
    public void addFilter(String on) {
        try {
            JSONArray filters;
            if (!mContent.has("filters")) {
                filters = new JSONArray();
                mContent.put("filters", filters);
            } else {
                filters = mContent.getJSONArray("filters");
            }
            filters.put(on);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return mContent.toString();
    }

    /**
     * Wraps {@code o} for storing in a JSON container, used below API 19.
     * JSON values, primitives' wrappers and Strings are returned as they are,
     * collections and arrays become JSONArrays, maps become JSONObjects,
     * other java.* objects become their string form, null becomes {@link JSONObject#NULL}.
     * Returns null for anything that can't be wrapped.
     */
    private static Object wrap(Object o) {
        // Null becomes JSONObject.NULL, so the key is written as JSON null.
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }
        // This calls o's own equals, so it is true only when o is the NULL sentinel itself.
        if (o.equals(NULL)) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                return new JSONArray((Collection) o);
            } else if (o.getClass().isArray()) {
                JSONArray store = new JSONArray();
                int length = Array.getLength(o);
                for (int i = 0; i < length; i++) {
                    store.put(wrap(Array.get(o, i)));
                }
                return store;
            }
            if (o instanceof Map) {
                return new JSONObject((Map) o);
            }
            if (o instanceof Boolean || o instanceof Byte || o instanceof Character || o instanceof Double || o instanceof Float || o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof String) {
                return o;
            }
            // Any other class in a java.* package is stored as its toString text. If getPackage
            // returns null, the NullPointerException is caught and null is returned.
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached for classes outside java.* that match no case above, and after any exception
        // during conversion.
        return null;
    }
}
