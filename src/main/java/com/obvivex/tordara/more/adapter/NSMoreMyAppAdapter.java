/*
 * Supplies NSMoreMyAppHolder rows for a list of NSLoginRspInfo.MyAppInfo entries and leaves data
 * handling to the base recycler adapter. Every view type gets the same holder.
 */
package com.obvivex.tordara.more.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.more.hold.NSMoreMyAppHolder;

public class NSMoreMyAppAdapter extends NSRecyclerAdapter<NSLoginRspInfo.MyAppInfo> {

    /**
     * Package-private, and null until the setter is called.
     */
    NSOnItemViewClickListener onItemViewClickListener;

    public NSMoreMyAppAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The listener is read when each holder is created, so it must be set before the list
        // first lays out; holders made earlier keep the old value.
        return new NSMoreMyAppHolder(parent,onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
