/*
 * Binds the views of a group notice detail layout onto the fields of an
 * NSGroupNoticeDetailFragment and clears them again later. The constructor looks up each view by
 * resource ID inside the given source view and assigns it to the matching target field. unbind()
 * drops the target and sets those same fields back to null. The constructor must run on the UI
 * thread once the layout exists, and unbind() may be called only once per binding.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSGroupNoticeDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind() sets this to null, which is how a second
   * unbind() is detected.
   */
  private NSGroupNoticeDetailFragment target;

  /**
   * Expects source to be the root of the inflated layout, since every lookup below searches inside
   * it.
   */
  @UiThread
  public NSGroupNoticeDetailFragment_ViewBinding(NSGroupNoticeDetailFragment target, View source) {
    this.target = target;

    // These lookups are required: if an ID is absent or the view has another type, they throw an
    // exception that names the field in the quoted text. A layout missing any of these ten views
    // therefore cannot be bound.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsGroupNoticeDetailTitle = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_detail_title, "field 'nsGroupNoticeDetailTitle'", TextView.class);
    target.nsGroupNoticeDetailUserName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_username, "field 'nsGroupNoticeDetailUserName'", TextView.class);
    target.nsGroupNoticeDetailTime = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_time, "field 'nsGroupNoticeDetailTime'", TextView.class);
    target.nsGroupNoticeDetailReadcnt = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_readcnt, "field 'nsGroupNoticeDetailReadcnt'", TextView.class);
    target.nsGroupNoticeDetailSrcLl = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_detail_src_ll, "field 'nsGroupNoticeDetailSrcLl'", RelativeLayout.class);
    target.nsGroupNoticeDetailContent = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_detail_content, "field 'nsGroupNoticeDetailContent'", TextView.class);
    target.nsGroupNoticeDetailRootRl = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_detail_root_rl, "field 'nsGroupNoticeDetailRootRl'", RelativeLayout.class);
    target.nsGroupNoticeDetailScrollView = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_detail_root_scrollview, "field 'nsGroupNoticeDetailScrollView'", ScrollView.class);
    target.nsGroupNoticeDetailScrollVieFrameLayout = Utils.findRequiredViewAsType(source, R.id.ns_group_notice_detail_delete_layout, "field 'nsGroupNoticeDetailScrollVieFrameLayout'", FrameLayout.class);
    // The two empty-state views are optional: when their IDs are not in the layout, the fields are
    // set to null, so the fragment must check them before use.
    target.nsImManagerTEmptyImageIcon = Utils.findOptionalViewAsType(source, R.id.ns_im_manager_t_emptyImageIcon, "field 'nsImManagerTEmptyImageIcon'", ImageView.class);
    target.nsImManagerTEmptyTextView = Utils.findOptionalViewAsType(source, R.id.ns_im_manager_t_emptyTextView, "field 'nsImManagerTEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupNoticeDetailFragment target = this.target;
    // Guards against a double call, because after the first unbind() the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the fragment.
    this.target = null;

    target.nsTitleBar = null;
    target.nsGroupNoticeDetailTitle = null;
    target.nsGroupNoticeDetailUserName = null;
    target.nsGroupNoticeDetailTime = null;
    target.nsGroupNoticeDetailReadcnt = null;
    target.nsGroupNoticeDetailSrcLl = null;
    target.nsGroupNoticeDetailContent = null;
    target.nsGroupNoticeDetailRootRl = null;
    target.nsGroupNoticeDetailScrollView = null;
    target.nsGroupNoticeDetailScrollVieFrameLayout = null;
    target.nsImManagerTEmptyImageIcon = null;
    target.nsImManagerTEmptyTextView = null;
  }
}
