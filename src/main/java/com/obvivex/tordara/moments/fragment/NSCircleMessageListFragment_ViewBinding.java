/*
 * Fills the fragment's title bar, refresh layout and message list fields from the inflated view on
 * construction, and sets them back to null on unbind.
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
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSCircleMessageListFragment_ViewBinding implements Unbinder {
  private NSCircleMessageListFragment target;

  @UiThread
  public NSCircleMessageListFragment_ViewBinding(NSCircleMessageListFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the given class; the string names the field in any failure
    // message.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mMessageListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCircleMessageListFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mRefreshLayout = null;
    target.mMessageListView = null;
  }
}
