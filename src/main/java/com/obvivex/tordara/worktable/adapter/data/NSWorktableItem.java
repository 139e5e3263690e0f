/*
 * Base for every adapter row, holding the view type code that the adapter uses to pick a holder
 * and a span size.
 */
package com.obvivex.tordara.worktable.adapter.data;

public abstract class NSWorktableItem {

    protected int type;

    public NSWorktableItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
