/*
 * Adds a watermark flag to a RecyclerView adapter that binds NSBaseViewHolder rows. The flag is
 * only stored here and is false until setShowWatermark is called.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.v7.widget.RecyclerView;

import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;

public abstract class NSContactBaseAdapter extends RecyclerView.Adapter<NSBaseViewHolder> {

    private boolean showWatermark;

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }
}
