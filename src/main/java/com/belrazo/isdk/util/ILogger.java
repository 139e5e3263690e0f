package com.belrazo.isdk.util;

/**
 * Receiver for the binder SDK's log lines, set through MxBinderSdk.setLogger.
 */
public interface ILogger {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
