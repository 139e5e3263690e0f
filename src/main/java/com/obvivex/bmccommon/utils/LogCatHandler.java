/*
 * Handler that prints each record to Android logcat, building the tag from the record's source
 * class and method and adding any stack trace to the message.
 */
package com.obvivex.bmccommon.utils;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class LogCatHandler extends Handler {

    // longest tag accepted by logcat
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public LogCatHandler() {
    }

    @Override
    public void publish(final LogRecord record) {
        String methodName = record.getSourceMethodName();
        String className = record.getSourceClassName();

        // Tags are capped at 23 characters: a 30-character class name is cut to 23 and gets no
        // method, while class BmcLogging with method init becomes BmcLogging.init, 15 characters.
        if (className.length() > MAX_LOG_TAG_LENGTH) {
            className = className.substring(0,
                    MAX_LOG_TAG_LENGTH);
        }
        if (methodName != null && className.length() != MAX_LOG_TAG_LENGTH) {
            className += "." + methodName;
            if (className.length() > MAX_LOG_TAG_LENGTH) {
                className = className.substring(0,
                        MAX_LOG_TAG_LENGTH);
            }
        }
        String formatted = LogMessageFormat.formatLogRecordToMessage(record);
        Throwable t = record.getThrown();
        if (t != null) {
            formatted += "\n" + android.util.Log.getStackTraceString(t);
        }
        // The record's level picks the logcat priority; any level other than the five mapped ones
        // prints as INFO.
        android.util.Log.println(BmcLogging.convertLevelToLogPriority(record.getLevel()),
                className, formatted);
    }

    /**
     * Nothing to flush; records go straight to logcat.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }
}
