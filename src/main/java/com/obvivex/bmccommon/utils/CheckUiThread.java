package com.obvivex.bmccommon.utils;

import android.os.Looper;

/**
 * 判断当前线程是否是主线程.
 * 
 * 
 */
public final class CheckUiThread {

    /**
     * 检查当前所处线程是否主线程,若在子线程中调用此方法则返回false.
     * 
     * @return <code>true</code> indicating this is the UI thread,
     *         <code>false</code> indicating this is not the UI thread
     */
    public static boolean runOnUiThread() {
        // False on any thread without a looper too, since myLooper is then null.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
