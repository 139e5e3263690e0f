package com.obvivex.sdk.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivex.sdk.push.common.NSConstants;

/**
 * The push SDK's settings, kept in its own preferences file (NSConstants.PREFERENCES_NAME).
 */
public class NSFileUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NSConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under the key; null removes the key.
     */
    public static void writeToPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * @return the stored value as the given type, or null when the key was never written
     */
    public static Object readFromPreferences(Context context, String key, Class<?> type) {
        return readFromPreferences(context, key, type, null);
    }

    /**
     * @return the stored value as the given type, or defaultValue when the key was never written
     */
    public static Object readFromPreferences(Context context, String key, Class<?> type, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (type == Boolean.class) {
            return preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            return preferences.getInt(key, 0);
        } else if (type == Long.class) {
            return preferences.getLong(key, 0L);
        } else if (type == Float.class) {
            return preferences.getFloat(key, 0f);
        }
        return preferences.getString(key, null);
    }
}
