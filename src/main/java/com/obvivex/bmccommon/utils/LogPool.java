package com.obvivex.bmccommon.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The folder of rotated BMC log files under the app's files dir: hands out a new file per
 * rotation and keeps at most DEFAULT_MAX_LOG_FILE_COUNT of them, oldest dropped first.
 */
public final class LogPool {
    private static LogPool sLogPool;

    private final File mDir;

    private LogPool(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create log folder " + dir);
        }
        mDir = dir;
    }

    private static File dirFor(Context context) {
        return new File(context.getFilesDir(), "logs");
    }

    public static synchronized void init(Context context) throws IOException {
        if (sLogPool == null) {
            sLogPool = new LogPool(dirFor(context));
        }
    }

    /** Moves the pool to the new context's folder; false when it is already there. */
    public static synchronized boolean reinit(Context context) throws IOException {
        File dir = dirFor(context);
        if (sLogPool != null && sLogPool.mDir.equals(dir)) {
            return false;
        }
        sLogPool = new LogPool(dir);
        return true;
    }

    public static synchronized LogPool getLogPool() {
        return sLogPool;
    }

    public String getLogPath() {
        return mDir.getAbsolutePath();
    }

    /** A new file named by the current time, after dropping the oldest beyond the limit. */
    public synchronized LogFile newLogFile() {
        File[] files = mDir.listFiles();
        if (files != null && files.length >= BmcLogging.DEFAULT_MAX_LOG_FILE_COUNT) {
            Arrays.sort(files, new LogFile.FileComparator());
            for (int i = 0; i <= files.length - BmcLogging.DEFAULT_MAX_LOG_FILE_COUNT; i++) {
                files[i].delete();
            }
        }
        String stamp = new SimpleDateFormat(BmcLogging.DATETIME_FORMAT_SUFFIX, Locale.US).format(new Date());
        return new LogFile(new File(mDir, BmcLogging.BMC_LOG_PREFIX + stamp + ".log"),
                BmcLogging.DEFAULT_MAX_LOG_SIZE);
    }
}
