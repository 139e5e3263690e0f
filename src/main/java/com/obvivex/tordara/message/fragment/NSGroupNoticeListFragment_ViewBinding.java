/*
 * Binds the title bar, the notice recycler view and two optional empty-state views of the notice
 * list layout onto an NSGroupNoticeListFragment, and clears them in unbind(), which may run only
 * once.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.NSEmptyRecyclerView;
import com.obvivex.tordara.message.R;

public class NSGroupNoticeListFragment_ViewBinding implements Unbinder {
  private NSGroupNoticeListFragment target;

  @UiThread
  public NSGroupNoticeListFragment_ViewBinding(NSGroupNoticeListFragment target, View source) {
    this.target = target;

    // The title bar and recycler view are required, so a missing or mistyped view throws with the
    // quoted field name.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_main_fragment_recy, "field 'recyclerView'", NSEmptyRecyclerView.class);
    // The empty-state views are optional and become null when their IDs are absent from the
    // layout.
    target.nsImManagerTEmptyImageIcon = Utils.findOptionalViewAsType(source, R.id.ns_im_manager_t_emptyImageIcon, "field 'nsImManagerTEmptyImageIcon'", ImageView.class);
    target.nsImManagerTEmptyTextView = Utils.findOptionalViewAsType(source, R.id.ns_im_manager_t_emptyTextView, "field 'nsImManagerTEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupNoticeListFragment target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.recyclerView = null;
    target.nsImManagerTEmptyImageIcon = null;
    target.nsImManagerTEmptyTextView = null;
  }
}
