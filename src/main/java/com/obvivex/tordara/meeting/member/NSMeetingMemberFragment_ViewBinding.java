/*
 * Connects NSMeetingMemberFragment's two @BindView fields to views in the inflated layout, and
 * clears them again on unbind. ButterKnife.bind in initView creates this binding. The constructor
 * throws an exception naming the field if a view is missing or has the wrong type.
 */
package com.obvivex.tordara.meeting.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.meeting.R;

public class NSMeetingMemberFragment_ViewBinding implements Unbinder {
  private NSMeetingMemberFragment target;

  @UiThread
  public NSMeetingMemberFragment_ViewBinding(NSMeetingMemberFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'mMemberListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMeetingMemberFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mMemberListView = null;
  }
}
