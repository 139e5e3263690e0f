/*
 * Holds one process-wide instance that loads the native mxtp library and joins or leaves a native
 * session through it. createInstance must come first, since getInstance returns null until it
 * runs; releaseInstance leaves the session before dropping the instance, and isJoined mirrors the
 * last join or leave.
 */
package com.belrazo.mxtp;

import android.content.Context;

public class MXTPProvider {
    private static MXTPProvider g_Inst = null;
    private Context mContext;
    private boolean mIsJoin;
    private static boolean gIsLoaded;

    private MXTPProvider(Context context) {
        mContext = context;
    }

    public static void loadSharedLibrary() {
        if (g_Inst != null || gIsLoaded)
            return;

        System.loadLibrary("mxtp");
        gIsLoaded = true;
    }

    public static boolean createInstance(Context context) {
        loadSharedLibrary();

        // A repeat call keeps the first instance and its Context and still returns true.
        if (g_Inst != null)
            return true;

        g_Inst = new MXTPProvider(context);
        return true;
    }

    public static MXTPProvider getInstance() {
            return g_Inst;
    }

    public static void releaseInstance() {
        if (g_Inst != null) {
            g_Inst.leaveSession();
        }
        g_Inst = null;
    }

    public boolean isJoined() { return mIsJoin;}

    /**
     * mIsJoin records what NJoinSession returns, and the proxy is always passed as null.
     */
    public void joinSession(MXTPConfConfig config) {
        mIsJoin = NJoinSession(config, null, mContext.getApplicationInfo().nativeLibraryDir);
    }

    public void leaveSession() {
        NLeaveSession();
        mIsJoin = false;
    }

    private native boolean NJoinSession(MXTPConfConfig config, MXNetworkProxy proxy, String localFile);
    private native boolean NLeaveSession();
}
