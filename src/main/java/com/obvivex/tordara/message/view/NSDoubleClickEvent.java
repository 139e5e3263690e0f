package com.obvivex.tordara.message.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.holder.NSViewHolder;

/**
 * Tells a single tap on a text bubble from a double tap (second tap within 300 ms). The chat list
 * sets one listener; each bound view reports to it with its own holder and message.
 */
public class NSDoubleClickEvent {

    private static final long DOUBLE_TAP_MS = 300;

    public interface onSingleOrDoubleClickListener {
        void onSingleClick(View view, NSViewHolder holder, NSIMCommNormalMessage item);

        void onDoubleClick(View view);
    }

    private static onSingleOrDoubleClickListener listener;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setOnClickListener(onSingleOrDoubleClickListener clickListener) {
        listener = clickListener;
    }

    public static void doubleOrSingleClickView(final View view, final NSViewHolder holder, final NSIMCommNormalMessage item) {
        view.setOnClickListener(new View.OnClickListener() {
            private Runnable pendingSingle;

            @Override
            public void onClick(final View v) {
                if (pendingSingle != null) {
                    handler.removeCallbacks(pendingSingle);
                    pendingSingle = null;
                    if (listener != null) {
                        listener.onDoubleClick(v);
                    }
                    return;
                }
                pendingSingle = new Runnable() {
                    @Override
                    public void run() {
                        pendingSingle = null;
                        if (listener != null) {
                            listener.onSingleClick(v, holder, item);
                        }
                    }
                };
                handler.postDelayed(pendingSingle, DOUBLE_TAP_MS);
            }
        });
    }
}
