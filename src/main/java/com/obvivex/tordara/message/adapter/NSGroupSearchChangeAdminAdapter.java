package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.holder.NSGroupSearchChangeAdminHolder;

/**
 * Group members found by the search on the change-owner and admin screens.
 */
public class NSGroupSearchChangeAdminAdapter extends NSRecyclerAdapter<NSGroupMembersInfo> {

    NSOnItemViewClickListener onItemViewClickListener;

    public NSGroupSearchChangeAdminAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new NSGroupSearchChangeAdminHolder(parent, onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
