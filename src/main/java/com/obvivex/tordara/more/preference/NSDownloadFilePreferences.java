/*
 * A lazily created singleton that keeps download log strings in a private SharedPreferences file.
 * Writes are synchronous. A null or empty key is ignored on save and reads back as an empty
 * string.
 */
package com.obvivex.tordara.more.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

@SuppressLint("ApplySharedPref")
public class NSDownloadFilePreferences {
    private static final String FILE_NAME= "com.obvivex.tordara.more.fragment.download_file_preferences";
    private static NSDownloadFilePreferences instance = null;

    private SharedPreferences mPref;

    private NSDownloadFilePreferences(Context context) {
        mPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NSDownloadFilePreferences getInstance(Context context){
        if(instance == null){
            // Only the context from the first call is used; contexts passed on later calls are
            // ignored.
            instance = new NSDownloadFilePreferences(context);
        }
        return instance;
    }

    /** 保存下载日志信息 */
    public void savePreference(String key, String value){
        if (TextUtils.isEmpty(key)){
            return;
        }
        // commit writes to disk before it returns, and the ApplySharedPref suppression on the
        // class allows this.
        mPref.edit().putString(key, value).commit();
    }

    /** 获取下载日志信息 */
    public String getPreference(String key){
        if (TextUtils.isEmpty(key)){
            return "";
        }
        // A missing key also returns an empty string, so callers cannot tell a stored empty value
        // from an absent key.
        return mPref.getString(key,"");
    }
}
