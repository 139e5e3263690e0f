/*
 * Routes log lines to a listener when one is set, otherwise to the Android log. The w, e and i
 * methods hand the listener a fixed level, and nativeOutputLog maps an int level through
 * MXLogLevel.valueOf; the stored log level is only held and returned in this class, never used to
 * filter.
 */
package com.belrazo.mxtracer;

import android.util.Log;

public class MXNativeLogTracer {
    private static final String TAG = MXNativeLogTracer.class.getSimpleName();
    public static final String TAG_NATIVE_LOG = "JNI_LOG_TAG";
    private OnNativeLogListener mOnNativeLogListener;
    /**
     * Defaults to Info; getLogLevelAsInt exposes its int code.
     */
    private MXLogLevel mMXLogLevel = MXLogLevel.Info;

    public MXNativeLogTracer() {
    }

    public void setLogLevel(MXLogLevel level) {
        mMXLogLevel = level;
    }

    public MXLogLevel getLogLevel() {
        return mMXLogLevel;
    }

    public int getLogLevelAsInt() {
        return mMXLogLevel.getValue();
    }

    public void setOnLogListener(OnNativeLogListener OnNativeLogListener) {
        Log.i(TAG, "setOnLogListener listener=" + OnNativeLogListener);
        mOnNativeLogListener = OnNativeLogListener;
    }

    public void w(String tag, String msg) {
        if (mOnNativeLogListener != null)
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.Warn, msg);
        else
            Log.w(tag, msg);
    }

    public void e(String tag, String msg) {
        if (mOnNativeLogListener != null)
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.Error, msg);
        else
            Log.e(tag, msg);
    }

    public void i(String tag, String msg) {
        if (mOnNativeLogListener != null)
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.Info, msg);
        else
            Log.i(tag, msg);
    }

    public void nativeOutputLog(int leve, String msg) {
        if (mOnNativeLogListener != null)
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.valueOf(leve), msg);
        else {
            // With no listener, only Error, Warn and Info reach the Android log under JNI_LOG_TAG;
            // any other level falls through the switch and is dropped.
            MXLogLevel level = MXLogLevel.valueOf(leve);
            switch (level) {
                case Error:
                    e(TAG_NATIVE_LOG, msg);
                    break;
                case Warn:
                    w(TAG_NATIVE_LOG, msg);
                    break;
                case Info:
                    i(TAG_NATIVE_LOG, msg);
                    break;
            }
        }
    }
}
