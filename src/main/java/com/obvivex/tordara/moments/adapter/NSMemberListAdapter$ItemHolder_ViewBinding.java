/*
 * ButterKnife binding for ItemHolder. It finds the portrait layout, the user-name text and the
 * owner label in a member row's view and assigns them to the holder. unbind drops those references
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.moments.R;

public class NSMemberListAdapter$ItemHolder_ViewBinding implements Unbinder {
  private NSMemberListAdapter.ItemHolder target;

  @UiThread
  public NSMemberListAdapter$ItemHolder_ViewBinding(NSMemberListAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view cannot be cast to the expected class,
    // so a layout change that renames a view fails when the row is bound.
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
    target.mCircleOwnerText = Utils.findRequiredViewAsType(source, R.id.circle_owner, "field 'mCircleOwnerText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMemberListAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitLayout = null;
    target.mUserNameText = null;
    target.mCircleOwnerText = null;
  }
}
