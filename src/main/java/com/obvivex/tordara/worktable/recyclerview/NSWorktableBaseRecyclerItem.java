package com.obvivex.tordara.worktable.recyclerview;

/**
 * An entry of a workbench list: its row type and a stable id.
 */
public interface NSWorktableBaseRecyclerItem {

    int getViewType();

    long getItemId();
}
