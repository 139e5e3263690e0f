package com.obvivex.tordara.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * General helpers: resources, number parsing, the per-app system files, login policy flags.
 */
public class NSUtils {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static final Pattern CONTAINS_NUMERIC = Pattern.compile(".*[0-9].*");

    public static String getString(int resId) {
        return NSSDKApplication.getApplicationContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int parseToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseToLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The app's own folder for a kind of system file (e.g. "sys", "adimage") under the data
     * root, created when missing, ending with a separator.
     */
    public static String getSysDirectory(String dirName) {
        String path = NSGlobal.getInstance().getRootPath() + dirName + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getSysFilePath(String dirName, String fileName) {
        return getSysDirectory(dirName) + fileName;
    }

    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * UTF-8 text to Base64 on one line (it also travels in HTTP headers).
     */
    public static String base64Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return null;
        }
    }

    /**
     * Base64 back to UTF-8 text; null when the input is null or not Base64.
     */
    public static String base64Decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return null;
        }
    }

    /**
     * True while one of this app's processes is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetWorkAvalible(Context context) {
        return NSNetworkUtil.isNetworkAvailable(context);
    }

    /**
     * Favourites are on unless the login policies turn them off (collectionflag 0).
     */
    public static boolean hasCollectionFeature() {
        NSLoginRspInfo.Policy policy = getPolicies();
        return policy == null || policy.getCollectionflag() != 0;
    }

    /**
     * Photo and video messages are on unless the login policies turn them off (photovideoflag 0).
     */
    public static boolean hasPhotoVideoFeature() {
        NSLoginRspInfo.Policy policy = getPolicies();
        return policy == null || policy.getPhotovideoflag() != 0;
    }

    /**
     * Secret chat is off unless the login policies turn it on (secretchatflag 1).
     */
    public static boolean hasSecretChatFeature() {
        NSLoginRspInfo.Policy policy = getPolicies();
        return policy != null && policy.getSecretchatflag() == 1;
    }

    private static NSLoginRspInfo.Policy getPolicies() {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        return loginInfo == null ? null : loginInfo.getPolicies();
    }

    /**
     * The watermark text: the user's name and login id; empty before login.
     */
    public static String getWaterMarkLabel(Context context) {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo == null || loginInfo.getUserinfo() == null) {
            return "";
        }
        NSLoginRspInfo.UserInfo userInfo = loginInfo.getUserinfo();
        String name = userInfo.getUsername() == null ? "" : userInfo.getUsername();
        String loginId = userInfo.getLoginid() == null ? "" : userInfo.getLoginid();
        return (name + " " + loginId).trim();
    }

    /**
     * Screen size as "widthxheight" in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Size in whole units, e.g. 1536 gives "2KB" and 500 gives "500B".
     */
    public static String getIntegerFileSizeDescription(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return Math.round(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return Math.round(size / 1048576.0) + "MB";
        }
        return Math.round(size / 1073741824.0) + "GB";
    }

    public static int getFileImageByName(String fileName) {
        return NSFileUtils.getFileResourceByName(fileName);
    }

    /**
     * Compares dotted versions part by part as numbers: positive when v1 is newer, 0 when equal.
     * A missing or non-numeric part counts as 0.
     */
    public static int versionCompare(String v1, String v2) {
        String[] parts1 = v1 == null ? new String[0] : v1.split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long p1 = i < parts1.length ? parseToLong(parts1[i], 0) : 0;
            long p2 = i < parts2.length ? parseToLong(parts2[i], 0) : 0;
            if (p1 != p2) {
                return p1 > p2 ? 1 : -1;
            }
        }
        return 0;
    }

    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean containsNumeric(String str) {
        return str != null && CONTAINS_NUMERIC.matcher(str).matches();
    }
}
