/*
 * An empty row whose only data is the divider type code.
 */
package com.obvivex.tordara.worktable.adapter.data;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;

public class NSDividerItem extends NSWorktableItem {

    public NSDividerItem() {
        super(NSWorktableItemAdapter.TYPE_DIVIDER);
    }

}
