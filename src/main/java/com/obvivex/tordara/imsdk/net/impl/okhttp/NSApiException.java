/*
 * Wraps an API failure with a numeric code and a display message kept apart from the exception's
 * own message. The code is -1 unless the int constructor supplies one, and the cause-based
 * constructor picks a fixed message based on the kind of network failure.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NSApiException extends Exception {
 	private static final long serialVersionUID = -238091758285157331L;
	private int errCode;
	private String errMsg;

	private Throwable throwable; 
	
	public NSApiException() {
	}

	public NSApiException(String message,
			Throwable cause) {
		super(message, cause);
		errCode = -1;
		errMsg = message;
	}

	public NSApiException(String message) {
		super(message);
		errCode = -1;
		errMsg = message;
	}

	
	public NSApiException(Throwable cause, Context cxt) {
		super(cause);
		errCode = -1;
		errMsg = cause.getMessage();
		// Order matters: every class tested here is an IOException subtype, so the plain
		// IOException branch must come last or it would catch them all; any other cause keeps its
		// own message.
		if (cause instanceof SocketTimeoutException) {
			errMsg = "\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6";
		} else if (cause instanceof UnknownHostException) {
			errMsg = "\u672a\u627e\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u53ca\u670d\u52a1\u8bbe\u7f6e";
		} else if (cause instanceof FileNotFoundException) {
			errMsg = "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25  " + cause.getMessage();
		} else if (cause instanceof ConnectException) {
			errMsg = "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25   " + cause.getMessage();
		} else if (cause  instanceof IOException) {
			errMsg = "IO\u5f02\u5e38";
		}
	}

	
	public NSApiException(int errCode, String errMsg) {
		super(errCode+":"+errMsg);
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
