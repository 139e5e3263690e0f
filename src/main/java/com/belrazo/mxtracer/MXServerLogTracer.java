/*
 * Forwards server log strings to a listener and makes sure the listener is called on the main
 * thread. Each of d, w and e drops the line when no listener is set; off the main thread it posts
 * a Runnable that calls the same method again on the main looper, where the listener is checked
 * once more and then invoked.
 */
package com.belrazo.mxtracer;

import android.os.Handler;
import android.os.Looper;

public class MXServerLogTracer {
    private OnServerLogListener mOnServerLogListener;

    public MXServerLogTracer(){
    }

    public void setOnServerLogListener(OnServerLogListener listener) {
        mOnServerLogListener = listener;
    }

    public void d(final String log) {
        if (mOnServerLogListener != null) {
            // A call from a worker thread returns at once; delivery happens later, in post order,
            // on the main thread.
            if (!isInUIThread()) {
                runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        d(log); }
                });
                return;
            }
            mOnServerLogListener.onOutputServerLog(0, log);
        }
    }

    public void w(final String log) {
        if (mOnServerLogListener != null) {
            if (!isInUIThread()) {
                runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        w(log); }
                });
                return;
            }
            mOnServerLogListener.onOutputServerLog(0, log);
        }
    }

    public void e(final String log) {
        if(mOnServerLogListener != null) {
            if (!isInUIThread()) {
                runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e(log); }
                });
                return;
            }
            mOnServerLogListener.onOutputServerLog(0, log);
        }
    }

    private boolean isInUIThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void runInUiThread(Runnable runnable){
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

}
