/*
 * Backs a recycler list of NSCalendarAssistantReplyInfo items on the shared NSRecyclerAdapter
 * base, building every row, whatever its view type, as an NSCalendarAssistantReplyHolder that
 * carries the adapter's click listener.
 */
package com.obvivex.tordara.calendar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.calendar.bean.NSCalendarAssistantReplyInfo;
import com.obvivex.tordara.calendar.hold.NSCalendarAssistantReplyHolder;

/**
 * 日程助手回复列表适配器
 */

public class NSCalendarAssistantReplyAdapter extends NSRecyclerAdapter<NSCalendarAssistantReplyInfo> {

    NSOnItemViewClickListener onItemViewClickListener;

    public NSCalendarAssistantReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The listener is passed in at creation, so holders built before
        // setOnItemViewClickListener keep the earlier value, possibly null.
        return new NSCalendarAssistantReplyHolder(parent,onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

}
