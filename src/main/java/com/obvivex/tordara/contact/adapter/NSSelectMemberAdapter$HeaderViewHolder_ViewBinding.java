/*
 * Connects a header holder's search field and clear button to the views with those IDs in its
 * inflated row, and drops those references again when unbind is called.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.contact.R;

public class NSSelectMemberAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NSSelectMemberAdapter.HeaderViewHolder target;

  @UiThread
  public NSSelectMemberAdapter$HeaderViewHolder_ViewBinding(NSSelectMemberAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required and typed, so a row lacking either ID, or holding a view of
    // another type, fails here rather than at first use.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchEditText'", NSSearchEditText.class);
    target.mClearImage = Utils.findRequiredViewAsType(source, R.id.clear_image, "field 'mClearImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSelectMemberAdapter.HeaderViewHolder target = this.target;
    // The first unbind nulls the target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mClearImage = null;
  }
}
