package com.obvivex.tordara.base.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvivex.tordara.base.fragment.fragmentation.NSISupportActivity;
import com.obvivex.tordara.base.listener.NSOnActivityResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's open activities in the order they were created (NSBaseActivity pushes itself in onCreate and
 * pops itself out in onDestroy), and the request codes that code outside an activity waits on.
 */
public class NSActivityManager {

    /** Looked up by name: the main activity lives in the app shell, which the base does not depend on. */
    private static final String MAIN_ACTIVITY = "com.obvivex.tordara.activity.main.NSMainActivity";

    /**
     * Codes handed out for outside listeners; kept within the 16 bits FragmentActivity accepts.
     */
    private static final int FIRST_OUTSIDE_REQUEST_CODE = 0x7000;
    private static final int LAST_OUTSIDE_REQUEST_CODE = 0xFFFF;

    private static NSActivityManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();
    private final Map<Integer, NSOnActivityResultListener> mRequestCodeOutsideMap = new HashMap<>();
    private int mNextRequestCode = FIRST_OUTSIDE_REQUEST_CODE;

    private NSActivityManager() {
    }

    public static synchronized NSActivityManager getScreenManager() {
        if (sInstance == null) {
            sInstance = new NSActivityManager();
        }
        return sInstance;
    }

    public synchronized void pushActivity(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    /** Forgets the activity without finishing it; for its own onDestroy. */
    public synchronized void popActivityOut(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes the activity and forgets it. */
    public synchronized void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Closes every activity above the given one, which stays open: the page to go back to. */
    public synchronized void closeActivity(Activity activity) {
        int index = mActivities.indexOf(activity);
        for (int i = mActivities.size() - 1; index >= 0 && i > index; i--) {
            Activity above = mActivities.remove(i);
            if (!above.isFinishing()) {
                above.finish();
            }
        }
    }

    /** Finishes every open activity, newest first. */
    public synchronized void popAllActivity() {
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** The newest open activity, or null when none is open. */
    public synchronized Activity currentActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The newest open activity with this tag: a stack activity's own tag, otherwise the class name.
     */
    public synchronized Activity getActivityByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            String activityTag = activity instanceof NSISupportActivity
                    ? ((NSISupportActivity) activity).getActivityTag() : null;
            if (activityTag == null) {
                activityTag = activity.getClass().getName();
            }
            if (tag.equals(activityTag) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The main screen while it is open; its presence means the user is in the app past login. */
    public Activity getMainActivity() {
        return getActivityByTag(MAIN_ACTIVITY);
    }

    /**
     * Brings the app's task to the front, or starts the app from its launcher activity when it has none.
     */
    public void bringAppToFront(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Registers listener for an activity result and returns the request code to start the activity with.
     *
     * @param requestCode the code wanted, or 0 (or less) for a free one
     */
    public synchronized int registerActivityForResultResquestCode(NSOnActivityResultListener listener, int requestCode) {
        int code = requestCode;
        if (code <= 0) {
            do {
                code = mNextRequestCode;
                mNextRequestCode = mNextRequestCode >= LAST_OUTSIDE_REQUEST_CODE ? FIRST_OUTSIDE_REQUEST_CODE : mNextRequestCode + 1;
            } while (mRequestCodeOutsideMap.containsKey(code) && mRequestCodeOutsideMap.get(code) != listener);
        }
        mRequestCodeOutsideMap.put(code, listener);
        return code;
    }

    public Map<Integer, NSOnActivityResultListener> getRequestCodeOutsideMap() {
        return mRequestCodeOutsideMap;
    }
}
