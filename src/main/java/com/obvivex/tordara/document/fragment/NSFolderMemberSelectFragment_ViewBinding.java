/*
 * Binds the select fragment's title bar, list and refresh layout fields from the inflated layout
 * and clears them on unbind. The constructor finds each view with findRequiredViewAsType, which
 * fails when a view is missing or has another type.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSFolderMemberSelectFragment_ViewBinding implements Unbinder {
  private NSFolderMemberSelectFragment target;

  @UiThread
  public NSFolderMemberSelectFragment_ViewBinding(NSFolderMemberSelectFragment target,
      View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mDeleteMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.delete_members, "field 'mDeleteMemberRecyclerView'", RecyclerView.class);
    target.partyCourseDetailCongressRefresh = Utils.findRequiredViewAsType(source, R.id.party_course_detail_congress_refresh, "field 'partyCourseDetailCongressRefresh'", NSTwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFolderMemberSelectFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mDeleteMemberRecyclerView = null;
    target.partyCourseDetailCongressRefresh = null;
  }
}
