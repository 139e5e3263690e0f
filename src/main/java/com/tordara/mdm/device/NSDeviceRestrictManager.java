/*
 * Applies device restrictions from a server Config: camera, Wi-Fi, Bluetooth, screenshots and
 * mobile data. updateDeviceRestrict is the entry point and calls each setter in turn. Camera and
 * screenshot decisions are also written to static flags on NSSDKApplication for other code to
 * read. Bluetooth stays blocked after the first call through a broadcast receiver that turns the
 * adapter off again whenever it is switched on while disallowed. init must run first, because the
 * setters use mDPM, mContext and mComponentName.
 */
package com.tordara.mdm.device;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;

import com.tordara.mdm.model.Config;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSStringUtils;

import java.lang.reflect.Method;

public class NSDeviceRestrictManager {

    public Context mContext;
    public ComponentName mComponentName;
    private DevicePolicyManager mDPM;
    public Config restrictConfig;
    final String TAG = "NSDeviceRestrictManager";

    public void init(Config restrictConfig, Context context, DevicePolicyManager dpm, ComponentName componentName) {
        this.restrictConfig = restrictConfig;
        this.mContext = context;
        this.mDPM = dpm;
        this.mComponentName = componentName;
    }

    /**
     * Does nothing until init has supplied a non-null config.
     */
    public void updateDeviceRestrict() {
        if (restrictConfig == null) return;
        setCameraDisabled(restrictConfig.camera);
        setWifiStateEnabled(restrictConfig.wifi);
        setBluetoothEnabled(restrictConfig.bluetooth);

        // Screenshots are disabled only when the value is exactly "0"; an empty or missing value
        // enables them. The result is also persisted through NSAppPreferences.
        if (NSStringUtils.isNotEmpty(restrictConfig.screenshot) && restrictConfig.screenshot.equals("0")) {
            NSSDKApplication.screenshotenable = false;
        } else {
            NSSDKApplication.screenshotenable = true;
        }
        NSAppPreferences.getInstance().saveScreenShotEnabled(NSSDKApplication.screenshotenable);

        // Mobile data is left alone when the field is empty; "1" turns it on and any other value
        // turns it off.
        if (NSStringUtils.isEmpty(restrictConfig.mobiledata)) return;
        setMobileData(mContext, restrictConfig.mobiledata.equals("1"));//true打开
    }

    // --------------------------- 禁用/开启相机 ---------------------------- //

