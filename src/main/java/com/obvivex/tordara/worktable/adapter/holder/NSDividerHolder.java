/*
 * Holder for divider rows. It binds nothing, so the row shows only what its inflated layout
 * contains.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;

public class NSDividerHolder  extends NSWorktableVH {

    public NSDividerHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindView(NSWorktableItem item, int position) {
        //do nothing
    }
}
