/*
 * Shows NSNoticeInfo items with NSNoticeMainSearchHolder rows, differing from NSNoticeMainAdapter
 * only in the holder it creates.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.channel.hold.NSNoticeMainSearchHolder;

/**
 * 功    能：频道搜索adapter
 */

public class NSNoticeMainSearchAdapter extends NSRecyclerAdapter<NSNoticeInfo>{

    public NSNoticeMainSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is ignored; each call builds a fresh holder on the supplied parent
        // group.
        return new NSNoticeMainSearchHolder(viewGroup);
    }
}
