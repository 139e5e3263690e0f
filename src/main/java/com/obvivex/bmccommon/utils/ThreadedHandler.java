package com.obvivex.bmccommon.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Hands records to its child handlers on one background thread, so logging never blocks the
 * caller. Unless made closeable, close() is ignored until dontIgnoreClose() is called, because
 * java.util.logging closes root handlers on its own when the log manager resets.
 */
public class ThreadedHandler extends Handler {
    private final List<Handler> mHandlers = new CopyOnWriteArrayList<>();
    private final ExecutorService mExecutor;
    private volatile boolean mIgnoreClose;

    public ThreadedHandler(final String name, boolean closeable) {
        mIgnoreClose = !closeable;
        // a daemon thread, so a pending log write never keeps the process alive
        mExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public void addHandler(Handler handler) {
        mHandlers.add(handler);
    }

    @Override
    public void publish(final LogRecord record) {
        if (mExecutor.isShutdown()) {
            return;
        }
        // the caller is found from the logging thread's stack, so before the record changes thread
        record.getSourceClassName();
        mExecutor.execute(() -> {
            for (Handler h : mHandlers) {
                try {
                    if (h.isLoggable(record)) {
                        h.publish(record);
                    }
                } catch (RuntimeException e) {
                    // one failing child must not keep the record from the others
                    reportError(null, e, java.util.logging.ErrorManager.WRITE_FAILURE);
                }
            }
        });
    }

    /** Waits for queued records to be written, then flushes every child. */
    @Override
    public void flush() {
        if (!mExecutor.isShutdown()) {
            try {
                mExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                // flushing what has arrived so far is still worth doing
            }
        }
        for (Handler h : mHandlers) {
            h.flush();
        }
    }

    public void dontIgnoreClose() {
        mIgnoreClose = false;
    }

    @Override
    public void close() {
        if (mIgnoreClose) {
            return;
        }
        flush();
        mExecutor.shutdown();
        for (Handler h : mHandlers) {
            h.close();
        }
    }
}
