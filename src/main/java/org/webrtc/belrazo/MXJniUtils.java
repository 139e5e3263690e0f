/*
 * Moves messages from native code onto the Android main thread. postMessage wraps its four long
 * arguments in a Runnable that calls the native onPostMessageAtUiThread, then posts that Runnable
 * to a Handler bound to the main Looper.
 */
package org.webrtc.belrazo;

import android.os.Handler;
import android.os.Looper;

public class MXJniUtils {
    private static class HandlerOnUIThread {
        private static HandlerOnUIThread m_instance = null;
        private Handler m_handler = null;

        private HandlerOnUIThread() {
            this.m_handler = new Handler(Looper.getMainLooper());
        }

        /**
         * The instance is created lazily, and the method is synchronized so that concurrent first
         * callers share one Handler.
         */
        public static synchronized HandlerOnUIThread getInstance() {
            if (m_instance == null)
                m_instance = new HandlerOnUIThread();

            return m_instance;
        }

        public void post(Runnable runnable) {
            this.m_handler.post(runnable);
        }
    }

    public void postMessage(final long srcObj, final long msg, final long wParam, final long lParam) {
        Runnable runnable = new Runnable() {
            public void run() {
                MXJniUtils.this.onPostMessageAtUiThread(srcObj, msg, wParam, lParam);
            }
        };
        HandlerOnUIThread.getInstance().post(runnable);
    }

    private native void onPostMessageAtUiThread(long srcObj, long msg, long wParam, long lParam);
}
