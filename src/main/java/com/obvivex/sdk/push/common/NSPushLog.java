/*
 * Static logger that writes each message to logcat under the PushSdk tag when sOpenLog is set.
 * When sSaveLogToDisk is set and init has supplied a context, it also appends a timestamped line
 * to PushSdk/pushLog.txt under the app's file root. init reads both flags from preferences,
 * falling back to the debuggable state. Before each file write the log is rotated once it passes 2
 * MB, and a background thread prunes the oldest file in the directory.
 */
package com.obvivex.sdk.push.common;

import android.content.Context;
import android.util.Log;

import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class NSPushLog {

    /**
     * Null until init, which keeps disk logging off even if the flag were set.
     */
    private static Context sContext;

    /**
     * Defaults before init: logcat on, disk off.
     */
    private static boolean sOpenLog = true;
    private static boolean sSaveLogToDisk = false;

    enum LOG_TYPE {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    /**
     * A stored preference wins and an absent one (null) takes the debuggable state, so a
     * debuggable app with neither key stored gets both logcat and disk logging.
     */
    public static void init(Context context) {
        sContext = context;

        Boolean openLog = (Boolean) NSFileUtil.readFromPreferences(context, NSConstants.PREF_KEY_OPEN_LOG, Boolean.class);
        Boolean saveToDisk = (Boolean) NSFileUtil.readFromPreferences(context, NSConstants.PREF_KEY_SAVE_LOG_TO_DISK, Boolean.class);

        boolean isDebug = NSAppUtil.isDebuggable(context);

        if (openLog == null) {
            sOpenLog = isDebug;
        } else {
            sOpenLog = openLog;
        }
        if (saveToDisk == null) {
            sSaveLogToDisk = isDebug;
        } else {
            sSaveLogToDisk = saveToDisk;
        }
    }

    public static void v(String message) {
        printLog(message, LOG_TYPE.VERBOSE);
    }

    public static void d(String message) {
        printLog(message, LOG_TYPE.DEBUG);
    }

    public static void i(String message) {
        printLog(message, LOG_TYPE.INFO);
    }

    public static void w(String message) {
        printLog(message, LOG_TYPE.WARN);
    }

    public static void e(String message) {
        printLog(message, LOG_TYPE.ERROR);
    }

    public static void e(String tag, String message) {
        printLog(message, LOG_TYPE.ERROR);
    }

    /**
     * Synchronized on the class so rotation and appends from concurrent callers do not interleave;
     * the pruning thread runs outside this lock.
     */
    private synchronized static void printLog(String message, LOG_TYPE logType) {

        if (sOpenLog) {
            switch (logType) {
                case VERBOSE:
                    Log.v(NSConstants.TAG_PUSH_SDK, message);
                    break;
                case DEBUG:
                    Log.d(NSConstants.TAG_PUSH_SDK, message);
                    break;
                case INFO:
                    Log.i(NSConstants.TAG_PUSH_SDK, message);
                    break;
                case WARN:
                    Log.w(NSConstants.TAG_PUSH_SDK, message);
                    break;
                case ERROR:
                    Log.e(NSConstants.TAG_PUSH_SDK, message);
                    break;
                default:
                    Log.i(NSConstants.TAG_PUSH_SDK, message);
                    break;
            }
        }

        if (sSaveLogToDisk && (sContext != null)) {
            String path = NSAppUtil.getFileRootPath(sContext) + "/PushSdk/";
            File file = new File(path + "pushLog.txt");
            try {
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }

                // Past 2 * 1024 * 1024 = 2,097,152 bytes the file is renamed to the current
                // millisecond count followed by pushLog.txt; file then points back at the original
                // name so the next block creates a fresh empty log.
                long fileSize = file.length();
                // 2M
                if (fileSize > 2 * 1024 * 1024) {
                    File newFile = new File(path + Calendar.getInstance().getTimeInMillis() + "pushLog.txt");
                    if (file.renameTo(newFile)) {
                        file = new File(path + "pushLog.txt");
                        file.delete();
                    }
                }
            } catch (Exception e) {
                Log.e(NSConstants.TAG_PUSH_SDK, NSPushLog.class.getSimpleName() + ": " + e.getMessage());
            }

            try {
                // Covers the just-rotated case and a first creation that failed above.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                Log.e(NSConstants.TAG_PUSH_SDK, NSPushLog.class.getSimpleName() + ": fail to create a file");
            }

            // Keep at most ten files: delete the oldest one
            new Thread() {
                @Override
                public void run() {
                    // A new thread starts for every logged line; it counts every entry in the
                    // directory, rotated files and pushLog.txt alike, and removes at most one, the
                    // one with the earliest lastModified (ties keep the first in the listing), so
                    // 12 files drop to 11 on this call.
                    if (sContext == null) {
                        return;
                    }
                    File logsFile = new File(NSAppUtil.getFileRootPath(sContext) + "/PushSdk");
                    if (logsFile.isDirectory()) {
                        try {

                            if (logsFile.listFiles() != null && logsFile.listFiles().length > 10) {
                                File[] files = logsFile.listFiles();
                                int pos = 0;
                                if (files != null) {
                                    for (int index = 0, len = files.length; index < len; index++) {
                                        if (files[index].lastModified() < files[pos].lastModified()) {
                                            pos = index;
                                        }
                                    }
                                    files[pos].delete();
                                }
                            }
                        } catch (Exception e) {
                            // d goes back through printLog, so a failure here can itself write to
                            // disk and start another pruning thread.
                            d(NSPushLog.class.getSimpleName() + ": fail to delete a file");
                        }
                    }
                }
            }.start();

            FileOutputStream fos = null;
            try {
                // Opened in append mode and closed after each message, so lines accumulate across
                // calls.
                fos = new FileOutputStream(file, true);
                StringBuilder str = new StringBuilder();
                // Each line is the current date and time, three spaces, the message and CRLF.
                str.append(NSAppUtil.getCurrentDateAndTime(0L));
                str.append("   ");
                str.append(message);
                str.append("\r\n");
                byte[] bytes;
                try {
                    bytes = str.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    d(NSPushLog.class.getSimpleName() + ": " + e.getMessage());
                    // Falls back to the platform default charset.
                    bytes = str.toString().getBytes();
                }
                fos.write(bytes);
            } catch (Exception e) {
                Log.e(NSConstants.TAG_PUSH_SDK, NSPushLog.class.getSimpleName() + ": fail to write data into a file");
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
