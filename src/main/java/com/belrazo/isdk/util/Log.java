package com.belrazo.isdk.util;

/**
 * Binder SDK log: goes to the logger set by setLogger, else to android.util.Log. Info lines go
 * to the logger's debug level, which has no info level.
 */
public final class Log {
    private static ILogger sLogger;

    private Log() {
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) sLogger.d(tag, msg);
        else android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) sLogger.d(tag, msg);
        else android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) sLogger.w(tag, msg);
        else android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) sLogger.e(tag, msg);
        else android.util.Log.e(tag, msg);
    }
}
