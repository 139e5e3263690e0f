/*
 * Broadcast entry point for TCP push: it reads the enable_push and push_type preferences, then
 * routes by action. The package's .tcp.timer action starts the background service with the timer
 * flag. Boot, user-present and connectivity events restart registration through NSPushTask or
 * start the service with the net-change flag. Power, battery and background-restriction events are
 * turned back into .tcp.timer broadcasts to this same receiver. Push types 2, 3 and 4 make the
 * timer, user-present and connectivity paths return early, while on boot they are passed to
 * startPush.
 */
package com.obvivex.sdk.push.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.obvivex.sdk.push.NSPushTask;
import com.obvivex.sdk.push.common.NSAppInfo;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;
import com.obvivex.sdk.push.util.NSNetworkUtil;

public class NSTcpBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Actions are compared as strings below, so an action-less intent is ignored first.
        if (intent.getAction() == null) {
            return;
        }
        NSPushLog.init(context);
        // Both preferences are read up front; enable_push defaults to true and push_type to 0, and
        // each branch applies them differently.
        Boolean enablePush = (Boolean) NSFileUtil.readFromPreferences(context, "enable_push",
                Boolean.class, true);
        Integer pushType = (Integer) NSFileUtil.readFromPreferences(context, "push_type",
                Integer.class, 0);
        // Matches the timer action built by the services' screen receivers and by the power branch
        // below.
        if ((context.getApplicationInfo().packageName + ".tcp.timer").equals(intent.getAction())) {
            //第三方推送PUSH协议类型不启动Tcp服务
            if (2 == pushType
                    || 3 == pushType
                    || 4 == pushType) {
                return;
            }
            NSPushLog.d("Start background service with timer event.");
            NSAppUtil.startBackgroundService(context, intent, "com.obvivex.timer");
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (!enablePush) {
                NSPushLog.d("Tcp push cannot be enabled.");
                return;
            }
            NSAppInfo.getInstance().init(context);
            // The Handler is bound to the looper of the thread running onReceive. Its single
            // message arrives 50000 ms (50 × 1000) after boot, so network availability is checked
            // at that moment, not at boot.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    NSPushTask pushTask = NSPushTask.getInstance(context);
                    if (!NSNetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                        NSPushLog.d("Network is not available.");
                        return;
                    }
                    // Push types 2 to 4 pass their type to startPush; any other value uses the
                    // one-argument overload.
                    if(2 == pushType
                            || 3 == pushType
                            || 4 == pushType){
                        pushTask.startPush(pushType, null);
                    }else {
                        pushTask.startPush(null);
                    }
                }
            }.sendMessageDelayed(new Message(), 50 * 1000);

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // From API 26 the job service is checked instead of the plain service; if the matching
            // one is already running, nothing is done.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (NSAppUtil.isRunningService(context,
                        NSTcpBackgroundJobService.class.getName(), false)) {
                    return;
                }
            } else {
                if (NSAppUtil.isRunningService(context,
                        NSTcpBackgroundService.class.getName(), false)) {
                    return;
                }
            }
            // Unlike the boot branch, a null preference is treated here as disabled.
            if (enablePush == null || !enablePush) {
                NSPushLog.d("Tcp push cannot be enabled.");
                return;
            }
            NSAppInfo.getInstance().init(context);
            NSPushTask pushTask = NSPushTask.getInstance(context);
            if (!NSNetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                NSPushLog.d("Network is not available.");
                return;
            }
            //第三方推送PUSH协议类型不启动Tcp服务
            if(2 == pushType
                    || 3 == pushType
                    || 4 == pushType){
                return;
            }
            NSPushLog.d("Register pns again.");
            pushTask.startPush(null);
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NSPushLog.d("Network has changed.");
            // register_again defaults to false; when it is true a full re-registration runs
            // instead of a service start.
            Boolean registerAgain = (Boolean) NSFileUtil.readFromPreferences(context,
                    "register_again", Boolean.class, false);
            if (registerAgain != null && registerAgain) {
                NSAppInfo.getInstance().init(context);
                NSPushTask pushTask = NSPushTask.getInstance(context);
                if (!NSNetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                    NSPushLog.d("Network is not available.");
                    return;
                }
                //第三方推送PUSH协议类型不启动Tcp服务
                if(2 == pushType
                        || 3 == pushType
                        || 4 == pushType){
                    return;
                }
                pushTask.startPush(null);
            } else {
                // Without register_again the service is started with the net-change flag, which
                // makes it reset the connection.
                if (!enablePush) {
                    return;
                }
                //第三方推送PUSH协议类型不启动Tcp服务
                if(2 == pushType
                        || 3 == pushType
                        || 4 == pushType){
                    return;
                }
                NSAppUtil.startBackgroundService(context, intent, "com.obvivex.tcppush.net.change");
            }
        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)
                || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)
                || intent.getAction().equals(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED)
                || intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            // Re-broadcast with a pushFrequency extra. Power connected sends 'ffast|bfast', power
            // disconnected or a background-restriction change sends 'bslow', and low battery sends
            // 'fslow|bslow'. The timer branch above then handles it.
            String action = intent.getAction();
            Intent intentTmp = new Intent(context, NSTcpBroadcastReceiver.class);
            intentTmp.setAction(context.getApplicationInfo().packageName + ".tcp.timer");
            intentTmp.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
            switch (action) {
                case Intent.ACTION_POWER_CONNECTED:
                    intentTmp.putExtra("pushFrequency", "ffast|bfast");
                    context.sendBroadcast(intentTmp);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                case ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED:
                    intentTmp.putExtra("pushFrequency", "bslow");
                    context.sendBroadcast(intentTmp);
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    intentTmp.putExtra("pushFrequency", "fslow|bslow");
                    context.sendBroadcast(intentTmp);
                    break;
            }
        }
    }
}
