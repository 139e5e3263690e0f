/*
 * Stores the group-chat fragment's list and empty-state label from an inflated layout into its
 * fields and nulls them on unbind. Each lookup throws if the id is missing or the view has another
 * type. unbind works once per binding.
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

public class NSSearchGroupChatFragment_ViewBinding implements Unbinder {
  private NSSearchGroupChatFragment target;

  @UiThread
  public NSSearchGroupChatFragment_ViewBinding(NSSearchGroupChatFragment target, View source) {
    this.target = target;

    target.nsImSearchListChat = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_chat, "field 'nsImSearchListChat'", ListView.class);
    target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchGroupChatFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImSearchListChat = null;
    target.nsChannelMainSearchFragmentNone = null;
  }
}
