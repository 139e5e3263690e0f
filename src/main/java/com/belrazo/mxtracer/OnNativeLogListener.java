package com.belrazo.mxtracer;

/**
 * Receives the local log lines of a native library, with their level.
 */
public interface OnNativeLogListener {
    void onOutputLocalLog(MXLogLevel logLevel, String strLog);
}
