/*
 * Binds NSToDoInfo items to NSToDoMainHolder2 rows and hands each new holder the item-view click
 * listener held by this adapter.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.channel.hold.NSToDoMainHolder2;

/**
 * 功    能：代办
 */

public class NSToDoMainAdapter2 extends NSRecyclerAdapter<NSToDoInfo> {

    /**
     * Package-private and null until setOnItemViewClickListener is called.
     */
    NSOnItemViewClickListener onItemViewClickListener;

    public NSToDoMainAdapter2(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // The listener is read only when a holder is created, so it must be set before rows are
        // first built; holders created earlier keep the value current at that time, possibly null.
        return new NSToDoMainHolder2(viewGroup, onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
