/*
 * Fills NSAdminTransferAdapter.ItemHolder's portrait, user name and owner-flag fields from one
 * follow-user row view, and unbind clears them so the holder stops pointing at that row's views.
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

public class NSAdminTransferAdapter$ItemHolder_ViewBinding implements Unbinder {
  private NSAdminTransferAdapter.ItemHolder target;

  @UiThread
  public NSAdminTransferAdapter$ItemHolder_ViewBinding(NSAdminTransferAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not of the given class. The
    // quoted text names the field in that error message.
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
    target.mCircleOwnerFlag = Utils.findRequiredViewAsType(source, R.id.circle_owner, "field 'mCircleOwnerFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSAdminTransferAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitLayout = null;
    target.mUserNameText = null;
    target.mCircleOwnerFlag = null;
  }
}
