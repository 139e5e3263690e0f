/*
 * Looks up the feature fragment's list and empty-state label by id in an inflated layout, storing
 * them in its fields, and clears them on unbind. Each lookup throws if the id is missing or the
 * type is wrong. unbind is allowed once per binding.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

public class NSSearchFeatureFragment_ViewBinding implements Unbinder {
  private NSSearchFeatureFragment target;

  @UiThread
  public NSSearchFeatureFragment_ViewBinding(NSSearchFeatureFragment target, View source) {
    this.target = target;

    target.nsImSearchListChat = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_chat, "field 'nsImSearchListChat'", ListView.class);
    target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchFeatureFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImSearchListChat = null;
    target.nsChannelMainSearchFragmentNone = null;
  }
}
