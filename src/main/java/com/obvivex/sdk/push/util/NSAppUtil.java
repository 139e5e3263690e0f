package com.obvivex.sdk.push.util;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.Process;
import android.text.TextUtils;

import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.tcp.NSTcpBackgroundJobService;
import com.obvivex.sdk.push.tcp.NSTcpBackgroundService;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the push SDK: the app and device state it asks about, the sign digest, and the
 * start of the long-connection service.
 */
public class NSAppUtil {

    /** Two digits, as the stored "HH:mm" work times need: 9 gives "09". */
    public static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static int parseToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network's type name (WIFI, MOBILE, ...), or "" offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    /**
     * What the TCP connection announces itself with: the device id initPush stored and the app,
     * the same pair the registration sent, so the server finds the device's messages.
     */
    public static String getClientId(Context context) {
        String esn = (String) NSFileUtil.readFromPreferences(context, NSConstants.PREF_KEY_ESN, String.class, "");
        return esn + "@" + context.getPackageName();
    }

    /**
     * Starts the long-connection service with the action as a true flag and the caller's frequency
     * hint. From Android 8 a background app may not start a service, so the job variant runs then.
     */
    public static void startBackgroundService(Context context, Intent intent, String action) {
        String frequency = intent == null ? null : intent.getStringExtra(NSConstants.EXTRA_PUSH_FREQUENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PersistableBundle extras = new PersistableBundle();
            extras.putBoolean(action, true);
            if (frequency != null) {
                extras.putString(NSConstants.EXTRA_PUSH_FREQUENCY, frequency);
            }
            // one job per action, so a timer and a network change pending together both run
            JobInfo job = new JobInfo.Builder(action.hashCode(),
                    new ComponentName(context, NSTcpBackgroundJobService.class))
                    .setExtras(extras)
                    .setOverrideDeadline(0)
                    .build();
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.schedule(job);
            }
            return;
        }
        Intent service = new Intent(context, NSTcpBackgroundService.class);
        service.putExtra(action, true);
        if (frequency != null) {
            service.putExtra(NSConstants.EXTRA_PUSH_FREQUENCY, frequency);
        }
        context.startService(service);
    }

    /** True when this app's process is the one the user sees. */
    public static boolean isForegroundApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid() || context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Whether a service of this class runs; with foregroundOnly, only one running in the
     * foreground counts.
     */
    public static boolean isRunningService(Context context, String className, boolean foregroundOnly) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && className.equals(service.service.getClassName())
                    && (!foregroundOnly || service.foreground)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether now falls on a work day (workDays: seven '1'/'0' from Monday to Sunday) between the
     * work start and end times, both included.
     */
    public static boolean isInWorkTime(Context context) {
        String days = (String) NSFileUtil.readFromPreferences(context, NSConstants.WORK_DAYS, String.class, "1111111");
        String start = (String) NSFileUtil.readFromPreferences(context, NSConstants.WORK_START_TIME, String.class, "00:00");
        String end = (String) NSFileUtil.readFromPreferences(context, NSConstants.WORK_END_TIME, String.class, "23:59");
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK counts from Sunday = 1
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        if (TextUtils.isEmpty(days) || days.length() != 7 || days.charAt(day) != '1') {
            return false;
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minute >= minutesOf(start, 0) && minute <= minutesOf(end, 23 * 60 + 59);
    }

    private static int minutesOf(String time, int defaultValue) {
        if (time == null) {
            return defaultValue;
        }
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return defaultValue;
        }
        return parseToInt(parts[0], 0) * 60 + parseToInt(parts[1], 0);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The app's files folder on external storage, or the internal one when none is mounted. */
    public static String getFileRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** "yyyy-MM-dd HH:mm:ss" of the time in milliseconds; 0 or less means now. */
    public static String getCurrentDateAndTime(long time) {
        Date date = new Date(time > 0 ? time : System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
