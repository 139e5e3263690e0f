package com.obvivex.tordara.base.application;

/**
 * Tells a normal start from a process the system killed and recreated with its activities: the
 * status is STATUS_FORCE_KILLED in every new process until the launcher sets STATUS_NORMAL, so an
 * activity restored directly sees -1 and restarts the app.
 */
public class NSAppStatusTracker {

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 1;

    private static NSAppStatusTracker mInstance;

    private int appStatus = STATUS_FORCE_KILLED;

    public static synchronized NSAppStatusTracker getInstance() {
        if (mInstance == null) {
            mInstance = new NSAppStatusTracker();
        }
        return mInstance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
