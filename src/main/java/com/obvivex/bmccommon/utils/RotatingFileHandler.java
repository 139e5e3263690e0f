package com.obvivex.bmccommon.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Writes log records to the pool's current file and starts a new file once it passes its size
 * limit; every new file begins with the header record.
 */
public class RotatingFileHandler extends Handler {
    private final LogPool mPool;
    private final LogRecord mHeader;
    private LogFile mFile;
    private OutputStream mOut;

    public RotatingFileHandler(LogPool pool, LogRecord header, Formatter formatter) throws IOException {
        mPool = pool;
        mHeader = header;
        setFormatter(formatter);
        open();
    }

    private void open() throws IOException {
        mFile = mPool.newLogFile();
        mOut = mFile.openForWriting();
        write(mHeader);
    }

    private void write(LogRecord record) throws IOException {
        mOut.write(getFormatter().format(record).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized void publish(LogRecord record) {
        if (!isLoggable(record) || mOut == null) {
            return;
        }
        try {
            write(record);
            if (mFile.shouldRotate()) {
                mFile.closeForWriting();
                open();
            }
        } catch (IOException e) {
            reportError(null, e, java.util.logging.ErrorManager.WRITE_FAILURE);
        }
    }

    @Override
    public synchronized void flush() {
        try {
            if (mOut != null) {
                mOut.flush();
            }
        } catch (IOException e) {
            reportError(null, e, java.util.logging.ErrorManager.FLUSH_FAILURE);
        }
    }

    @Override
    public synchronized void close() {
        try {
            mFile.closeForWriting();
        } catch (IOException e) {
            reportError(null, e, java.util.logging.ErrorManager.CLOSE_FAILURE);
        }
        mOut = null;
    }
}
