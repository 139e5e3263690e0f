/*
 * Connects the holder's portrait, name and admin label fields to the views in its item layout.
 * ButterKnife.bind(this, itemView) in the holder constructor reaches this constructor, which finds
 * each of the three required views by id and type and fails if one is missing or of another type.
 * unbind sets all three fields back to null.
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

public class NSGroupSearchMembersHolder_ViewBinding implements Unbinder {
  private NSGroupSearchMembersHolder target;

  @UiThread
  public NSGroupSearchMembersHolder_ViewBinding(NSGroupSearchMembersHolder target, View source) {
    this.target = target;

    target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
    target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
    // The admin label is bound like the others, so the layout must contain it.
    target.nsImGroupMembersItemAdmin = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_item_admin, "field 'nsImGroupMembersItemAdmin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupSearchMembersHolder target = this.target;
    // Calling unbind again throws because target is already null, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImGroupMembersItemImage = null;
    target.nsImGroupMembersItemName = null;
    target.nsImGroupMembersItemAdmin = null;
  }
}
