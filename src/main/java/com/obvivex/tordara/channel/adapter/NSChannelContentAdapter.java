/*
 * Renders NSChannelContent items through NSChannelContentHolder rows, leaving list handling to the
 * NSRecyclerAdapter base.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.channel.hold.NSChannelContentHolder;

/**
 * 功    能：频道adapter
 */

public class NSChannelContentAdapter extends NSRecyclerAdapter<NSChannelContent>{

    public NSChannelContentAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // One holder kind serves every view type, and a fresh holder is built on the parent group
        // each time the base asks.
        return new NSChannelContentHolder(viewGroup);
    }
}
