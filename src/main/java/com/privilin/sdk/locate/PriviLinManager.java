package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.config.BeaconProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans Bluetooth LE advertisements, reads the beacons in them (BeaconProtocol.parseScanResult)
 * and, once each scan period, reports to the ranging listener the beacons of every ranged region
 * seen within the cache time.
 */
public class PriviLinManager {

    private static final String TAG = "PriviLinManager";

    private static PriviLinManager instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RangingBeaconsListener rangingBeaconsListener;
    private ScanServiceStateCallback serviceStateCallback;
    private int scanTimerIntervalMillisecond = 1000;
    private int cacheTimeMillisecond = 3000;
    private boolean scanning;
    private boolean decryptScan;
    private final List<SKYRegion> rangedRegions = new ArrayList<>();
    private final Map<String, PriviLin> beacons = new LinkedHashMap<>();
    private final Map<String, PriviLinMultiIDs> multiIDsBeacons = new LinkedHashMap<>();

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null) {
                return;
            }
            PriviLinMultiIDs multiIDs = new PriviLinMultiIDs();
            PriviLin beacon = BeaconProtocol.parseScanResult(new ScanResult(device, rssi, scanRecord), multiIDs);
            synchronized (beacons) {
                if (beacon != null && beacon.getDeviceAddress() != null) {
                    beacons.put(beacon.getDeviceAddress(), beacon);
                }
                if (multiIDs.isSeekcyBeacon() == 1 && multiIDs.getDeviceAddress() != null) {
                    multiIDsBeacons.put(multiIDs.getDeviceAddress(), multiIDs);
                }
            }
        }
    };

    private final Runnable rangingTick = new Runnable() {
        @Override
        public void run() {
            reportRanged();
            if (scanning && !rangedRegions.isEmpty()) {
                handler.postDelayed(this, scanTimerIntervalMillisecond);
            }
        }
    };

    public static synchronized PriviLinManager getInstance() {
        if (instance == null) {
            instance = new PriviLinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRangingBeaconsListener(RangingBeaconsListener listener) {
        this.rangingBeaconsListener = listener;
    }

    public void setScanTimerIntervalMillisecond(int interval) {
        if (interval > 0) {
            this.scanTimerIntervalMillisecond = interval;
        }
    }

    public void setCacheTimeMillisecond(int cacheTime) {
        if (cacheTime > 0) {
            this.cacheTimeMillisecond = cacheTime;
        }
    }

    /** Whether encrypted IDs of the newest models are decrypted while scanning; off here. */
    public boolean isDecryptScan() {
        return decryptScan;
    }

    /**
     * Starts the LE scan; the callback hears when ranging may start. Without a Bluetooth adapter
     * that is on, nothing starts.
     */
    public void startScanService(final ScanServiceStateCallback callback) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Log.w(TAG, "Bluetooth is off or missing, no beacon scan");
            return;
        }
        try {
            scanning = scanning || adapter.startLeScan(leScanCallback);
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to scan", e);
            scanning = false;
        }
        if (!scanning) {
            return;
        }
        serviceStateCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onServiceConnected();
                }
            }
        });
    }

    public void stopScanService() {
        BluetoothAdapter adapter = getAdapter();
        if (scanning && adapter != null) {
            try {
                adapter.stopLeScan(leScanCallback);
            } catch (SecurityException e) {
                Log.w(TAG, "no permission to stop the scan", e);
            }
        }
        scanning = false;
        handler.removeCallbacks(rangingTick);
        ScanServiceStateCallback callback = serviceStateCallback;
        serviceStateCallback = null;
        if (callback != null) {
            callback.onServiceDisconnected();
        }
    }

    public void startRangingBeacons(SKYRegion region) {
        if (region == null) {
            return;
        }
        if (!rangedRegions.contains(region)) {
            rangedRegions.add(region);
        }
        handler.removeCallbacks(rangingTick);
        handler.postDelayed(rangingTick, scanTimerIntervalMillisecond);
    }

    public void stopRangingBeasons(SKYRegion region) {
        rangedRegions.remove(region);
        if (rangedRegions.isEmpty()) {
            handler.removeCallbacks(rangingTick);
        }
    }

    private BluetoothAdapter getAdapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Drops beacons older than the cache time and reports the rest per region. */
    private void reportRanged() {
        List<PriviLin> seen;
        List<PriviLinMultiIDs> seenMulti;
        long oldest = System.currentTimeMillis() - cacheTimeMillisecond;
        synchronized (beacons) {
            for (Iterator<PriviLin> it = beacons.values().iterator(); it.hasNext(); ) {
                if (it.next().getTimestampMillisecond() < oldest) {
                    it.remove();
                }
            }
            for (Iterator<PriviLinMultiIDs> it = multiIDsBeacons.values().iterator(); it.hasNext(); ) {
                if (it.next().getTimestampMillisecond() < oldest) {
                    it.remove();
                }
            }
            seen = new ArrayList<>(beacons.values());
            seenMulti = new ArrayList<>(multiIDsBeacons.values());
        }
        RangingBeaconsListener listener = rangingBeaconsListener;
        if (listener == null) {
            return;
        }
        for (SKYRegion region : new ArrayList<>(rangedRegions)) {
            List<PriviLin> inRegion = new ArrayList<>();
            for (PriviLin beacon : seen) {
                if (region.contains(beacon)) {
                    inRegion.add(beacon);
                }
            }
            listener.onRangedBeacons(region, inRegion);
            listener.onRangedBeaconsMultiIDs(region, seenMulti);
            List<PriviLin> nearby = new ArrayList<>(inRegion);
            Collections.sort(nearby, new Comparator<PriviLin>() {
                @Override
                public int compare(PriviLin a, PriviLin b) {
                    return Float.compare(a.getDistance(), b.getDistance());
                }
            });
            listener.onRangedNearbyBeacons(region, nearby);
        }
    }
}
