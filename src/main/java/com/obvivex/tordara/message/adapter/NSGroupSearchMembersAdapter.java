/*
 * Supplies group-member search results to a recycler list, creating one NSGroupSearchMembersHolder
 * per row and handing each the item click listener held here; data storage and binding come from
 * NSRecyclerAdapter.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.holder.NSGroupSearchMembersHolder;

public class NSGroupSearchMembersAdapter extends NSRecyclerAdapter<NSGroupMembersInfo> {

    NSOnItemViewClickListener onItemViewClickListener;

    public NSGroupSearchMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The listener is read when a holder is created, so setOnItemViewClickListener must run
        // before rows are built; holders created earlier keep the value they were given.
        return new NSGroupSearchMembersHolder(parent, onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
