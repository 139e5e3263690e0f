/*
 * Connects the holder's portrait, name and multi-avatar fields to the views in its item layout.
 * ButterKnife.bind(this, itemView) in the holder constructor reaches this constructor, which finds
 * each of the three required views by id and type and fails if one is missing or of another type.
 * unbind sets the fields back to null.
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

public class NSMentionGroupMembersHolder_ViewBinding implements Unbinder {
  private NSMentionGroupMembersHolder target;

  @UiThread
  public NSMentionGroupMembersHolder_ViewBinding(NSMentionGroupMembersHolder target, View source) {
    this.target = target;

    target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
    target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
    // The multi-avatar view is looked up as NSGroupAvatarView, so the layout view must be of that
    // type.
    target.nsImGroupMembersItemMultiAvatarView = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_multiAvatarView, "field 'nsImGroupMembersItemMultiAvatarView'", NSGroupAvatarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMentionGroupMembersHolder target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImGroupMembersItemImage = null;
    target.nsImGroupMembersItemName = null;
    target.nsImGroupMembersItemMultiAvatarView = null;
  }
}
