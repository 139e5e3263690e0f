/*
 * Static wrappers around android.util.Log that log only while isOpenLog is true. Most methods put
 * "[IM]" before the tag and add the subtag directly after it, so subtag "Net" gives the tag
 * "[IM]Net". The i, w and d text overloads pass messages through getLogMe, which turns null into
 * the text "null".
 */
package com.obvivex.tordara.imsdk.net.log;

import android.util.Log;

import java.io.IOException;

public class NSIMLog {
	public static final String LOGTAG = "[IM]";
	/**
	 * Every method reads this on each call, so setLoggable(false) silences all later logging at
	 * once.
	 */
	public static Boolean isOpenLog = true;
	public static void setLoggable(boolean l) {
		isOpenLog = l;
	}

	public static void println(int priority, String tag, String msg) {
		if(isOpenLog){
			Log.println(priority, tag, msg);
		}
	}
	public static void v(String message) {
		
		if(isOpenLog){
			Log.v(LOGTAG, message);
		}
	}

	public static void v(String subtag, String message) {
		if(isOpenLog){
			Log.v(LOGTAG + subtag, message);
		}
		
	}

	/**
	 * Returns without logging on a null message, instead of substituting "null" as getLogMe does.
	 */
	public static void e(String message) {
		if(!isOpenLog||message==null){
			return;
		}
		Log.e(LOGTAG, message);
	}
	public static void e(String subtag, String message,Exception e) {
		if(isOpenLog){
			Log.e(LOGTAG + subtag, message,e);
		}
	}
	public static void e(String subtag, String message,Throwable e) {
		if(isOpenLog){
			Log.e(LOGTAG + subtag, message,e);
		}
	}

	public static void e(String message, Exception e) {
		if(isOpenLog){
			Log.e(LOGTAG, message,e);
		}
	}

	public static void e(String subtag, String message) {
		if(isOpenLog){
			Log.e(subtag, message);
		}
	}

	public static void i(String message) {
		if(isOpenLog){
			Log.i(LOGTAG, getLogMe(message));
		}
	}

	public static void i(String subtag, String message) {
		if(isOpenLog){
			Log.i(LOGTAG + subtag, getLogMe(message));
		}
	}

	public static void w(String message) {
		if(isOpenLog){
			Log.w(LOGTAG, getLogMe(message));
		}
	}

	public static void w(String subtag, String message) {
		if(isOpenLog){
			Log.w(LOGTAG + subtag, getLogMe(message));
		}
	}
	/**
	 * Logs only the exception, with no message text.
	 */
	public static void w(String subtag, IOException e) {
		if(isOpenLog){
			Log.w(LOGTAG + subtag, e);
		}
	}
	public static void w(String subtag, String msg,RuntimeException e) {
		if(isOpenLog){
			Log.w(LOGTAG + subtag, getLogMe(msg), e);
		}
	}
	public static void w(String subtag, String msg,IllegalAccessException e) {
		if(isOpenLog){
			Log.w(LOGTAG + subtag, getLogMe(msg), e);
		}
	}
	public static void w(String subtag, String msg,Throwable e) {
		if(isOpenLog){
			Log.w(LOGTAG + subtag, getLogMe(msg), e);
		}
	}
	public static void d(String message) {
		if(isOpenLog){
			Log.d(LOGTAG, getLogMe(message));
		}
	}

	public static void d(String subtag, String message) {
		if(isOpenLog){
			Log.d(LOGTAG + subtag, getLogMe(message));
		}
	}
	

	/**
	 * Maps null to "null" and returns any other string unchanged, so the Log calls that use it
	 * always get a non-null message.
	 */
	private static String getLogMe(String message) {
		if (null == message) {
			return "null";
		}

		return message;
	}

}
