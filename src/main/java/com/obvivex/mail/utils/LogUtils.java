package com.obvivex.mail.utils;

import com.obvivex.bmccommon.utils.Log;

import java.util.Locale;

/**
 * Formats and writes mail log lines to a bmccommon Log; the format takes String.format arguments.
 */
public final class LogUtils {
    private LogUtils() {
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    public static void d(Log log, String tag, String format, Object... args) {
        if (log.isDebugEnabled()) {
            log.debug(tag, format(format, args));
        }
    }

    public static void i(Log log, String tag, String format, Object... args) {
        log.info(tag, format(format, args));
    }

    public static void w(Log log, String tag, String format, Object... args) {
        log.warn(tag, format(format, args));
    }

    public static void e(Log log, String tag, String format, Object... args) {
        log.error(tag, format(format, args));
    }

    public static void e(Log log, String tag, Throwable t, String format, Object... args) {
        log.error(t, tag, format(format, args));
    }

    /** A state that should never happen: logged as an error. */
    public static void wtf(Log log, String tag, String format, Object... args) {
        log.error(tag, "WTF: " + format(format, args));
    }

    public static void wtf(Log log, String tag, Throwable t, String format, Object... args) {
        log.error(t, tag, "WTF: " + format(format, args));
    }
}
