/*
 * Connects the holder's portrait and name fields to the views in its item layout.
 * ButterKnife.bind(this, itemView) in the holder constructor reaches this constructor, which looks
 * up both required views by id and type and fails if either is missing or of another type. unbind
 * clears them.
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

public class NSGroupSearchChangeAdminHolder_ViewBinding implements Unbinder {
  private NSGroupSearchChangeAdminHolder target;

  @UiThread
  public NSGroupSearchChangeAdminHolder_ViewBinding(NSGroupSearchChangeAdminHolder target,
      View source) {
    this.target = target;

    target.nsImGroupMembersItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_change_admin_item_image, "field 'nsImGroupMembersItemImage'", NSPortraitLayout.class);
    target.nsImGroupMembersItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_change_admin_item_name, "field 'nsImGroupMembersItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupSearchChangeAdminHolder target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImGroupMembersItemImage = null;
    target.nsImGroupMembersItemName = null;
  }
}
