/*
 * Long-running service that drives TCP push. onCreate takes a three-minute partial wake lock,
 * starts a runnable that keeps renewing it, and registers a screen on/off receiver that feeds
 * timer broadcasts to NSTcpBroadcastReceiver. Each onStartCommand reads the intent extras to
 * choose foreground or background mode. It then reschedules a slow timer outside work time or
 * posts EVENT_TIMER to the shared NSTcpEventHandler, and a network-change start posts
 * EVENT_CONNECTION_RESET. onDestroy undoes onCreate: it removes the runnable, releases the lock if
 * still held and unregisters the receiver.
 */
package com.obvivex.sdk.push.tcp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;

public class NSTcpBackgroundService extends Service {

    /**
     * Created only when PowerManager is available; it stays null otherwise, and the runnable then
     * does nothing.
     */
    private PowerManager.WakeLock mWakeLock;
    private int mType = NSConstants.TYPE_FOREGROUND;
    /**
     * Set once the lock is acquired in onCreate; the runnable combines it with isHeld to pick its
     * renewal path.
     */
    private boolean mHasWakeLock = false;
    private Handler mHandler = new Handler();
    /**
     * Every pass reposts itself. While the lock is held it renews the 180000 ms (3 × 60 × 1000)
     * timeout and waits three minutes; otherwise it checks again after 5000 ms. On any exception
     * it reacquires and falls back to the three-minute cycle, and a null lock ends the chain.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWakeLock != null) {
                try {
                    if (mHasWakeLock && mWakeLock.isHeld()) {
                        mWakeLock.acquire(3L * 60 * 1000);
                        mHandler.postDelayed(mRunnable, 3L * 60 * 1000);
                        NSPushLog.d("Post a runnable with delay 3 minutes.");
                    } else {
                        mHandler.postDelayed(mRunnable, 5 * 1000);
                        NSPushLog.d("Post a runnable with delay 5 seconds.");
                        NSPushLog.d("Wake lock is held: " + mWakeLock.isHeld());
                    }
                } catch (Throwable t) {
                    mWakeLock.acquire(3L * 60 * 1000);
                    mHandler.postDelayed(mRunnable, 3L * 60 * 1000);
                    NSPushLog.d("Background service: " + t.getMessage());
                }
            }
        }
    };

    /**
     * Same screen-event forwarding as NSTcpBackgroundJobService: screen on sends 'ffast' and
     * screen off sends 'fslow|bslow' with the package's .tcp.timer action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent intentTmp = new Intent(context, NSTcpBroadcastReceiver.class);
            intentTmp.setAction(context.getApplicationInfo().packageName + ".tcp.timer");
            intentTmp.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
            // The timer intent is built first but is only sent for a non-empty matching action;
            // other actions fall through the switch without sending.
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
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NSTcpBackgroundService.class.getName());
            // The timeout bounds the lock to three minutes if the runnable stops; the first
            // renewal is posted after the same three minutes.
            mWakeLock.acquire(3L * 60 * 1000);
            mHasWakeLock = true;
            mHandler.postDelayed(mRunnable, 3L * 60 * 1000);
        }
        NSPushLog.d("Background service is created.");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing preference counts as enabled; a stored false stops the service and ends its
        // process before any extra is read.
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
            return START_NOT_STICKY;
        }

        // Can only switch to background here; foreground is restored only inside the timer branch.
        if (!NSAppUtil.isForegroundApp(this)) {
            mType = NSConstants.TYPE_BACKGROUND;
        }
        if (intent != null && intent.getBooleanExtra("com.obvivex.timer", false)) {
            String pushFrequencyState = intent.getStringExtra("pushFrequency");
            // Removing the value here means the net-change branch below sees no pushFrequency when
            // the same intent carries both flags, and so it picks TIME_RESET_CONNECTION.
            intent.removeExtra("pushFrequency");
            if (pushFrequencyState != null) {
                // Each '|'-separated token overwrites mType, so the last one wins: 'ffast|bfast'
                // ends as background because 'bfast' is not 'ffast'.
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

            // Outside work time only the slow timer is rescheduled; no event reaches the handler.
            if (!NSAppUtil.isInWorkTime(this)) {
                NSTcpEventHandler.getInstance().setTimer(this, NSConstants.TIMER_INTERVAL_SLOW);
                NSPushLog.d("Service is running out of work time.");
            } else {
                // The handler's context is pointed at this service before sending, and arg1
                // carries the chosen mode.
                NSTcpEventHandler.getInstance().mContext = this;
                Message msg = Message.obtain();
                msg.what = NSConstants.EVENT_TIMER;
                msg.arg1 = mType;
                NSTcpEventHandler.getInstance().sendMessage(msg);
            }
        }
        if (intent != null && intent.getBooleanExtra("com.obvivex.tcppush.net.change", false)) {
            NSTcpEventHandler.getInstance().mContext = this;
            NSTcpEventHandler.getInstance().sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
            // An empty or missing pushFrequency selects the reset delay; any value selects the
            // fast interval.
            if (TextUtils.isEmpty(intent.getStringExtra("pushFrequency"))) {
                NSTcpEventHandler.getInstance().setTimer(this, NSConstants.TIME_RESET_CONNECTION);
            } else {
                NSTcpEventHandler.getInstance().setTimer(this, NSConstants.TIMER_INTERVAL_FAST);
            }
        }
        // Not sticky, so the system does not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NSPushLog.d("Background service is destroyed.");
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mWakeLock != null) {
            // A timed lock may already have expired, so it is released only while held; mWakeLock
            // is cleared so a later call does not release it twice.
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
