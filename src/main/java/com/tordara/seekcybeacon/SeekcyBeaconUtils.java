/*
 * Wraps the PriviLinManager singleton to scan for beacons and pass each ranging result to a
 * listener as a list of NSBlueScanInfo. init must run first to set up the manager and register the
 * ranging callback. startRanging then stops any earlier scan, starts the scan service and ranges
 * the shared region once the service connects. The interval and cache settings go straight to the
 * manager, and all scanning state lives in that singleton.
 */
package com.tordara.seekcybeacon;

import android.content.Context;

import com.obvivex.tordara.base.entity.NSBlueScanInfo;
import com.obvivex.tordara.base.listener.NSBluetoothScanResultListener;
import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.SKYRegion;

import java.util.ArrayList;
import java.util.List;

public class SeekcyBeaconUtils {

    /**
     * The same region object is passed to both start and stop, so stopping ends the ranging that
     * was started.
     */
    private static final SKYRegion ALL_SEEKCY_BEACONS_REGION = new SKYRegion("rid_all", null, null, null, null);

    /**
     *
     * @param context SDK和Service的Context
     * @param scanResultListener 扫描到的信号返回监听器
     */
    public static void init(Context context, final NSBluetoothScanResultListener scanResultListener){
        PriviLinManager.getInstance().init(context);
        PriviLinManager.getInstance().setRangingBeaconsListener(new RangingBeaconsListener() {
            @Override
            public void onRangedBeacons(SKYRegion region, List list) {
                int beaconSize = list.size();
                ArrayList<NSBlueScanInfo> resultList = new ArrayList<>();
                // The list is untyped, so entries that are not PriviLin are skipped. Only the
                // name, address and hardware version are copied, and the version is made into a
                // string with + "".
                for (Object aList : list) {
                    if (aList instanceof PriviLin) {
                        PriviLin beacon = (PriviLin) aList;
                        NSBlueScanInfo info = new NSBlueScanInfo();
                        info.deviceName = beacon.getDeviceName();
                        info.macAddress = beacon.getDeviceAddress();
                        info.hardwareVersion = beacon.getHardwareVersion() + "";
                        resultList.add(info);
                    }
                }
                // Called on every ranging callback, even when no beacon matched and the list is
                // empty.
                scanResultListener.getResult(resultList);

            }

            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion region, List list) {
                int beaconSize = list.size();
            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion region, List list) {
                int beaconSize = list.size();
            }
        });
    }

    /**
     * @param interval 扫描间隔（毫秒）
     */
    public static void setScanTimerIntervalMillisecond(int interval){
        PriviLinManager.getInstance().setScanTimerIntervalMillisecond(interval);
    }

    /**
     * @param cacheTime 缓存时间（毫秒）
     */
    public static void setCacheTimeMillisecond(int cacheTime){
        PriviLinManager.getInstance().setCacheTimeMillisecond(cacheTime);
    }

    /**
     * 注意 这个方法必须在 {@link #init(Context, NSBluetoothScanResultListener)} 后使用;
     * 否则会发生回调方法未返回的情况;且，这个方法会包含对上个扫描的关闭，因此不必再调用{@link #stopRanging()}
     */
    public static void startRanging() {
        // Stopping first ends any scan started earlier before the new service is started.
        stopRanging();
        PriviLinManager.getInstance().startScanService(new ScanServiceStateCallback() {
            @Override
            public void onServiceConnected() {
                // Ranging is requested from the connection callback, so it begins only once the
                // scan service is up.
                PriviLinManager.getInstance().startRangingBeacons(ALL_SEEKCY_BEACONS_REGION);
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    /**
     * 停止扫描
     */
    public static void stopRanging(){
        // Stops the scan service and then ranging for the shared region. Calling it with no scan
        // running is what startRanging does on its first use.
        PriviLinManager.getInstance().stopScanService();
        PriviLinManager.getInstance().stopRangingBeasons(ALL_SEEKCY_BEACONS_REGION);
    }


}
