/*
 * Fills the change-owner holder's two annotated view fields from the row view and clears them
 * again on unbind. It holds the holder reference only between those two calls.
 */
package com.obvivex.tordara.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.message.R;

/**
 * NSGroupChangeAdminHolder_ViewBinding.
 */

public class NSGroupChangeAdminHolder_ViewBinding implements Unbinder {
    private NSGroupChangeAdminHolder target;

    @UiThread
    public NSGroupChangeAdminHolder_ViewBinding(NSGroupChangeAdminHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type. The quoted field name is used in that error.
        target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_change_admin_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
        target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_change_admin_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSGroupChangeAdminHolder target = this.target;
        // A second unbind throws instead of passing silently, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImGroupMembersItemImage = null;
        target.nsImGroupMembersItemName = null;
    }
}
