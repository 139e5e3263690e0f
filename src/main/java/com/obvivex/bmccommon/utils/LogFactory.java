/*
 * Hands out one Log per simple class name, creating a LogImpl on the first request, so classes
 * that share a simple name share a Log.
 */
package com.obvivex.bmccommon.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class LogFactory {
	private static final ConcurrentMap<String, Log> instance = new ConcurrentHashMap<String, Log>();

	public LogFactory() {
		super();
	}

	protected abstract Log newInstance(String className);

	public static Log getLog(Class<?> clazz) {
		return getLogInstance(clazz.getSimpleName());
	}

	/**
	 * LogImpl keeps one static cache, so a call on any one instance replays or drops all of it; if
	 * no Log exists yet, nothing happens.
	 */
	public static void flushLogCache(boolean isFlushCache) {
		for (Log cur : instance.values()) {
			if (cur != null) {
				cur.flushLogCache(isFlushCache);
				// just do once
				break;
			}
		}
	}

	private static Log getLogInstance(String className) {
		Log value = instance.get(className);
		if (value == null) {
			// When two threads race here, putIfAbsent keeps the first LogImpl and both threads
			// return it.
			instance.putIfAbsent(className, new LogImpl(className));
			value = instance.get(className);
		}
		return value;
	}
}
