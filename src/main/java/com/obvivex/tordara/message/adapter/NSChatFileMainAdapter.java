/*
 * RecyclerView adapter that shows a list of NSIMCommNormalMessage items as NSChatFileMainHolder
 * rows. The parent NSRecyclerAdapter creates each row through onCreateBaseViewHolder. The click
 * listener is passed to each holder when it is built, so setOnItemViewClickListener must be called
 * before rows are created.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.holder.NSChatFileMainHolder;

public class NSChatFileMainAdapter extends NSRecyclerAdapter<NSIMCommNormalMessage> {

    public NSChatFileMainAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {

        // A holder keeps the listener it got here, so changing the listener later does not reach
        // holders that already exist.
        return new NSChatFileMainHolder(parent, onItemViewClickListener);
    }

    NSOnItemViewClickListener onItemViewClickListener;

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
