/*
 * Binds the three views of a member row into an NSFolderMemberSelectAdapter.ItemViewHolder,
 * looking each one up by id in the row view and failing if it is missing or has the wrong type;
 * unbind clears them again.
 */
package com.obvivex.tordara.document.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.document.R;

public class NSFolderMemberSelectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NSFolderMemberSelectAdapter.ItemViewHolder target;

  @UiThread
  public NSFolderMemberSelectAdapter$ItemViewHolder_ViewBinding(NSFolderMemberSelectAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFolderMemberSelectAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so unbind can run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionIcon = null;
    target.mPortraitLayout = null;
    target.mUsernameText = null;
  }
}
