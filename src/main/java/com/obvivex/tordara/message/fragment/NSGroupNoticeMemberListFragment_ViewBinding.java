/*
 * Binds the refreshable member recycler view onto an NSGroupNoticeMemberListFragment and clears it
 * again in unbind(), which may be called only once.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSGroupNoticeMemberListFragment_ViewBinding implements Unbinder {
  private NSGroupNoticeMemberListFragment target;

  @UiThread
  public NSGroupNoticeMemberListFragment_ViewBinding(NSGroupNoticeMemberListFragment target,
      View source) {
    this.target = target;

    // The lookup is required: a missing view or a view of the wrong type throws with the quoted
    // field name.
    target.nsImGroupNoticeMembersMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_members_main_fragment_recy, "field 'nsImGroupNoticeMembersMainFragmentRecy'", NSRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupNoticeMemberListFragment target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImGroupNoticeMembersMainFragmentRecy = null;
  }
}
