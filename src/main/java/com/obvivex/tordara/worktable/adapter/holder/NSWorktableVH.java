package com.obvivex.tordara.worktable.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;

/**
 * Base of every workbench row holder; keeps the adapter for its listener and edit mode.
 */
public abstract class NSWorktableVH extends RecyclerView.ViewHolder {

    protected NSWorktableItemAdapter adapter;

    public NSWorktableVH(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public abstract void bindView(NSWorktableItem item, int position);

    /** Called when the row's view is recycled. */
    public void onRecycled() {
    }
}
