/*
 * Log implementation that turns each call into a LogRecord, with the tag as the logger name and
 * the class name as the source class. Until LogManager reports initialized, records go to a static
 * queue shared by all instances instead of to the logger. flushLogCache later replays or drops
 * that queue. The enabled checks ask the underlying java.util.logging logger.
 */
package com.obvivex.bmccommon.utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LogImpl implements Log {
	/**
	 * At most 200 records are cached; adding a 201st drops the oldest, so only the latest 200 are
	 * kept until initialization.
	 */
	private static final int MAX_LOG_CACHE= 200;
	private static ConcurrentLinkedQueue<LogRecord> logCache = new ConcurrentLinkedQueue<LogRecord>();
	
    protected final Logger logger;

    public LogImpl(String className) {
        super();
        this.logger = LogManager.getInstance().createLogger(className);
    }

    protected String getClassName() {
        return logger.getName();
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isFatalEnabled() {
        return logger.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINER);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isLoggable(Level.WARNING);
    }

    @Override
    public void debug(String tag, Object msg) {
        log(Level.FINE, tag, String.valueOf(msg), null);
    }

    @Override
    public void debug(Throwable t, String tag, Object msg) {
        log(Level.FINE, tag, String.valueOf(msg), t);
    }

    @Override
    public void error(String tag, Object msg) {
        log(Level.SEVERE, tag, String.valueOf(msg), null);
    }

    @Override
    public void error(Throwable t, String tag, Object msg) {
        log(Level.SEVERE, tag, String.valueOf(msg), t);
    }

    /**
     * fatal uses SEVERE just as error does, so the two look the same in the output.
     */
    @Override
    public void fatal(String tag, Object msg) {
        log(Level.SEVERE, tag, String.valueOf(msg), null);
    }

    @Override
    public void fatal(Throwable t, String tag, Object msg) {
        log(Level.SEVERE, tag, String.valueOf(msg), t);
    }

    @Override
    public void info(String tag, Object msg) {
        log(Level.INFO, tag, String.valueOf(msg), null);
    }

    @Override
    public void info(Throwable t, String tag, Object msg) {
        log(Level.INFO, tag, String.valueOf(msg), t);
    }

    @Override
    public void trace(String tag, Object msg) {
    	log(Level.FINER, tag, String.valueOf(msg), null);
    }

    @Override
    public void trace(Throwable t, String tag, Object msg) {
    	log(Level.FINER, tag, String.valueOf(msg), t);
    }

    @Override
    public void warn(String tag, Object msg) {
        log(Level.WARNING, tag, String.valueOf(msg), null);
    }

    @Override
    public void warn(Throwable t, String tag, Object msg) {
        log(Level.WARNING, tag, String.valueOf(msg), t);
    }

    /**
     * A null msg arrives here as the string "null", produced by String.valueOf.
     */
    protected void log(Level level, String tag, String msg, Throwable t) {
        LogRecord record = new LogRecord(level, msg);
        record.setLoggerName(tag);
        // The source class is the logger's name; LogCatHandler builds its tag from it and
        // LogMessageFormat prints it.
        record.setSourceClassName(getClassName());
        if (t != null) {
            record.setThrown(t);
        }
        
        // The flag is checked for each record, so records logged while reinit rebuilds the
        // handlers are cached too.
        if(!LogManager.getInstance().isInitialized()) {
        	addToLogCache(record);
        }
        else {
        	logger.log(record);
        }
    }
    
    private static void addToLogCache(LogRecord record) {
    	logCache.add(record);
        while (logCache.size() > MAX_LOG_CACHE) {
            logCache.poll();
        }
    }
    
    /**
     * Cached records are published through this instance's logger whatever class created them, and
     * each keeps its own tag and source class. With false, the queue is simply emptied.
     */
    public void flushLogCache(boolean isFlush) {
    	if(isFlush) {
    		for(LogRecord cur : logCache) {
    			logger.log(cur);
    		}
    	}
    	
    	logCache.clear();
    }
}
