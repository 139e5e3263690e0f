/*
 * Job-scheduler counterpart of NSTcpBackgroundService for API 21 and up. While alive it turns
 * screen on and off broadcasts into timer broadcasts for NSTcpBroadcastReceiver. Each job run
 * reads its extras to choose foreground or background mode. It then either reschedules a slow
 * timer outside work time or posts EVENT_TIMER to the shared NSTcpEventHandler singleton, and a
 * network-change job posts EVENT_CONNECTION_RESET and reschedules the timer. The receiver
 * registered in onCreate is unregistered in onDestroy, so the two must stay paired.
 */
package com.obvivex.sdk.push.tcp;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NSTcpBackgroundJobService extends JobService {

    /**
     * Starts as foreground; each onStartJob may overwrite it, and the value carries over between
     * jobs run by the same instance.
     */
    private int mType = NSConstants.TYPE_FOREGROUND;

    /**
     * Re-sends screen events as the package's .tcp.timer action with a pushFrequency extra, which
     * NSTcpBroadcastReceiver routes back into a timer start of the background service.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NSPushLog.d("Action service with action " + intent.getAction());
            Intent intentTmp = new Intent(context, NSTcpBroadcastReceiver.class);
            intentTmp.setAction(context.getApplicationInfo().packageName + ".tcp.timer");
            intentTmp.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
            // An action-less intent is dropped after the timer intent is built but before anything
            // is sent.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "android.intent.action.SCREEN_ON":
                    intentTmp.putExtra("pushFrequency", "ffast");
                    context.sendBroadcast(intentTmp);
                    break;
                case "android.intent.action.SCREEN_OFF":
                    intentTmp.putExtra("pushFrequency", "fslow|bslow");
                    context.sendBroadcast(intentTmp);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        NSPushLog.init(getApplicationContext());
        NSPushLog.d("Background job service is created.");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Defaults to true when the preference was never written; a stored false stops the service
        // and ends the process.
        Boolean enablePush = (Boolean) NSFileUtil.readFromPreferences(getApplicationContext(), "enable_push",
                Boolean.class, true);
        if (enablePush == null || !enablePush) {
            stopSelf();
            NSPushLog.d("Tcp push is disable.");
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                manager.killBackgroundProcesses(getPackageName());
            }
            System.exit(0);
            return false;
        }

        // This check can only switch to background; foreground is set again only inside the timer
        // branch below.
        if (!NSAppUtil.isForegroundApp(this)) {
            mType = NSConstants.TYPE_BACKGROUND;
        }
        PersistableBundle extras = params.getExtras();
        // PersistableBundle.getBoolean needs API 22, hence the gate; on API 21 no extra is read
        // and the job just returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (extras.getBoolean("com.obvivex.timer", false)) {
                String pushFrequencyState = extras.getString("pushFrequency");
                if (pushFrequencyState != null) {
                    // Tokens are split on '|' and each one overwrites mType, so the last token
                    // decides: 'fslow|bslow' ends as background, and 'ffast' alone gives
                    // foreground only while the app is in the foreground.
                    String[] pushFrequencyStateArray = pushFrequencyState.split("\\|");
                    if (pushFrequencyStateArray.length > 0) {
                        for (String frequencyState : pushFrequencyStateArray) {
                            if (!TextUtils.isEmpty(frequencyState) &&
                                    "ffast".equals(frequencyState.trim())
                                    && NSAppUtil.isForegroundApp(this)) {
                                mType = NSConstants.TYPE_FOREGROUND;
                            } else {
                                mType = NSConstants.TYPE_BACKGROUND;
                            }
                        }
                    }
                } else {
                    // With no pushFrequency extra the mode follows the current app state alone.
                    if (NSAppUtil.isForegroundApp(this)) {
                        mType = NSConstants.TYPE_FOREGROUND;
                    } else {
                        mType = NSConstants.TYPE_BACKGROUND;
                    }
                }

                if (mType == NSConstants.TYPE_FOREGROUND) {
                    NSPushLog.d("App is running foreground.");
                } else {
                    NSPushLog.d("App is running background.");
                }

                // Outside work time no event is posted; only the slow timer is rescheduled.
                if (!NSAppUtil.isInWorkTime(this)) {
                    NSTcpEventHandler.getInstance().setTimer(this,
                            NSConstants.TIMER_INTERVAL_SLOW);
                    NSPushLog.d("Service is running out of work time.");
                } else {
                    // The handler's context is pointed at this service before the message is sent.
                    NSTcpEventHandler.getInstance().mContext = this;
                    Message msg = Message.obtain();
                    msg.what = NSConstants.EVENT_TIMER;
                    // arg1 carries the chosen foreground or background mode to the handler.
                    msg.arg1 = mType;
                    NSTcpEventHandler.getInstance().sendMessage(msg);
                }
            }
            // Checked independently of the timer flag, so one job can carry both events.
            if (extras.getBoolean("com.obvivex.tcppush.net.change", false)) {
                NSTcpEventHandler.getInstance().mContext = this;
                NSTcpEventHandler.getInstance().sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
                // An empty or missing pushFrequency selects the reset delay; any value selects the
                // fast interval.
                if (TextUtils.isEmpty(extras.getString("pushFrequency"))) {
                    NSTcpEventHandler.getInstance().setTimer(this, NSConstants.TIME_RESET_CONNECTION);
                } else {
                    NSTcpEventHandler.getInstance().setTimer(this,
                            NSConstants.TIMER_INTERVAL_FAST);
                }
            }
        }
        // Returning false reports the job as finished; the work continues in the handler's message
        // processing.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to reschedule a job that was stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }
}
