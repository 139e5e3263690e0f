/*
 * Logs at error level under the tag "Log", but only when the compile-time DEBUG flag is true.
 */
package com.obvivex.tordara.refreshlayout.utils;

/**
 * 日志打印工具
 */
public class NSLogUtil {

    /**
     * 是否输出日志
     */
    private static final boolean DEBUG = false;

    public static void i(String msg) {
        if (DEBUG) {
            android.util.Log.e("Log", msg);
        }
    }
}
