package com.obvivex.tordara.base.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A SharedPreferences file used as a string map; the image preferences store one JSON entry
 * per image.
 */
public abstract class NSBasePreferences {

    private final SharedPreferences mPreferences;

    protected NSBasePreferences(Context context, String name) {
        mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void savePreference(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getPreference(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void removePreference(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public Set<String> getPreferenceKeys() {
        return mPreferences.getAll().keySet();
    }
}
