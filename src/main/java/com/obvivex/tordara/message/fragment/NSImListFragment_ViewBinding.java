/*
 * Binds a message-list fragment's title bar and refreshable list fields to views found by id in
 * the given root, and clears both fields on unbind.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSImListFragment_ViewBinding implements Unbinder {
  private NSImListFragment target;

  @UiThread
  public NSImListFragment_ViewBinding(NSImListFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImMessagelistList = Utils.findRequiredViewAsType(source, R.id.ns_im_messagelist_list, "field 'nsImMessagelistList'", NSRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSImListFragment target = this.target;
    // A second unbind call throws because the first one already set target to null. Clearing
    // target before the fields stops the teardown from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImMessagelistList = null;
  }
}
