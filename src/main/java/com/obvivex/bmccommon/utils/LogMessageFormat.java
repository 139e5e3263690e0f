/*
 * Formats each record for the log file as one line: time, thread id, "BMC:" plus the logger name,
 * source class and method, a one-letter level and the message, then any stack trace. The static
 * formatLogRecordToMessage works out the message text, and the logcat handler uses it as well.
 */
package com.obvivex.bmccommon.utils;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogMessageFormat extends Formatter {
    private static final String messageDateFormat = "MM-dd HH:mm:ss.SSSZ";
    private static final char SEPARATOR = ' ';

    private static final int MAX_INFO_MESSAGE_SIZE = 4 * 1024; // Set to about 4K.

    /**
     * Reused by every format call on this instance and reset with setLength(0) each time.
     */
    private final StringBuilder builder = new StringBuilder(MAX_INFO_MESSAGE_SIZE);

    public LogMessageFormat() {
    }

    @Override
    public String format(LogRecord record) {
        Level lvl = record.getLevel();
        String msg = formatLogRecordToMessage(record);

        // only for info.
        if (lvl == Level.INFO && msg.length() > MAX_INFO_MESSAGE_SIZE) {
            msg = msg.substring(0, MAX_INFO_MESSAGE_SIZE);
        }

        String loggerName = record.getLoggerName();
        String srcClass = record.getSourceClassName();
        String srcMethod = record.getSourceMethodName();
        int tid = record.getThreadID();
        builder.setLength(0);

        formatTime(builder, record.getMillis());
        builder.append(SEPARATOR);
        builder.append(String.valueOf(tid));
        builder.append(SEPARATOR);
        builder.append("BMC:").append(loggerName);
        builder.append(SEPARATOR);

        builder.append(srcClass == null ? "unknown" : srcClass);
        if (!TextUtils.isEmpty(srcMethod)) {
            builder.append('.').append(srcMethod);
        }
        builder.append(SEPARATOR);

        // follow android util.Log
        if (lvl == Level.FINER) {
            builder.append("V");
        } else if (lvl == Level.FINE) {
            builder.append("D");
        } else if (lvl == Level.INFO) {
            builder.append("I");
        } else if (lvl == Level.WARNING) {
            builder.append("W");
        } else if (lvl == Level.SEVERE) {
            builder.append("E");
        } else {
            builder.append(lvl.getName());
        }
        builder.append(": ");
        builder.append(msg);

        String stackTrace = getThrowableMessage(record.getThrown());
        if (!TextUtils.isEmpty(stackTrace)) {
            builder.append('\n').append(stackTrace);
        }
        // Every entry ends with a newline, including entries that carry a stack trace.
        builder.append('\n');
        return builder.toString();
    }

    public static String formatLogRecordToMessage(LogRecord record) {
        String fmt = record.getMessage();
        ResourceBundle catalog = record.getResourceBundle();
        // When a resource bundle is set, the message is used as a key; a missing key returns the
        // exception class name and the raw key instead of throwing.
        if (catalog != null) {
            try {
                fmt = catalog.getString(record.getMessage());
            } catch (MissingResourceException ex) {
                return ex.getClass().getName() + " MissingResourceException: " + fmt;
            }
        }
        Object[] parameters = record.getParameters();
        // MessageFormat runs only when there are parameters, so brace or quote characters in a
        // plain message print as written.
        if (parameters == null || parameters.length == 0) {
            return fmt;
        }
        return MessageFormat.format(fmt, parameters);
    }

    private void formatTime(StringBuilder b, long timestamp) {
        // A new formatter is built for each record, using the US locale so the digits and the zone
        // offset print the same on every device.
        String date = (new SimpleDateFormat(messageDateFormat, Locale.US))
                .format(Long.valueOf(timestamp));
        b.append(date);
    }

    private String getThrowableMessage(Throwable thrown) {
        String stackTrace = "";
        if (thrown != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            thrown.printStackTrace(pw);
            stackTrace = sw.toString();
        }

        return stackTrace;
    }
}
