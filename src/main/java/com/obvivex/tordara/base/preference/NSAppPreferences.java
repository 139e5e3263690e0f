package com.obvivex.tordara.base.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivex.tordara.base.application.NSSDKApplication;

/**
 * The app's SharedPreferences: the logged-in user's session, ids and encrypted password, the
 * language and a few flags. Values outlive the process; strings read back "" when never saved.
 */
public class NSAppPreferences {

    private static final String PREFERENCES_NAME = "ns_app_preferences";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_ECID = "ecid";
    private static final String KEY_HANDSET_ID = "handset_id";
    private static final String KEY_IM_ACCOUNT = "im_account";
    private static final String KEY_LOGIN_ID = "login_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SKEY = "skey";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_VCARD = "vcard";
    private static final String KEY_SESSION_TIMESTAMP = "session_timestamp";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_TORDARA_APK_PATH = "tordara_apk_path";
    private static final String KEY_SCREENSHOT_ENABLED = "screenshot_enabled";

    private static NSAppPreferences mInstance;

    private final SharedPreferences mPreferences;

    private NSAppPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NSAppPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new NSAppPreferences(NSSDKApplication.getApplicationContext());
        }
        return mInstance;
    }

    public void saveAppVersion(String value) {
        mPreferences.edit().putString(KEY_APP_VERSION, value).apply();
    }

    public String getAppVersion() {
        return mPreferences.getString(KEY_APP_VERSION, "");
    }

    public void saveEcid(String value) {
        mPreferences.edit().putString(KEY_ECID, value).apply();
    }

    public String getEcid() {
        return mPreferences.getString(KEY_ECID, "");
    }

    public void saveHandsetId(String value) {
        mPreferences.edit().putString(KEY_HANDSET_ID, value).apply();
    }

    public String getHandsetId() {
        return mPreferences.getString(KEY_HANDSET_ID, "");
    }

    public void saveImAccount(String value) {
        mPreferences.edit().putString(KEY_IM_ACCOUNT, value).apply();
    }

    public String getImAccount() {
        return mPreferences.getString(KEY_IM_ACCOUNT, "");
    }

    public void saveLoginId(String value) {
        mPreferences.edit().putString(KEY_LOGIN_ID, value).apply();
    }

    public String getLoginId() {
        return mPreferences.getString(KEY_LOGIN_ID, "");
    }

    public void savePassword(String value) {
        mPreferences.edit().putString(KEY_PASSWORD, value).apply();
    }

    public String getPassword() {
        return mPreferences.getString(KEY_PASSWORD, "");
    }

    public void saveSessionId(String value) {
        mPreferences.edit().putString(KEY_SESSION_ID, value).apply();
    }

    public String getSessionId() {
        return mPreferences.getString(KEY_SESSION_ID, "");
    }

    public void saveSkey(String value) {
        mPreferences.edit().putString(KEY_SKEY, value).apply();
    }

    public String getSkey() {
        return mPreferences.getString(KEY_SKEY, "");
    }

    public void saveUsername(String value) {
        mPreferences.edit().putString(KEY_USERNAME, value).apply();
    }

    public String getUsername() {
        return mPreferences.getString(KEY_USERNAME, "");
    }

    public void saveVcard(String value) {
        mPreferences.edit().putString(KEY_VCARD, value).apply();
    }

    public String getVcard() {
        return mPreferences.getString(KEY_VCARD, "");
    }

    /**
     * Logging out drops the session so the next start goes to the login page.
     */
    public void removeSessionId() {
        mPreferences.edit().remove(KEY_SESSION_ID).remove(KEY_SESSION_TIMESTAMP).apply();
    }

    public void saveSessionTimestamp(long timestamp) {
        mPreferences.edit().putLong(KEY_SESSION_TIMESTAMP, timestamp).apply();
    }

    public void saveLanguage(String language) {
        mPreferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public String getLanguage(String defaultValue) {
        return mPreferences.getString(KEY_LANGUAGE, defaultValue);
    }

    /**
     * Where the last downloaded update package was saved, so it can be deleted later.
     */
    public void saveTordaRaAPKPath(String path) {
        mPreferences.edit().putString(KEY_TORDARA_APK_PATH, path).apply();
    }

    public String getTordaRaAPKPath(String defaultValue) {
        return mPreferences.getString(KEY_TORDARA_APK_PATH, defaultValue);
    }

    public void saveScreenShotEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_SCREENSHOT_ENABLED, enabled).apply();
    }

    /**
     * Screenshots are allowed until a policy saves otherwise.
     */
    public boolean isScreenShotEnabled() {
        return mPreferences.getBoolean(KEY_SCREENSHOT_ENABLED, true);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void saveLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }
}
