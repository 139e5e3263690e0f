/*
 * Wires the search header's views to NSAdminTransferAdapter.HeaderHolder. The constructor looks up
 * the search box and the clear icon in the header view and stores them on the holder, and unbind
 * sets both back to null. ButterKnife.bind in the holder's constructor finds this class by its
 * name.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.moments.R;

public class NSAdminTransferAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private NSAdminTransferAdapter.HeaderHolder target;

  @UiThread
  public NSAdminTransferAdapter$HeaderHolder_ViewBinding(NSAdminTransferAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchEditText'", NSSearchEditText.class);
    target.mClearImage = Utils.findRequiredViewAsType(source, R.id.clear_image, "field 'mClearImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSAdminTransferAdapter.HeaderHolder target = this.target;
    // A second unbind throws here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mClearImage = null;
  }
}
