/*
 * Loads the native mxtracer library once and keeps a single instance whose construction hands the
 * log directory to native crash-log setup. initializeLogger creates that instance on its first
 * call; destroyInstance drops it and requests garbage collection.
 */
package com.belrazo.mxtracer;

import android.content.Context;
import android.util.Log;

public class MXNativeCrashLogger {

    private static final String TAG = MXNativeCrashLogger.class.getSimpleName();
    private static boolean gIsLibraryLoaded = false;
    private static MXNativeCrashLogger g_inst = null;
    private String mLogDir;
    static private void loadSharedLibrary() {
        if (!gIsLibraryLoaded) {
            Log.w(TAG, "System.loadLibrary");
            System.loadLibrary("mxtracer");
            gIsLibraryLoaded = true;
        }
    }

    public static boolean initializeLogger(Context context, final String logDir) {
        loadSharedLibrary();

        // Later calls keep the first instance, so a different logDir passed then is ignored.
        if (g_inst == null) {
            g_inst = new MXNativeCrashLogger(context, logDir);
        }
        return g_inst != null;
    }

    public static void destroyInstance() {
        if (g_inst != null) {
            g_inst = null;
        }
        System.gc();
    }

    private MXNativeCrashLogger(Context context, final String logDir) {
        Log.d(TAG, "logDir=" + logDir);
        mLogDir = logDir;

        NInitCrashLog(mLogDir);
    }

    private native int NInitCrashLog(String logDir);
}
