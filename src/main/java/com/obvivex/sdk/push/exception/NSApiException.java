/*
 * Carries an error code and a display message alongside the usual exception cause. Constructors
 * that take no code set it to -1. The constructor taking a Throwable and a Context turns common
 * network failures into text from string resources, falling back to fixed English text when the
 * resource string is empty.
 */
package com.obvivex.sdk.push.exception;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.sdk.push.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NSApiException extends Exception {

    private static final long serialVersionUID = 3L;

    /**
     * Set to -1 by every constructor without an explicit code; the no-argument constructor leaves
     * it 0 and the message null.
     */
    private int mErrCode;
    private String mErrMsg;

    public NSApiException() {
        super();
    }

    public NSApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.mErrCode = -1;
        this.mErrMsg = detailMessage;
    }

    public NSApiException(String msg) {
        super(msg);
        this.mErrCode = -1;
        this.mErrMsg = msg;
    }

    public NSApiException(Throwable throwable, Context ctx) {
        super(throwable);
        this.mErrCode = -1;

        // Starts from the cause's own message, which survives only when the cause matches none of
        // the branches below.
        this.mErrMsg = throwable.getMessage();
        String msg;
        // Branch order matters: timeout, unknown-host, file-not-found and connect exceptions all
        // extend IOException, so the IOException branch must stay last or it would catch them
        // first.
        if (throwable instanceof SocketTimeoutException) {
            mErrMsg = "Server timeout";
            msg = ctx.getResources().getString(R.string.error_server_timeout);
            if (!TextUtils.isEmpty(msg))
                mErrMsg = msg;

        } else if (throwable instanceof UnknownHostException) {
            mErrMsg = "Server unknown host";
            msg = ctx.getResources().getString(R.string.error_server_unknown_host);
            if (!TextUtils.isEmpty(msg))
                mErrMsg = msg;

        } else if (throwable instanceof FileNotFoundException) {
            // The file-not-found case reuses the unknown-host string and appends the cause's
            // message directly, with no separator after the resource text.
            mErrMsg = "Server unknown host: " + throwable.getMessage();
            msg = ctx.getResources().getString(R.string.error_server_unknown_host);
            if (!TextUtils.isEmpty(msg))
                mErrMsg = msg + throwable.getMessage();

        } else if (throwable instanceof ConnectException) {
            mErrMsg = "Server not found: " + throwable.getMessage();
            msg = ctx.getResources().getString(R.string.error_server_not_found);
            if (!TextUtils.isEmpty(msg))
                mErrMsg = msg + throwable.getMessage();

        } else if (throwable instanceof IOException) {
            mErrMsg = "Server IO exception";
            msg = ctx.getResources().getString(R.string.error_server_io_exception);
            if (!TextUtils.isEmpty(msg))
                mErrMsg = msg;
        }
    }

    public NSApiException(int errorCode, String errorMsg) {
        // The superclass message joins code and text, so 404 and "Not found" give "404:Not found",
        // while getErrMsg returns only "Not found".
        super(errorCode + ":" + errorMsg);
        this.mErrCode = errorCode;
        this.mErrMsg = errorMsg;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

}
