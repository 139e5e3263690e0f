/*
 * Wires the vendor push SDKs into an app and starts push for a logged-in user. onCreate takes the
 * Application, initialises the Huawei agent and sends Xiaomi SDK log lines to Logcat. startPush
 * takes an Activity and connects the Huawei agent on Huawei devices. Then, only when login info
 * with a server address exists, it runs the NSPushManager sequence of initPush, the three enable
 * calls and startPush, with a Handler that logs the outcome.
 */
package com.obvivex.sdk.push;

import static com.obvivex.sdk.push.common.NSConstants.RESULT_ERROR;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.sdk.push.common.NSPushLog;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

public class NSPushApplication {

    private static final String TAG = "NSPushApplication";

    public static void onCreate(Application application) {
        HMSAgent.init(application);
        // Every Xiaomi SDK message, with or without a throwable, is written at debug level under
        // this class's tag; the tag the SDK offers is ignored.
        Logger.setLogger(application, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public static void startPush(Activity activity) {
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            // 连接华为推送服务
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    NSPushLog.d("HMS connect result: " + rst);
                }
            });
        }

        // Without login info or a server address nothing after the Huawei connect runs, so push
        // stays unstarted and no callback fires.
        if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getServeraddress() != null) {
            String register_url = NSGlobalSet.getLoginInfo().getServeraddress().getPnsurl();
            String tcp_url = NSGlobalSet.getLoginInfo().getServeraddress().getPnstcpurl();
            // Both push URLs come from the login server address, the host from the base constants,
            // and the device id serves as the esn; push, logging, file logging and notifications
            // are all switched on.
            NSPushManager.getInstance()
                    .initPush(activity,
                            NSConstants.getBaseHostUrl(),
                            register_url, tcp_url,
                            NSDeviceManager.getInstance(activity).getDeviceId(),
                            true, true, true, true);
            // The enable calls must come before startPush, because startPush chooses its channel
            // from the flags they store; each one stores false when its SDK class, device brand or
            // app keys are missing.
            NSPushManager.getInstance().enableHuaweiPush(activity, true);
            NSPushManager.getInstance().enableXiaoMiPush(activity, true);
            NSPushManager.getInstance().enableMeizuPush(activity, true);
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the activity's main thread.
            NSPushManager.getInstance().startPush(activity, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Object msgContent = msg.obj;
                    // A failure is logged only when the result is RESULT_ERROR and carries a
                    // message; every other result, even one with a null obj, is logged as success.
                    if (msg.what == RESULT_ERROR && msgContent != null) {
                        NSPushLog.d("Fail to start push: " + (String) msgContent);
                    } else {
                        NSPushLog.d("Success to start push: " + (String) msgContent);
                    }
                }
            });
        }
    }
}
