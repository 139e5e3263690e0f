package com.obvivex.tordara.maplocation.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot device location for callers without a map (MDM location report, H5 getBaiduLocation):
 * the next fix goes to every handler waiting as message 90001 with the BDLocation as obj; the
 * caller checks its type for failure.
 */
public class NSLocationManager {

    public static final int MSG_LOCATION = 90001;

    private static NSLocationManager sInstance;

    private final Context mContext;
    private LocationClient mClient;
    private final List<Handler> mWaiting = new ArrayList<>();

    private final BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // one fix answers everyone waiting; the client stops until the next start
            mClient.stop();
            List<Handler> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            for (Handler handler : waiting) {
                Message msg = handler.obtainMessage(MSG_LOCATION, location);
                handler.sendMessage(msg);
            }
        }
    };

    public static synchronized NSLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NSLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private NSLocationManager(Context context) {
        mContext = context;
    }

    /** Sets up the location client once; a fix in bd09ll with its address and description. */
    public void init() {
        if (mClient != null) {
            return;
        }
        mClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // 0 asks for a single fix
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(mListener);
    }

    /**
     * Asks for a fix for this handler. The activity is the screen asking, null from the
     * background; the fix itself needs none.
     */
    public void start(Handler handler, Activity activity) {
        init();
        if (handler != null && !mWaiting.contains(handler)) {
            mWaiting.add(handler);
        }
        mClient.start();
    }
}
