/*
 * Binds NSNoticeInfo items to NSNoticeMainHolder rows through the shared NSRecyclerAdapter base.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.channel.hold.NSNoticeMainHolder;

/**
 * 功    能：频道消息Adapter
 */

public class NSNoticeMainAdapter extends NSRecyclerAdapter<NSNoticeInfo> {

    /**
     * 构造函数
     *
     * @param context
     */
    public NSNoticeMainAdapter(Context context) {
        // Only the context is passed on; the adapter keeps no fields of its own.
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // Every view type maps to one new NSNoticeMainHolder on the parent group.
        return new NSNoticeMainHolder(viewGroup);
    }
}
