/*
 * Tracks the most recently resumed activity of an application and reports changes to one
 * ActivityListener. getInstance returns the shared instance, and init must then be called with the
 * Application so the lifecycle callbacks are registered; until then no callback fires and
 * isAppInForeground returns false. Resume records the top activity and calls onActivityChanged.
 * Resume and stop both recompute the foreground flag and call onForegroundChanged only when it
 * flips. Destroy clears the top activity if it is the one being destroyed.
 */
package com.belrazo.meetsdk.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.belrazo.util.Log;

import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    private static String TAG = "a";

    protected Activity topActivity;
    protected boolean foreground;

    protected Application application;

    protected ActivityListener listener;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static ActivityTracker getInstance() {
        Log.w(TAG, "getInstance");

        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    private ActivityTracker(){}

    /**
     * The field is assigned before the null check, so a call with null leaves it null and
     * registers nothing.
     */
    public void init(Application application) throws Exception {
        this.application = application;

        if (this.application == null) {
            throw new Exception("Invalid Application Context!");
        }
        this.application.registerActivityLifecycleCallbacks(this);
    }

    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    public Activity getTopActivity() {
        Log.w(TAG, "getTopActivity mTopActivity=" + topActivity);
        return topActivity;
    }

    // ===================
    // ActivityLifecycleCallbacks callbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.w(TAG, "onActivityCreated activity=" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.w(TAG, "onActivityStarted activity=" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.w(TAG, "onActivityResumed activity=" + activity);
        // The top activity is replaced before the listener is told, so onActivityChanged receives
        // the foreground value stored by an earlier callback, not the one computed below.
        topActivity = activity;

        if (listener != null)
            listener.onActivityChanged(foreground, topActivity);

        // The new value is the negation of isAppInForeground; the listener is called only when it
        // differs from the stored flag, so repeated resumes with no change stay silent.
        boolean in = !isAppInForeground();
        if (foreground != in) {
            foreground = in;
            if (listener != null)
                listener.onForegroundChanged(foreground, topActivity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.w(TAG, "onActivityPaused activity=" + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.w(TAG, "onActivityStopped activity=" + activity);

        // Same change-only check as in onActivityResumed; stop is the only other point where the
        // flag is recomputed.
        boolean in = !isAppInForeground();
        if (foreground != in) {
            foreground = in;
            if (listener != null)
                listener.onForegroundChanged(foreground, topActivity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.w(TAG, "onActivitySaveInstanceState activity=" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.w(TAG, "onActivityDestroyed activity=" + activity);

        // Only destroying the current top activity clears it; destroying any other activity leaves
        // topActivity unchanged and the listener is not called.
        if (topActivity == activity) {
            topActivity = null;
            if (listener != null)
                listener.onActivityChanged(foreground, topActivity);
        }
    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND; a missing application or a null process list both give false.
     */
    private boolean isAppInForeground() {
        if (application == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (null == processes)
            return false;

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(application.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    // ===================
    // Activity listener

    public interface ActivityListener {
        /**
         * Called only when the stored foreground flag changes, from resume or stop.
         */
        void onForegroundChanged(boolean foreground, Activity topActivity);

        void onActivityChanged(boolean foreground, Activity topActivity);
    }
}
