/*
 * Supplies the shared NSRecyclerAdapter base with NSChannelAddHolder rows for NSChannel data.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;
import com.obvivex.tordara.channel.hold.NSChannelAddHolder;

/**
 * 功    能：频道adapter
 */

public class NSChannelAddAdapter extends NSRecyclerAdapter<NSChannel>{

    public NSChannelAddAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is ignored, so every row, whatever its type, gets a new
        // NSChannelAddHolder built on the parent view group.
        return new NSChannelAddHolder(viewGroup);
    }
}
