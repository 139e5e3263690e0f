/*
 * Supplies group-member rows for a RecyclerView. Each new NSMentionGroupMembersHolder receives the
 * click listener stored in this adapter. Call setOnItemViewClickListener before rows are created:
 * onCreateBaseViewHolder passes the field's value at that moment, so holders built earlier get the
 * earlier value, or null if none was set.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.holder.NSMentionGroupMembersHolder;

/**
 * <p>
 * 类详细说明@的成员列表
 */
public class NSMentionGroupMembersAdapter extends NSRecyclerAdapter<NSGroupMembersInfo> {

    /**
     * Read only when a holder is created, not when a row is bound.
     */
    NSOnItemViewClickListener onItemViewClickListener;

    public NSMentionGroupMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new NSMentionGroupMembersHolder(parent, onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
