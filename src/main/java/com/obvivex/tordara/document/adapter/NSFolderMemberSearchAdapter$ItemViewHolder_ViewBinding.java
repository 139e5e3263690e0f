/*
 * Connects the three child views of a member search row to the fields of the adapter's
 * ItemViewHolder, and releases them again. The constructor looks each id up in the row view, and
 * unbind clears the same fields.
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

public class NSFolderMemberSearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NSFolderMemberSearchAdapter.ItemViewHolder target;

  @UiThread
  public NSFolderMemberSearchAdapter$ItemViewHolder_ViewBinding(
      NSFolderMemberSearchAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Throws if a view with the id is missing or has the wrong type, and names the field in the
    // message.
    target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFolderMemberSearchAdapter.ItemViewHolder target = this.target;
    // unbind can succeed only once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionIcon = null;
    target.mPortraitLayout = null;
    target.mUsernameText = null;
  }
}
