/*
 * Sets up java.util.logging for the app by giving the root logger one ThreadedHandler that passes
 * records to a rotating file handler and a logcat handler. Any handlers already on the root logger
 * are removed. init must run once at startup: until it sets the LogManager flag, LogImpl caches
 * records, and afterwards that cache is replayed through the new handlers. reinit moves logging to
 * a new log pool without a restart, flushing the old handlers first and caching records while the
 * handlers are rebuilt. The class also converts between java.util.logging levels and logcat
 * priorities.
 */
package com.obvivex.bmccommon.utils;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 封装项目中的日志机制. 各个模块调用时使用项目中定义的Log对象，而不是java util.logging
 */
public class BmcLogging {

    public static final String BMC_LOG_PREFIX = "bmca";
    public static final String DATETIME_FORMAT_SUFFIX = "-yyyyMMdd-HHmmss";

    /**
     * Five million bytes; the product fits in an int before it is widened to long.
     */
    public static final long DEFAULT_MAX_LOG_SIZE = 5 * 1000 * 1000; // In
                                                                     // bytes
    public static final int DEFAULT_MAX_LOG_FILE_COUNT = 10;

    public static final Logger rootLogger = Logger.getLogger("");
    /**
     * Replaced on every init and reinit and set to null by close; flush and close check for null,
     * so they do nothing before init or after close.
     */
    private static volatile ThreadedHandler rootHandler = null;
    private static LogCatHandler logcatHandler = null;
    private static RotatingFileHandler rotatingLogHandler = null;

    private static final int DEFAULT_LOGCAT_LOG_PRIORITY = android.util.Log.VERBOSE;
    private static final int DEFAULT_FILE_LOG_PRIORITY = android.util.Log.VERBOSE;
    private static final Log log = LogFactory.getLog(BmcLogging.class);

    private BmcLogging() {

    }

