/*
 * Wraps one NSDeskApp as a one-span grid tile; the adapter's download and to-do updates change
 * that NSDeskApp object in place.
 */
package com.obvivex.tordara.worktable.adapter.data;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.appmanage.NSDeskApp;

public class NSDeskAppItem extends NSWorktableItem {

    private NSDeskApp deskApp;

    public NSDeskAppItem(NSDeskApp deskApp) {
        super(NSWorktableItemAdapter.TYPE_DESK_APP);
        this.deskApp = deskApp;
    }

    public NSDeskApp getDeskApp() {
        return deskApp;
    }
}
