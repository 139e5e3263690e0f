/*
 * Works like the plain mention list, but creates NSMentionSearchGroupMembersHolder rows. Each
 * holder receives the click listener held in the field at creation time. Set the listener before
 * the RecyclerView asks for its first holders, or those holders get null.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.holder.NSMentionSearchGroupMembersHolder;

public class NSMentionSearchGroupMembersAdapter extends NSRecyclerAdapter<NSGroupMembersInfo> {

    /**
     * Passed into every holder built after it is assigned; it is package-visible and can also be
     * set directly.
     */
    NSOnItemViewClickListener onItemViewClickListener;

    public NSMentionSearchGroupMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new NSMentionSearchGroupMembersHolder(parent, onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
