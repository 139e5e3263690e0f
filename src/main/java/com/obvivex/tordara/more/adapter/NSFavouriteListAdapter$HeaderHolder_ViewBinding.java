/*
 * Binds the search button of the favourite-list header holder and clears it on unbind. It does not
 * extend the CommonHolder binding and binds none of the shared row views.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private NSFavouriteListAdapter.HeaderHolder target;

  @UiThread
  public NSFavouriteListAdapter$HeaderHolder_ViewBinding(NSFavouriteListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // The header layout must contain search_bar as an NSSearchButton, or this lookup throws.
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchButton'", NSSearchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFavouriteListAdapter.HeaderHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;
  }
}
