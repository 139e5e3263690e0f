/*
 * Connects the two views of NSBackgroundListFragment to its fields by view id and clears them
 * again in unbind. findRequiredViewAsType throws if a view is missing or has another type. unbind
 * can run only once, since a second call finds target null and throws.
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

public class NSBackgroundListFragment_ViewBinding implements Unbinder {
  private NSBackgroundListFragment target;

  @UiThread
  public NSBackgroundListFragment_ViewBinding(NSBackgroundListFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mBackgroundListView = Utils.findRequiredViewAsType(source, R.id.background_list, "field 'mBackgroundListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSBackgroundListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mBackgroundListView = null;
  }
}
