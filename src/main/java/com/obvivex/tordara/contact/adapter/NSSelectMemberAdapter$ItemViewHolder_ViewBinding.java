/*
 * Fills an item holder's option icon, portrait layout and username text from the views with those
 * IDs in its row, and clears them on unbind. Unbind may run only once: it nulls the stored target
 * first, so a second call finds nothing and throws.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.contact.R;

public class NSSelectMemberAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NSSelectMemberAdapter.ItemViewHolder target;

  @UiThread
  public NSSelectMemberAdapter$ItemViewHolder_ViewBinding(NSSelectMemberAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and checked against its type, so a row layout missing one of these
    // IDs fails while the holder is being built.
    target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSelectMemberAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionIcon = null;
    target.mPortraitLayout = null;
    target.mUsernameText = null;
  }
}
