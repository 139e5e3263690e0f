package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSGroupMessageReadMembersFragment_ViewBinding implements Unbinder {
  private NSGroupMessageReadMembersFragment target;

  @UiThread
  public NSGroupMessageReadMembersFragment_ViewBinding(NSGroupMessageReadMembersFragment target,
      View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImLayoutTabLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_layout_tab_layout, "field 'nsImLayoutTabLayout'", NSSlidingTabLayout.class);
    target.nsImGroupMeaageReadMembersMainFragmentPage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_meaage_read_members_main_fragment_page, "field 'nsImGroupMeaageReadMembersMainFragmentPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupMessageReadMembersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImLayoutTabLayout = null;
    target.nsImGroupMeaageReadMembersMainFragmentPage = null;
  }
}
