/*
 * Assigns the read-members row's portrait, name and multi-avatar views from the inflated layout
 * and sets them to null on unbind. The holder reference is kept only between those two calls.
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
import com.obvivex.tordara.message.view.NSGroupAvatarView;

/**
 * NSGroupNoticeReadMembersHolder_ViewBinding.
 */

public class NSGroupNoticeReadMembersHolder_ViewBinding implements Unbinder {
    private NSGroupNoticeReadMembersHolder target;

    @UiThread
    public NSGroupNoticeReadMembersHolder_ViewBinding(NSGroupNoticeReadMembersHolder target, View source) {
        this.target = target;

        target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
        target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
        // The multi-avatar view is required as well, so the layout must contain it even for rows
        // that show only one member.
        target.nsImGroupMembersItemMultiAvatarView = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_multiAvatarView, "field 'nsImGroupMembersItemMultiAvatarView'", NSGroupAvatarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSGroupNoticeReadMembersHolder target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These three clears match the three assignments in the constructor, so a new bound view
        // needs both sides changed.
        target.nsImGroupMembersItemImage = null;
        target.nsImGroupMembersItemName = null;
        target.nsImGroupMembersItemMultiAvatarView = null;
    }
}
