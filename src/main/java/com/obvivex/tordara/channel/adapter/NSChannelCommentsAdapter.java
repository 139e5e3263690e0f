/*
 * Adapts NSCommentList items to NSChannelCommentsHolder rows on top of the shared
 * NSRecyclerAdapter base.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcomments.bean.NSCommentList;
import com.obvivex.tordara.channel.hold.NSChannelCommentsHolder;

/**
 * 功    能：频道评论Adapter
 */

public class NSChannelCommentsAdapter extends NSRecyclerAdapter<NSCommentList>{

    public NSChannelCommentsAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // The view type is not consulted, so all comments share one holder class, created anew for
        // each call on the given parent.
        return new NSChannelCommentsHolder(viewGroup);
    }
}
