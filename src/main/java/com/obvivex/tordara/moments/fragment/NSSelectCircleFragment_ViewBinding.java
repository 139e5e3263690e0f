/*
 * ButterKnife binder that finds the title bar and circle list by id in the inflated view, stores
 * them in the fragment's fields, and sets those fields back to null on unbind.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;

public class NSSelectCircleFragment_ViewBinding implements Unbinder {
  private NSSelectCircleFragment target;

  @UiThread
  public NSSelectCircleFragment_ViewBinding(NSSelectCircleFragment target, View source) {
    this.target = target;

    // If either id is missing or the view has another type, the lookup throws an exception that
    // names the field, so the layout must contain both views.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mCircleListView = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'mCircleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSelectCircleFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mCircleListView = null;
  }
}
