/*
 * Connects the holder's three view fields to the row. The constructor finds each view by id and
 * casts it into its field, and it fails if a view is missing or has the wrong type. unbind nulls
 * the fields and drops the target.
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

public class NSMentionSearchGroupMembersHolder_ViewBinding implements Unbinder {
    private NSMentionSearchGroupMembersHolder target;

    @UiThread
    public NSMentionSearchGroupMembersHolder_ViewBinding(NSMentionSearchGroupMembersHolder target, View source) {
        this.target = target;

        target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
        target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
        target.nsImGroupMembersItemMultiAvatarView = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_multiAvatarView, "field 'nsImGroupMembersItemMultiAvatarView'", NSGroupAvatarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSMentionSearchGroupMembersHolder target = this.target;
        // A second unbind throws, because target is cleared just below; it is cleared before the
        // fields, so even a failing unbind cannot run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImGroupMembersItemImage = null;
        target.nsImGroupMembersItemName = null;
        target.nsImGroupMembersItemMultiAvatarView = null;
    }
}