    /**
     * 禁用相机
     */
    public boolean setCameraDisabled(String state) {
        // The static flag is reset first, so a later config without "0" re-enables the camera at
        // app level. It is updated even when the admin call below is skipped.
        NSSDKApplication.cameraDisabled = false;
        if (NSStringUtils.isEmpty(state)) {
            return false;
        }
        // Despite its name, enabled is true when state is "0", and that value disables the camera.
        boolean enabled = "0".equalsIgnoreCase(state);
        if (enabled) {
            NSSDKApplication.cameraDisabled = true;
        }
        if (!mDPM.isAdminActive(mComponentName) || Build.VERSION.SDK_INT <= 13) {
            return false;
        }
        try {
            mDPM.setCameraDisabled(mComponentName, enabled);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 1 only when the admin is active on API 14 or later and the camera is disabled;
     * otherwise it returns 0.
     */
    public int getCameraDisabled() {
        boolean camerenable = false;
        if (mDPM.isAdminActive(mComponentName) && Build.VERSION.SDK_INT > 13) {
            camerenable = mDPM.getCameraDisabled(mComponentName);
        }
        return camerenable ? 1 : 0;
    }

    // --------------------------- 开启/关闭Wifi ---------------------------- //

    public boolean setWifiStateEnabled(String state) {
        if (NSStringUtils.isEmpty(state)) return false;
        // Only "0" acts: it switches Wi-Fi off. Any other non-empty value leaves Wi-Fi as it is
        // but still returns true.
        boolean enabled = !state.equals("0");//true打开
        if (!mDPM.isAdminActive(mComponentName) || Build.VERSION.SDK_INT <= 10) {
            return false;
        }
        if (!enabled) {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(enabled);
        }

        return true;
    }

    // --------------------------- 开启/关闭蓝牙 ---------------------------- //

    private boolean isBlueToothAllowed = true;
    private boolean isBlueToothRegited = false;
    /**
     * Returns the result of disable() when Bluetooth is disallowed, and false when it is allowed
     * or the admin check fails.
     */
    public boolean setBluetoothEnabled(String state) {
        if (NSStringUtils.isEmpty(state)) return false;

        boolean ok = false;
        if (!mDPM.isAdminActive(mComponentName) || Build.VERSION.SDK_INT <= 10) {
            return ok;
        }
        // true打开
        isBlueToothAllowed = "1".equalsIgnoreCase(state);
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(mContext);
        try {
            // The guard registers the receiver once per instance, so repeated calls do not add
            // duplicate receivers.
            if (!isBlueToothRegited) {
                isBlueToothRegited = true;
                mContext.registerReceiver(mBluetoothActive, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bluetoothAdapter != null) {
            if (!isBlueToothAllowed) {
                // 断开当前已经连接的蓝牙设备
                ok = bluetoothAdapter.disable();
            }
        }
        return ok;
    }

    /**
     * Ignores the context; getDefaultAdapter returns null on devices without Bluetooth, which
     * callers check.
     */
    private final static BluetoothAdapter getBluetoothAdapter(Context actContext) {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 蓝牙开关状态的广播监听肯定是实现BroadcastReceiver ,重写它的onReceive方法 监听的对应的蓝牙服务的Action值是：
     * BluetoothAdapter.ACTION_STATE_CHANGED
     * 想要监听什么广播就必须在意图过滤器中添加相应的过滤条件：然后在onReceive（）方法中获取该Action，进行判断当前其中的状态值，
     * 然后拿到蓝牙的开关的状态值：BluetoothAdapter.EXTRA_STATE
     */
    private BroadcastReceiver mBluetoothActive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(action)) {
                Object obj = intent.getExtras().get(BluetoothAdapter.EXTRA_STATE);

                // EXTRA_STATE holds an int, so the boxed value unboxes directly.
                int blueToothStatus = (int) obj;//获取到蓝牙的开关的状态值
                if (!isBlueToothAllowed) {
                    // Catches both TURNING_ON and ON, so a user re-enabling Bluetooth while it is
                    // disallowed is switched off again.
                    if (BluetoothAdapter.STATE_TURNING_ON == blueToothStatus || BluetoothAdapter.STATE_ON == blueToothStatus) {
                        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(mContext);
                        if (bluetoothAdapter != null) {
                            bluetoothAdapter.disable();
                        }
                    }
                }
            }
        }
    };

    // --------------------------- 开启热点 ---------------------------- //
    WifiManager.LocalOnlyHotspotReservation mReservation;

    /**
     * startLocalOnlyHotspot requires API 26. The reservation arrives asynchronously in onStarted
     * and is kept so that turnOffHotspot can close it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void turnOnHotspot() {
        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        manager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
            @Override
            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                super.onStarted(reservation);
                NSLog.dTag(TAG, "Wifi Hotspot is on now");
                mReservation = reservation;
            }

            @Override
            public void onStopped() {
                super.onStopped();
                NSLog.dTag(TAG, "onStopped: ");
            }

            @Override
            public void onFailed(int reason) {
                super.onFailed(reason);
                NSLog.dTag(TAG, "onFailed: ");
            }
        }, new Handler());
    }

    private void turnOffHotspot() {
        // mReservation stays null until onStarted has run, so closing before then does nothing.
        if (mReservation != null) {
            mReservation.close();
        }
    }

    /**
     * Calls the non-public setMobileDataEnabled method by reflection. If the method is missing or
     * the call is refused, the exception is printed and swallowed, and mobile data is unchanged.
     */
    public static void setMobileData(Context context, boolean enabled) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = conn.getClass().getMethod("setMobileDataEnabled",
                    boolean.class);
            method.invoke(conn, enabled);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("移动数据设置错误: " + e.toString());
        }
    }
}
