/*
 * Shows NSChannelDetail items with NSChannelMainSearchHolder rows; it differs from
 * NSChannelMainAdapter only in the holder it creates.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.channel.hold.NSChannelMainSearchHolder;

/**
 * 功    能：频道搜索adapter
 */

public class NSChannelMainSearchAdapter extends NSRecyclerAdapter<NSChannelDetail>{

    public NSChannelMainSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is unused, so each row is a new search holder on the given parent.
        return new NSChannelMainSearchHolder(viewGroup);
    }
}
