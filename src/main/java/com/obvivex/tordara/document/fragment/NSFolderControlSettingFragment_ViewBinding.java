/*
 * Connects NSFolderControlSettingFragment's annotated fields and click handler to its layout: the
 * constructor finds each view by id, casts it, stores it in the fragment and hooks the "all" row
 * to onNsImGroupChatSettingAllRlClicked. unbind reverses this once, nulling the fields and
 * detaching the click listener.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSGridView;

public class NSFolderControlSettingFragment_ViewBinding implements Unbinder {
  private NSFolderControlSettingFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View allRlView;

  @UiThread
  public NSFolderControlSettingFragment_ViewBinding(final NSFolderControlSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.nsImGroupChatSettingAllValue = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_all_value, "field 'nsImGroupChatSettingAllValue'", TextView.class);
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImGroupChatSettingBlockstatusDes = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_blockstatus_des, "field 'nsImGroupChatSettingBlockstatusDes'", TextView.class);
    target.nsToggleUpload = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_top_toggle, "field 'nsToggleUpload'", ToggleButton.class);
    target.nsToggleDownload = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_blockstatus_toggle, "field 'nsToggleDownload'", ToggleButton.class);
    target.nsImGroupChatSettingBlockstatusRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_blockstatus_rl, "field 'nsImGroupChatSettingBlockstatusRl'", RelativeLayout.class);
    target.nsImGroupChatSettingGrid = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_grid, "field 'nsImGroupChatSettingGrid'", NSGridView.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_all_rl, "method 'onNsImGroupChatSettingAllRlClicked'");
    allRlView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap does not open the members screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImGroupChatSettingAllRlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFolderControlSettingFragment target = this.target;
    // A second unbind throws instead of doing nothing; clearing target right after this check is
    // what makes any later call fail it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImGroupChatSettingAllValue = null;
    target.nsTitleBar = null;
    target.nsImGroupChatSettingBlockstatusDes = null;
    target.nsToggleUpload = null;
    target.nsToggleDownload = null;
    target.nsImGroupChatSettingBlockstatusRl = null;
    target.nsImGroupChatSettingGrid = null;

    allRlView.setOnClickListener(null);
    allRlView = null;
  }
}
