/*
 * Sets up the map SDK once per process and opens the location screen through ARouter. get returns
 * a fresh builder; the right button text and an optional range set on it are passed to the route
 * as extras.
 */
package com.obvivex.tordara.maplocation.config;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;

public class NSLocationConfig {

    /**
     * Static, so later init calls anywhere in the process skip re-initialising the SDK.
     */
    static boolean isInit = false;
    public String mRigthButtonText;


    public static void init(Context context) {
        if (!isInit) {
            // The application context is used so the SDK keeps no reference to a short-lived
            // activity.
            SDKInitializer.initialize(context.getApplicationContext());
            isInit = true;
        }
    }


    public NSLocationConfig setRigthButtonText(String rigthButtonText) {
        this.mRigthButtonText = rigthButtonText;
        return this;
    }

    public static NSLocationConfig get() {
        return new NSLocationConfig();
    }

    public NSLocationConfig start() {
        ARouter.getInstance().build("/maplocation/tordara/location/locationfragment")
                .withString("locationrightbuttext", mRigthButtonText).navigation();
        return this;
    }

    /**
     * Uses the same route as start(), and also passes range as a double extra under the key
     * "range".
     */
    public NSLocationConfig start(double range) {
        ARouter.getInstance().build("/maplocation/tordara/location/locationfragment")
                .withString("locationrightbuttext", mRigthButtonText).withDouble("range", range).navigation();
        return this;
    }

}
