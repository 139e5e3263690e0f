package com.obvivex.tordara.net.okgo.model;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * State of one transfer: sizes, speed, status and where the file goes. Download tasks also keep
 * their block position (fileid, blockid, sliceCount) here.
 */
public class Progress implements Serializable {
    private static final long serialVersionUID = 6353658567594109891L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Listeners are told at most this often while bytes flow, and always at the end. */
    private static final long REFRESH_TIME = 300;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public String localFilepath;
    public String fileid;
    public int blockid;
    public int sliceCount;
    public float fraction;
    public long totalSize;
    public long currentSize;
    /** Bytes per second over the last refresh interval. */
    public transient long speed;
    public int status;
    public int priority;
    public Serializable extra1;
    public Serializable extra2;
    public Serializable extra3;
    public Throwable exception;

    private transient long tempSize;
    private transient long lastRefreshTime;

    public Progress() {
        lastRefreshTime = SystemClock.elapsedRealtime();
        totalSize = -1;
        priority = 0;
    }

    public interface Action {
        void call(Progress progress);
    }

    /** Adds writeSize to the transferred count and calls action when it is time to report. */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;

        long currentTime = SystemClock.elapsedRealtime();
        boolean isNotify = (currentTime - progress.lastRefreshTime) >= REFRESH_TIME;
        if (isNotify || progress.currentSize == totalSize) {
            long diffTime = currentTime - progress.lastRefreshTime;
            if (diffTime == 0) diffTime = 1;
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            progress.speed = progress.tempSize * 1000 / diffTime;
            progress.lastRefreshTime = currentTime;
            progress.tempSize = 0;
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }
}
