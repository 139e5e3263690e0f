package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

/**
 * Binds only the read/unread member list of NSGroupMessageReadMemberListFragment. The empty view
 * is looked up by hand in the fragment.
 */
public class NSGroupMessageReadMemberListFragment_ViewBinding implements Unbinder {
  private NSGroupMessageReadMemberListFragment target;

  @UiThread
  public NSGroupMessageReadMemberListFragment_ViewBinding(NSGroupMessageReadMemberListFragment target,
      View source) {
    this.target = target;

    target.nsImGroupMessageReadMembersMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_message_read_members_main_fragment_recy, "field 'nsImGroupMessageReadMembersMainFragmentRecy'", NSRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupMessageReadMemberListFragment target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImGroupMessageReadMembersMainFragmentRecy = null;
  }
}
