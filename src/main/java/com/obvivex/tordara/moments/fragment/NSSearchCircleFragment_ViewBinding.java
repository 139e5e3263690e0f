/*
 * Connects NSSearchCircleFragment to its layout. The constructor finds the required list view by
 * id and assigns it to mCircleListView, and unbind clears that field and the held target. A second
 * call to unbind throws IllegalStateException, because the target is already null.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSSearchCircleFragment_ViewBinding implements Unbinder {
  private NSSearchCircleFragment target;

  @UiThread
  public NSSearchCircleFragment_ViewBinding(NSSearchCircleFragment target, View source) {
    this.target = target;

    target.mCircleListView = Utils.findRequiredViewAsType(source, R.id.communities_view, "field 'mCircleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchCircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleListView = null;
  }
}
