/*
 * Stand-in for HMSAgent, the agent the Huawei HMS push SDK (not served) generates into an app.
 * No HMS service runs here: connecting reports that the service is missing and no token ever
 * arrives, so the app keeps to its own TCP push channel.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** HMS's code for "HMS core is not installed". */
    private static final int SERVICE_MISSING = 1;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(SERVICE_MISSING);
        }
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(SERVICE_MISSING);
            }
        }
    }
}
