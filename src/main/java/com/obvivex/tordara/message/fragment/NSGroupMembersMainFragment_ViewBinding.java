/*
 * Wires the three views of the group members layout into NSGroupMembersMainFragment's fields and
 * nulls them again in unbind. Every lookup is required, so a layout missing any of these ids fails
 * at bind time. unbind may run once; a second call throws IllegalStateException.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSGroupMembersMainFragment_ViewBinding implements Unbinder {
  private NSGroupMembersMainFragment target;

  @UiThread
  public NSGroupMembersMainFragment_ViewBinding(NSGroupMembersMainFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_main_fragment_edit_search, "field 'etSearch'", NSSearchEditText.class);
    // The type check makes binding fail if the view with this id is not an NSRefreshRecyclerView.
    target.nsImChatFileMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_main_fragment_recy, "field 'nsImChatFileMainFragmentRecy'", NSRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupMembersMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind is caught by the guard above.
    this.target = null;

    target.nsTitleBar = null;
    target.etSearch = null;
    target.nsImChatFileMainFragmentRecy = null;
  }
}
