/*
 * Binds the title bar and refresh list of the channel content fragment by id; lookup throws if
 * either is missing or of the wrong type. unbind() clears both fields, and a second call throws
 * because target is already null.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSChannelContentFragment_ViewBinding implements Unbinder {
  private NSChannelContentFragment target;

  @UiThread
  public NSChannelContentFragment_ViewBinding(NSChannelContentFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsChannelContentFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_fragment_recy, "field 'nsChannelContentFragmentRecy'", NSRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above catches any repeated call.
    this.target = null;

    target.nsTitleBar = null;
    target.nsChannelContentFragmentRecy = null;
  }
}
