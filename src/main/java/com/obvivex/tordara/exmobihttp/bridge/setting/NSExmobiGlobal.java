package com.obvivex.tordara.exmobihttp.bridge.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.exmobihttp.bridge.http.EXBaseHttpRequest;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * State shared by the ExMobi gateway requests: the gateway setting (kept in preferences), the
 * gateway's address for each command, the session cookie and feature flags, and the device facts
 * sent in every request's headers.
 */
public class NSExmobiGlobal {

    private static final String PREFS = "ns_exmobi_setting";
    private static final String KEY_SETTING = "setting";
    private static final String KEY_CLIENT_ID = "clientid";

    /** Path of the client configuration service (query-latest-client) on the gateway. */
    private static final String CONFIG_PATH = "/exmobi/clientconfig";
    /** Path of the business service; the command itself travels in the "cmd" header. */
    private static final String SERVICE_PATH = "/exmobi/bcs";

    private static NSExmobiGlobal instance;

    public String os_ = "android";
    public String phoneModel_ = Build.MODEL == null ? "" : Build.MODEL;

    private Context context;
    private NSExmobiSettingInfo settingInfo;
    private String cookie = "";
    private String acceptFeature;
    private boolean breakpointupload;
    private boolean appdiffupdate;
    private boolean uploadstatisticaldata;
    private boolean getPushPage;

    public static synchronized NSExmobiGlobal getInstance() {
        if (instance == null) {
            instance = new NSExmobiGlobal();
        }
        return instance;
    }

    /** Keeps the application context and loads the saved gateway setting, once. */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        if (settingInfo == null) {
            settingInfo = parseSetting(loadSettingJson(this.context));
        }
    }

    public Context getContext() {
        return context;
    }

    // region setting

    public void saveSettingInfo(NSExmobiSettingInfo info, Context context) {
        init(context);
        settingInfo = info;
        JSONObject json = new JSONObject();
        NSJsonUtil.putString(json, "ip", info.getIp());
        NSJsonUtil.putInt(json, "port", info.getPort());
        NSJsonUtil.putInt(json, "sslPort", info.getSslPort());
        NSJsonUtil.putBoolean(json, "isSsl", info.getIsSsl());
        NSJsonUtil.putString(json, "phone", info.getPhone());
        NSJsonUtil.putString(json, "userName", info.getUserName());
        NSJsonUtil.putString(json, "ec", info.getEc());
        prefs(context).edit().putString(KEY_SETTING, json.toString()).apply();
        // A new gateway starts a new session.
        cookie = "";
    }

    /** The saved setting as the page gave it (ip, port, sslPort, isSsl, phone, userName, ec). */
    public String loadSettingJson(Context context) {
        if (context == null) {
            return null;
        }
        return prefs(context).getString(KEY_SETTING, null);
    }

    public NSExmobiSettingInfo getSettingInfo() {
        return settingInfo;
    }

    private static NSExmobiSettingInfo parseSetting(String text) {
        if (NSStringUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json = NSJsonUtil.string2JsonObject(text);
        NSExmobiSettingInfo info = new NSExmobiSettingInfo();
        info.setIp(NSJsonUtil.getString(json, "ip"));
        info.setPort(NSJsonUtil.getInt(json, "port"));
        info.setSslPort(NSJsonUtil.getInt(json, "sslPort"));
        info.setIsSsl(NSJsonUtil.getBoolean(json, "isSsl", false));
        info.setPhone(NSJsonUtil.getString(json, "phone"));
        info.setUserName(NSJsonUtil.getString(json, "userName"));
        info.setEc(NSJsonUtil.getString(json, "ec"));
        return info;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The address for a command: query-latest-client goes to the configured gateway; the others to
     * the service address the gateway returned, or to the gateway when it returned none.
     */
    public String getServerUrl(int command) {
        NSExmobiSettingInfo info = settingInfo;
        if (info == null || NSStringUtils.isEmpty(info.getIp())) {
            return "";
        }
        String gateway = info.getIsSsl() ? "https://" + info.getIp() + ":" + info.getSslPort()
                : "http://" + info.getIp() + ":" + info.getPort();
        if (command == EXBaseHttpRequest.Command_QueryLatestClient) {
            return gateway + CONFIG_PATH;
        }
        String bcs = info.getIsSsl() ? info.getBcsSslUrl_() : info.getBcsUrl_();
        if (NSStringUtils.isNotEmpty(bcs)) {
            return bcs;
        }
        return gateway + SERVICE_PATH;
    }

    // endregion

    // region session

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie == null ? "" : cookie;
    }

    public void setAcceptFeature(String acceptFeature) {
        this.acceptFeature = acceptFeature;
    }

    public boolean isBreakpointupload() {
        return breakpointupload;
    }

    public void setBreakpointupload(boolean breakpointupload) {
        this.breakpointupload = breakpointupload;
    }

    public void setAppdiffupdate(boolean appdiffupdate) {
        this.appdiffupdate = appdiffupdate;
    }

    public void setUploadstatisticaldata(boolean uploadstatisticaldata) {
        this.uploadstatisticaldata = uploadstatisticaldata;
    }

    public void setGetPushPage(boolean getPushPage) {
        this.getPushPage = getPushPage;
    }

    /** Folder of the form-submit files being uploaded (kept for resumed uploads). */
    public String getUploadTmpFile() {
        File dir = new File(context == null ? System.getProperty("java.io.tmpdir") : context.getCacheDir().getAbsolutePath(),
                "exmobi_upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    // endregion

    // region device

    /** A random id made on first use and kept, naming this client to the gateway. */
    public static String getClientID() {
        Context context = getInstance().context;
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /** The Wi-Fi hardware address, or "" when the system does not give it. */
    public static String getDeviceMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list
        }
        return "";
    }

    public String getPageName() {
        return context == null ? "" : context.getPackageName();
    }

    public String getCustomSoftVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getLanguage() {
        Locale locale = Locale.getDefault();
        return NSStringUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }

    public String getSdkVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    private DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }

    public int getScreenWidth() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getRealScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    public String getDeviceDPI() {
        return String.valueOf(getRealMetrics().densityDpi);
    }

    /** "pad" on large screens, else "phone". */
    public String getDeviceType() {
        if (context == null) {
            return "phone";
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    // endregion
}
