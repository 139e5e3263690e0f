package com.obvivex.tordara.refreshlayout.utils;

import android.content.Context;

/**
 * dp / px conversion with the display density of the given context.
 */
public class NSDensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
