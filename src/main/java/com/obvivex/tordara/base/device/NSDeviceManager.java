/*
 * Supplies a device identifier that is worked out once and then cached in a private preferences
 * file, plus a fresh lookup of the SIM subscriber ID on each call. getDeviceId tries, in order,
 * the cached value, the handset id from NSAppPreferences, a JSON setting file, the telephony
 * device ID, the Android ID and finally a random UUID, and stores the first non-empty result. The
 * singleton and the synchronized methods keep concurrent first calls within a process from caching
 * different IDs.
 */
package com.obvivex.tordara.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理器<p>
 */
public class NSDeviceManager {

    /**
     * 设备ID的键
     */
    private static final String key_device_id = "device_id";
    /**
     * 存储名字
     */
    private static final String pref_name = "ns_device_manager_pref";

    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static NSDeviceManager instance;
    private Context context;
    private SharedPreferences preferences;

    public synchronized static NSDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new NSDeviceManager(context);
        }
        return instance;
    }

    private NSDeviceManager(Context callerContext) {
        context = callerContext.getApplicationContext();
        preferences = callerContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    }

    /**
     * @return Device id string
     */
    public synchronized String getDeviceId() {

        // An empty default means the key is missing, and an empty stored value is treated the same
        // way, so the whole lookup chain runs again.
        String deviceId = preferences.getString(key_device_id, "");
        if (!TextUtils.isEmpty(deviceId)) {// 先从缓存中获取
            return deviceId;
        }

        deviceId = NSAppPreferences.getInstance().getHandsetId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getFromSettingFile();
        }

        if (TextUtils.isEmpty(deviceId)) { // 尝试通过系统API获取
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Any exception, for example from a missing permission or a null service, is
                // logged and leaves deviceId empty so the next fallback runs.
                deviceId = manager.getDeviceId();
            } catch (Exception e) {
                NSLog.e("Can not get DeviceId, try using Android ID.");
            }
        }

        if (TextUtils.isEmpty(deviceId)) { // 如果获取失败，使用AndroidID
            deviceId = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (TextUtils.isEmpty(deviceId)) { // 如果仍然获取失败，使用UUID
            NSLog.e("Can not get Android ID, use uuid.");
            // A random UUID differs on every run, but the commit below stores it, so later calls
            // return it from the cache.
            deviceId = UUID.randomUUID().toString();
        }

        // commit writes synchronously, so the first check returns this value on every later call,
        // also after the process restarts.
        preferences.edit().putString(key_device_id, deviceId).commit();

        return deviceId;
    }

    /**
     * @return Device SIMs' IMSI
     */
    public String getImsi() {
        // Not cached: each call asks the telephony service again and returns an empty string when
        // that call throws.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = manager.getSubscriberId();
        } catch (Exception e) {
            NSLog.e("Can not get imsi.");
        }
        return imsi;
    }


    /**
     * 从设置的配置文件中获取手机的ID信息
     */
    private String getFromSettingFile() {
        // Reads the whole file with line breaks dropped, parses it as JSON and returns its
        // handsetid field. A missing file or a read error gives an empty string; if the text is
        // not valid JSON or lacks handsetid, the error is logged and the raw file text is returned
        // instead.
        StringBuffer sb = new StringBuffer();

        String handsetidPath = NSUtils.getSysFilePath("sys",
                "setting.sso");
        File setttingFile = new File(handsetidPath);
        if (setttingFile.exists()) {
            try {
                FileInputStream fstream = new FileInputStream(setttingFile);
                InputStreamReader inr = new InputStreamReader(fstream, "UTF-8");
                BufferedReader in = new BufferedReader(inr);
                String strTmp;

                while ((strTmp = in.readLine()) != null) {
                    sb.append(strTmp);
                }
            } catch (Exception e) {
               NSLog.e(e.getMessage());
                return "";
            }

            if (!TextUtils.isEmpty(sb)) {
                try {
                    JSONObject json = new JSONObject(sb.toString());
                    String handsetId = json.getString("handsetid");
                    sb.setLength(0);
                    sb.append(handsetId);
                } catch (JSONException e) {
                   NSLog.e(e.getMessage());
                }
            }
        }
        return sb.toString();
    }

}
