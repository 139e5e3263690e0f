/*
 * Shows NSChannelContent items with NSChannelHistoryContentHolder rows; it takes the same data
 * type as NSChannelContentAdapter but creates a different holder.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.channel.hold.NSChannelHistoryContentHolder;

/**
 * 功    能：频道历史消息adapter
 */

public class NSChannelHistoryContentAdapter extends NSRecyclerAdapter<NSChannelContent>{

    public NSChannelHistoryContentAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // Ignores i and always creates a new history holder on the supplied parent group.
        return new NSChannelHistoryContentHolder(viewGroup);
    }
}
