package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.holder.NSGroupMembersHolder;

/**
 * Group members (or admins, or owner candidates, by fromType) as NSGroupMembersHolder rows.
 */
public class NSGroupMembersAdapter extends NSRecyclerAdapter<NSGroupMembersInfo> {

    NSOnItemViewClickListener onItemViewClickListener;

    /** 0 choose a new owner, 1 admins, 3 all members with their role. */
    private final int fromType;

    public NSGroupMembersAdapter(Context context, int fromType) {
        super(context);
        this.fromType = fromType;
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new NSGroupMembersHolder(parent, onItemViewClickListener, fromType);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
