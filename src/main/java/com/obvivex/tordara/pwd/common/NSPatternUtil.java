/*
 * Persists pattern lock settings as a JSON array in a file under the app root, with one object per
 * login id that holds an on flag and the stored pattern string. The file is read once into a
 * static cache, and findPatternSetting picks the entry whose id matches the current login id from
 * preferences. writeData updates that entry in the cached array, or appends a new one, and then
 * rewrites the whole file. The public methods are synchronized on the class, so they take turns on
 * the shared cache.
 */
package com.obvivex.tordara.pwd.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSPatternUtil {
    private static final String TAG = NSPatternUtil.class.getSimpleName();

    /**
     * Resolved on first use by writeData or readData, so either of them may run first.
     */
    private static String PATTERN_FILE_PATH = null;
    private static final String KEY_PATTERN_LOGIN_ID = "pattern_login_id";
    private static final String KEY_PATTERN_ON = "pattern_on";
    private static final String KEY_PATTERN_VALUE = "pattern_value";

    /**
     * Cache of the file contents. Once it is loaded it is not reread, and writeData changes it in
     * place.
     */
    private static JSONArray patternData;

    /**
     * 写入手势密码开关状态以及密码字符串
     */
    public static synchronized void writeData(Context context, boolean patternStatus, String pattern) {
        if (PATTERN_FILE_PATH == null) {
            PATTERN_FILE_PATH = NSGlobal.getInstance().getRootPath() + "/data/sys/pattern.mk";
        }

        // This is the same cached array that findPatternSetting searches, so an entry found there
        // and updated below is already inside patternArray and needs no re-insertion.
        JSONArray patternArray = readData(context);
        try {
            String loginId = NSAppPreferences.getInstance().getLoginId();
            if (!TextUtils.isEmpty(loginId)) {
                JSONObject patternSetting = findPatternSetting(context);
                // There is no entry for this login id yet, so a new one is appended; this keeps
                // each login id to one entry.
                if (patternSetting == null) {
                    patternSetting = new JSONObject();
                    patternSetting.put(KEY_PATTERN_LOGIN_ID, loginId);
                    patternArray.put(patternSetting);
                }
                patternSetting.put(KEY_PATTERN_ON, patternStatus);
                patternSetting.put(KEY_PATTERN_VALUE, pattern);

                // The whole array is written back, so other users' entries are kept.
                NSFileUtils.writeFile(PATTERN_FILE_PATH, patternArray.toString(), context);
            } else {
                // Without a login id nothing is written.
                Log.w(TAG, "Save Pattern Failed, No Login ID Found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件
     */
    private static JSONArray readData(Context context) {
        if (patternData == null) {
            if (PATTERN_FILE_PATH == null) {
                PATTERN_FILE_PATH = NSGlobal.getInstance().getRootPath() + "/data/sys/pattern.mk";
            }
            patternData = NSJsonUtil.string2JsonArray(NSFileUtils.readFile(PATTERN_FILE_PATH, context));
        }
        return patternData;
    }


    /**
     * 查找当前登录用户的手势密码设置
     */
    private static JSONObject findPatternSetting(Context context) {
        JSONArray patternArray = readData(context);

        String loginId = NSAppPreferences.getInstance().getLoginId();
        // An empty login id or an empty array yields null.
        if (!TextUtils.isEmpty(loginId) && patternArray.length() > 0) {
            for (int i = 0; i < patternArray.length(); i++) {
               // An element that is not an object, or that lacks the id key, throws a
               // JSONException in org.json; it is skipped and the search goes on.
               try {
                   JSONObject patternSetting = patternArray.getJSONObject(i);
                   if (loginId.equals(patternSetting.getString(KEY_PATTERN_LOGIN_ID))) {
                       return patternSetting;
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
        }
        return null;
    }

    /**
     * 手势密码开关是否打开
     */
    public static synchronized boolean isPatternOn(Context context) {
        // When the current user has no entry, null is passed on to NSJsonUtil.
        return NSJsonUtil.getBoolean(findPatternSetting(context), KEY_PATTERN_ON);
    }

    /**
     * 获取手势密码
     */
    public static synchronized String getPatternValue(Context context) {
        return NSJsonUtil.getString(findPatternSetting(context), KEY_PATTERN_VALUE);
    }
}
