/*
 * Binder for the member row. It looks up the image, name and role-badge views by id, assigns them
 * to the holder's package-private fields, and sets them back to null on unbind.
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
 * NSGroupMembersHolder_ViewBinding.
 */

public class NSGroupMembersHolder_ViewBinding implements Unbinder {
    private NSGroupMembersHolder target;

    @UiThread
    public NSGroupMembersHolder_ViewBinding(NSGroupMembersHolder target, View source) {
        this.target = target;

        target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
        target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
        // The badge view must exist in the layout even though the holder often keeps it GONE. A
        // missing id makes binding fail.
        target.nsImGroupMembersItemAdmin = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_admin, "field 'nsImGroupMembersItemAdmin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSGroupMembersHolder target = this.target;
        // unbind may run only once, and a null target shows it has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImGroupMembersItemImage = null;
        target.nsImGroupMembersItemName = null;
        // Each field assigned in the constructor is cleared here, so adding a bound view means
        // changing both places.
        target.nsImGroupMembersItemAdmin = null;
    }
}
