/*
 * Maps NSChannelDetail items onto NSChannelMainHolder rows using the shared NSRecyclerAdapter
 * base.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.channel.hold.NSChannelMainHolder;

/**
 * 功    能：频道adapter
 */

public class NSChannelMainAdapter extends NSRecyclerAdapter<NSChannelDetail>{

    public NSChannelMainAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // Every view type yields the same holder class, constructed fresh on the parent group
        // passed in by the base adapter.
        return new NSChannelMainHolder(viewGroup);
    }
}
