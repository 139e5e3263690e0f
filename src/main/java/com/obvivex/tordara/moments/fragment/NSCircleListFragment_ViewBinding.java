/*
 * Looks up the fragment's title bar and circle RecyclerView by resource id when constructed and
 * nulls them on unbind. findRequiredViewAsType fails if a view is missing or of the wrong type,
 * naming the field.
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

public class NSCircleListFragment_ViewBinding implements Unbinder {
  private NSCircleListFragment target;

  @UiThread
  public NSCircleListFragment_ViewBinding(NSCircleListFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mCircleListView = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'mCircleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCircleListFragment target = this.target;
    // Clearing target makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mCircleListView = null;
  }
}
