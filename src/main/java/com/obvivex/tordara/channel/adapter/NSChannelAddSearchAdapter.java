/*
 * Plugs NSChannelAddSearchHolder rows into the shared NSRecyclerAdapter base for NSChannel data.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;
import com.obvivex.tordara.channel.hold.NSChannelAddSearchHolder;

/**
 * 功    能：频道搜索相关adapter
 */

public class NSChannelAddSearchAdapter extends NSRecyclerAdapter<NSChannel>{

    public NSChannelAddSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // Every call returns a new holder on the parent group, whatever view type i is passed, so
        // the list shows a single row kind.
        return new NSChannelAddSearchHolder(viewGroup);
    }
}