    /**
     * Init logging.
     * 
     * @param context
     */
    public static void init(Context context) {
        // A failure to set up the log pool is fatal: the IOException goes straight to logcat,
        // because this logging is not ready yet, and is rethrown unchecked.
        try {
            LogPool.init(context);

            LogPool pool = LogPool.getLogPool();
            init(pool);

            // The flag is set before the cache is replayed, so LogImpl stops caching and sends new
            // records directly to the handlers.
            LogManager.getInstance().setInitialized(true);
            // Replays the records cached before initialization through the new handlers, then
            // empties the cache.
            LogFactory.flushLogCache(true);
        } catch (IOException e) {
            android.util.Log.e("bmc-app", "Failed to init logging", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 为了不重启APP，重新分配日志目录.
     * 
     * @param newContext
     */
    public static void reinit(Context newContext) {
        try {
            // Pushes records still buffered in the current handlers to the old log location before
            // that location is replaced.
            flush();

            // Handlers are rebuilt only when LogPool.reinit returns true; otherwise the current
            // setup stays in place.
            if (LogPool.reinit(newContext)) {
                // Clearing the flag makes LogImpl cache records while the handlers are rebuilt;
                // they are replayed once the flag is set again.
                LogManager.getInstance().setInitialized(false);

                LogPool pool = LogPool.getLogPool();
                init(pool);

                LogManager.getInstance().setInitialized(true);
                LogFactory.flushLogCache(true);
            }
        } catch (IOException e) {
            log.error(e, "bmc-app", "Failed to re-init logging");
            throw new RuntimeException(e);
        }
    }

    private static void init(LogPool logPool) {
        String logpath = logPool.getLogPath();

        // This text becomes the INFO record handed to the RotatingFileHandler constructor together
        // with the log pool.
        final StringBuilder infoBuffer = new StringBuilder();
        infoBuffer.append("BMC logging started, Time: ");
        infoBuffer.append(new Date());
        infoBuffer.append(", Model: ");
        infoBuffer.append(Build.MODEL);
        infoBuffer.append(", SDK version: ");
        infoBuffer.append(Build.VERSION.SDK);
        infoBuffer.append(", App version code: 50000055, App version name: 5.0.0.55");
        infoBuffer.append(", Log path: ");
        infoBuffer.append(logpath);
        String info = infoBuffer.toString();

        LogRecord logRecord = new LogRecord(Level.INFO, info);
        logRecord.setSourceClassName("BMC-LOGGING");
        logRecord.setLoggerName("bmc-app");
        initHandlers(logPool, logRecord); // init handler for root logger
    }

    private static void initHandlers(LogPool logPool, LogRecord logRecord) {
        // A new ThreadedHandler is built on every call, and the file and logcat handlers are added
        // to it.
        rootHandler = new ThreadedHandler("BMCHandler", false);

        Level rotatingLogLevel = convertLogPriorityToLevel(DEFAULT_FILE_LOG_PRIORITY);
        Level logcatLevel = convertLogPriorityToLevel(DEFAULT_LOGCAT_LOG_PRIORITY);
        // If the file handler cannot be created, the error is only logged and logging goes on with
        // logcat alone.
        try {
            rotatingLogHandler = new RotatingFileHandler(logPool, logRecord, new LogMessageFormat());
            rotatingLogHandler.setLevel(rotatingLogLevel);
            rootHandler.addHandler(rotatingLogHandler);
        } catch (IOException e) {
            log.error(e, "bmc-app", "Failed to create log file handler");
        }

        logcatHandler = new LogCatHandler();
        logcatHandler.setLevel(logcatLevel);
        rootHandler.addHandler(logcatHandler);

        // Removing the old handlers, adding the new one and setting the level all happen under the
        // LogManager lock, so other code that locks the same object sees the swap as one step.
        synchronized (java.util.logging.LogManager.getLogManager()) {
            // Every handler on the root logger is removed, including the ThreadedHandler from an
            // earlier init, so after reinit only the new one is attached.
            removeConsoleHandlers(rootLogger);
            rootLogger.addHandler(rootHandler);
            // The root level equals the file level, FINER for the VERBOSE default, so records at
            // FINER and above reach the handlers.
            rootLogger.setLevel(rotatingLogLevel);
        }
    }

    private static void removeConsoleHandlers(Logger logger) {
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
    }

    public static synchronized void flush() {
        if (rootHandler != null) {
            rootHandler.flush();
        }
    }

    public static synchronized void close() {
        flush();

        closeRootHandler();
    }

    private static void closeRootHandler() {
        if (rootHandler != null) {
            rootHandler.dontIgnoreClose();
            // The field is cleared after closing, so later flush calls do nothing until init runs
            // again.
            rootHandler.close();
            rootHandler = null;
        }
    }

    /*
     * Use android.util.Log priority as value
     */
    public static int convertLevelToLogPriority(Level level) {

        // Levels are matched by exact intValue against five levels; any other level, such as
        // FINEST, CONFIG or a custom one, maps to INFO.
        final int intValue = level.intValue();
        if (intValue == Level.FINER.intValue()) {
            return android.util.Log.VERBOSE;
        } else if (intValue == Level.FINE.intValue()) {
            return android.util.Log.DEBUG;
        } else if (intValue == Level.INFO.intValue()) {
            return android.util.Log.INFO;
        } else if (intValue == Level.WARNING.intValue()) {
            return android.util.Log.WARN;
        } else if (intValue == Level.SEVERE.intValue()) {
            return android.util.Log.ERROR;
        } else {
            return android.util.Log.INFO;
        }
    }

    /**
     * Use log priority value as level
     * 
     * @param logPriority
     * @return
     */
    public static Level convertLogPriorityToLevel(int logPriority) {
        // Reverses convertLevelToLogPriority for the five logcat priorities; ASSERT or any unknown
        // value becomes INFO.
        switch (logPriority) {
        case android.util.Log.VERBOSE:
            return Level.FINER;
        case android.util.Log.DEBUG:
            return Level.FINE;
        case android.util.Log.INFO:
            return Level.INFO;
        case android.util.Log.WARN:
            return Level.WARNING;
        case android.util.Log.ERROR:
            return Level.SEVERE;
        default:
            return Level.INFO;
        }
    }

    /**
     * Because the method is synchronized, two dumps requested at once do not interleave their
     * calls, and each line also carries the thread id.
     */
    public synchronized static void printTraceStack(String logName) {
        long currentThreadId = Thread.currentThread().getId();
        log.error(logName, String.format(Locale.getDefault(), "tid = %d, %s", currentThreadId,
                ">>>>>> trace starts >>>>>>"));
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Starts at index 3, which drops the three innermost stack elements, beginning with the
        // getStackTrace call itself.
        for (int i = 3; i < traceElements.length; i++)
            log.error(logName, String.format(Locale.getDefault(), "tid = %d, %s", currentThreadId,
                    traceElements[i]));
        log.error(logName, String.format(Locale.getDefault(), "tid = %d, %s", currentThreadId,
                "<<<<<< trace ends <<<<<<"));
    }
}
