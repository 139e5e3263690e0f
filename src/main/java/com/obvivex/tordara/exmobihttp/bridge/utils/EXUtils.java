package com.obvivex.tordara.exmobihttp.bridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.obvivex.tordara.base.util.NSFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers of the ExMobi gateway requests: encodings, numbers, files and the gateway's
 * error pages.
 */
public class EXUtils {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern H1 = Pattern.compile("<h1>(.*?)</h1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern FAULT_CODE = Pattern.compile("<faultcode>(.*?)</faultcode>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern FAULT_STRING = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(-?\\d+)");

    public static String base64Encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decodes Base64 text as UTF-8; throws IllegalArgumentException for text that is not Base64. */
    public static String base64Decode(String text) throws Exception {
        return new String(Base64.decode(text.trim(), Base64.DEFAULT), "UTF-8");
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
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

    /** The parts of text between separators, trimmed; empty parts are left out. */
    public static ArrayList<String> splitStr(String text, char separator) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String part : text.split(Pattern.quote(String.valueOf(separator)))) {
            String trimmed = part.trim();
            if (trimmed.length() > 0) {
                list.add(trimmed);
            }
        }
        return list;
    }

    public static String urlDecode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }

    /** A file name fit to save under: without quotes, path and characters files may not hold. */
    public static String getEffectFileName(String name) {
        if (name == null) {
            return "";
        }
        String result = name.trim();
        if (result.startsWith("\"") && result.endsWith("\"") && result.length() >= 2) {
            result = result.substring(1, result.length() - 1);
        }
        int slash = Math.max(result.lastIndexOf('/'), result.lastIndexOf('\\'));
        if (slash >= 0) {
            result = result.substring(slash + 1);
        }
        return result.replaceAll("[:*?\"<>|\\r\\n]", "_");
    }

    /** The last path segment of a URL, without its query. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileShortName(String path) {
        if (path == null) {
            return "";
        }
        return new File(path).getName();
    }

    /** The app's version name, "" when unknown. */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkNetWorkInfoIsConnect(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Creates the file and its folders when missing. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            // the caller sees the write fail
        }
        return file;
    }

    /** An open stream of the file, or null when it cannot be read. */
    public static InputStream getFileInputStream(String path, Context context) {
        try {
            if (path.startsWith(NSFileUtils.ASSETS_PREFIX)) {
                return context.getAssets().open(path.substring(NSFileUtils.ASSETS_PREFIX.length()));
            }
            return new FileInputStream(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readFile(String path, Context context) {
        return NSFileUtils.readFile(path, context);
    }

    public static boolean writeFile(String path, String content) {
        return NSFileUtils.writeFile(path, content, null);
    }

    /**
     * Reads the gateway's error page: a fault reply (faultcode, faultstring) or an HTML page (title,
     * h1). The code is the fault code or the number the title starts with; the message is the
     * fault string, else the h1, else the title.
     *
     * @return whether the data was such a page
     */
    public static boolean isHtmlFault(String data, StringBuffer errorCode, StringBuffer errorMessage,
                                      StringBuffer title, StringBuffer h1Message) {
        if (data == null) {
            return false;
        }
        String titleText = find(TITLE, data);
        String h1Text = find(H1, data);
        String faultCode = find(FAULT_CODE, data);
        String faultString = find(FAULT_STRING, data);
        if (titleText == null && h1Text == null && faultCode == null && faultString == null) {
            errorMessage.append(data.trim());
            return false;
        }
        if (titleText != null) {
            title.append(titleText);
        }
        if (h1Text != null) {
            h1Message.append(h1Text);
        }
        String code = faultCode;
        if (code == null && titleText != null) {
            Matcher m = LEADING_NUMBER.matcher(titleText);
            if (m.find()) {
                code = m.group(1);
            }
        }
        if (code != null) {
            errorCode.append(code.trim());
        }
        errorMessage.append(faultString != null ? faultString : h1Text != null ? h1Text : titleText);
        return true;
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }
}
