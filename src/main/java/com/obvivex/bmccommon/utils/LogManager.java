/*
 * Process-wide holder of the flag that tells LogImpl whether to cache or to log, plus a factory
 * for named loggers.
 */
package com.obvivex.bmccommon.utils;

import java.util.logging.Logger;

public final class LogManager {
	public static LogManager sInstance = null;
	private volatile boolean mInitialized;
	
	private LogManager() {
	}
	
	public static LogManager getInstance() {
		if (sInstance == null) {
			sInstance = new LogManager();
		}
		return sInstance;
	}
	
	public void setInitialized(boolean isInitialized) {
		mInitialized = isInitialized;
		
	}
	public boolean isInitialized() {
		return mInitialized;
	}

	public Logger createLogger(String tag) {
		Logger logger = Logger.getLogger(tag);
		// The parent is the global logger, whose parent is the root logger, so records move up to
		// the root logger's handlers.
		logger.setParent(Logger.global);

		return logger;
	}
}
