/*
 * Carries an error code and a display message for failed network calls. Three constructors set the
 * code to -1, and the no-argument form leaves it at 0. The (int, String) form keeps the caller's
 * code and prefixes it to the exception message, so 500 and "busy" gives "500:busy". The
 * Throwable-and-Context form maps common network exceptions to localized text and falls back to
 * built-in text when the resource string is empty.
 */
package com.obvivex.tordara.base.net.exception;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.sdk.R;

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

    public NSApiException(String errMsg, Throwable throwable) {
        super(errMsg, throwable);
        this.errCode = -1;
        this.errMsg = errMsg;
    }

    public NSApiException(String errMsg) {
        super(errMsg);
        this.errCode = -1;
        this.errMsg = errMsg;
    }

    /**
     * The checks run from specific to general: all four earlier exception types are IOException
     * subclasses, so they must come before the IOException branch. A throwable matching none of
     * them keeps its own getMessage() as errMsg.
     */
    public NSApiException(Throwable throwable, Context context) {
        super(throwable);
        this.errCode = -1;
        this.errMsg = throwable.getMessage();
        if (throwable instanceof SocketTimeoutException) {
            this.errMsg = "连接服务器超时";
            String s = NSUtils.getString(context, R.string.ns_sdk_contact_servertimeout_text);
            if(!TextUtils.isEmpty(s)) {
                this.errMsg = s;
            }
        } else if (throwable instanceof UnknownHostException) {
            this.errMsg = "未找到服务器，请检查网络及服务设置";
            String s = NSUtils.getString(context, R.string.ns_sdk_contact_serverunknownhost_text);
            if(!TextUtils.isEmpty(s)) {
                this.errMsg = s;
            }
        } else if (throwable instanceof FileNotFoundException) {
            // The localized server-not-found text is joined directly to the original message with
            // no separator added, so any spacing must come from the resource string.
            this.errMsg = "连接服务器失败  " + throwable.getMessage();
            String s = NSUtils.getString(context, R.string.ns_sdk_contact_servernotfound_text);
            if(!TextUtils.isEmpty(s)) {
                this.errMsg = s + throwable.getMessage();
            }
        } else if (throwable instanceof ConnectException) {
            this.errMsg = "连接服务器失败   " + throwable.getMessage();
            String s = NSUtils.getString(context, R.string.ns_sdk_contact_servernotfound_text);
            if(!TextUtils.isEmpty(s)) {
                this.errMsg = s + throwable.getMessage();
            }
        } else if (throwable instanceof IOException) {
            this.errMsg = "IO异常";
            String s = NSUtils.getString(context, R.string.ns_sdk_contact_serverioexception_text);
            if(!TextUtils.isEmpty(s)) {
                this.errMsg = s;
            }
        }
    }

    public NSApiException(int errCode, String errMsg) {
        super(errCode + ":" + errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }
}
