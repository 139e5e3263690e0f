/*
 * Finds the three views of NSChannelAddFragment by id and wires the search button's click to
 * onSearchChannelClicked through a debouncing listener, while unbind reverses all of it.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSChannelAddFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private NSChannelAddFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View searchView;

  @UiThread
  public NSChannelAddFragment_ViewBinding(final NSChannelAddFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both for
    // the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ns_channel_add_fragment_edit_search, "field 'nsDocumentEditSearch' and method 'onSearchChannelClicked'");
    target.nsDocumentEditSearch = Utils.castView(view, R.id.ns_channel_add_fragment_edit_search, "field 'nsDocumentEditSearch'", NSSearchButton.class);
    searchView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens one search
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchChannelClicked();
      }
    });
    target.nsChannelMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_fragment_recy, "field 'nsChannelMainFragmentRecy'", NSRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelAddFragment target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsDocumentEditSearch = null;
    target.nsChannelMainFragmentRecy = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
