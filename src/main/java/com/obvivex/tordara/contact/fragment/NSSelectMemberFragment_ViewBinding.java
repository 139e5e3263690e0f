/*
 * Binds the fragment's title bar and member list to views in the inflated layout, and clears them
 * again on unbind. The constructor looks each view up by id through ButterKnife's
 * findRequiredViewAsType, which throws if the view is missing or of the wrong type.
 */
package com.obvivex.tordara.contact.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;

public class NSSelectMemberFragment_ViewBinding implements Unbinder {
  private NSSelectMemberFragment target;

  @UiThread
  public NSSelectMemberFragment_ViewBinding(NSSelectMemberFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'mMemberListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSelectMemberFragment target = this.target;
    // Bindings can be cleared once only. target is nulled first, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mMemberListView = null;
  }
}
