/*
 * Shows short toasts from any thread through one Handler bound to the main looper.
 */
package com.obvivex.tordara.base.view;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.obvivex.tordara.base.application.NSSDKApplication;

/**
 * 在主线程显示Toast，可从任意线程调用
 */
public class NSToast extends Handler {

    /**
     * Eager singleton; the private constructor ties it to the main looper so posted runnables run
     * on the main thread.
     */
    private static NSToast toast = new NSToast();

    private NSToast() {
        super(Looper.getMainLooper());
    }

    public static void show(@StringRes int resId) {
        show(getString(resId));
    }

    public static void show(final String text) {
        // On the main thread the toast shows at once; from any other thread it is posted and
        // appears once the main queue reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.showInternal(text);
        } else {
            toast.post(new Runnable() {
                @Override
                public void run() {
                    toast.showInternal(text);
                }
            });
        }
    }

    private static String getString(@StringRes int resId) {
        return NSSDKApplication.getApplicationContext().getString(resId);
    }

    private void showInternal(String text) {
        Toast.makeText(NSSDKApplication.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

}
