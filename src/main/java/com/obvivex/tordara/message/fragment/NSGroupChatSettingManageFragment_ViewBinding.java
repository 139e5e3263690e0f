package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGridView;

/**
 * Wires the group management screen's fields and click handlers to its layout (as ButterKnife's
 * processor makes it for the fragment's @BindView and @OnClick), and clears them again in unbind.
 */
public class NSGroupChatSettingManageFragment_ViewBinding implements Unbinder {
  private NSGroupChatSettingManageFragment target;
  private View enableAllatflagToggleView;
  private View enableEditingToggleView;
  private View allowInviteToggleView;
  private View changeAdminRlView;
  private View adminRlView;

  @UiThread
  public NSGroupChatSettingManageFragment_ViewBinding(final NSGroupChatSettingManageFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_title_bar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImGroupChatSettingAllValue = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_all_value, "field 'nsImGroupChatSettingAllValue'", TextView.class);
    target.nsImGroupChatSettingAllowInviteDes = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_allow_invite_des, "field 'nsImGroupChatSettingAllowInviteDes'", TextView.class);
    target.nsImGroupChatSettingAllowInviteDesTip = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_allow_invite_des_tip, "field 'nsImGroupChatSettingAllowInviteDesTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_allow_invite_toggle, "field 'nsImGroupChatSettingAllowInviteToggle' and method 'onAllowInviteToggleViewClicked'");
    target.nsImGroupChatSettingAllowInviteToggle = Utils.castView(view, R.id.ns_im_group_chat_setting_allow_invite_toggle, "field 'nsImGroupChatSettingAllowInviteToggle'", ToggleButton.class);
    allowInviteToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllowInviteToggleViewClicked();
      }
    });
    target.nsImGroupChatSettingAllowInviteRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_allow_invite_rl, "field 'nsImGroupChatSettingAllowInviteRl'", RelativeLayout.class);
    target.nsImGroupChatSettingChangeAdminInviteRlLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_invite_rl_layout, "field 'nsImGroupChatSettingChangeAdminInviteRlLayout'", LinearLayout.class);
    target.nsImGroupChatSettingChangeAdminArrow = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_arrow, "field 'nsImGroupChatSettingChangeAdminArrow'", ImageView.class);
    target.nsImGroupChatSettingChangeAdminName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_name, "field 'nsImGroupChatSettingChangeAdminName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_change_admin_rl, "field 'nsImGroupChatSettingChangeAdminRl' and method 'onNsImGroupChatSettingChangeAdminRlClicked'");
    target.nsImGroupChatSettingChangeAdminRl = Utils.castView(view, R.id.ns_im_group_chat_setting_change_admin_rl, "field 'nsImGroupChatSettingChangeAdminRl'", RelativeLayout.class);
    changeAdminRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImGroupChatSettingChangeAdminRlClicked();
      }
    });
    target.nsImGroupChatSettingChangeAdminLlLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_ll_layout, "field 'nsImGroupChatSettingChangeAdminLlLayout'", LinearLayout.class);
    target.nsImGroupChatSettingEnableEditingDes = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_enable_editing_des, "field 'nsImGroupChatSettingEnableEditingDes'", TextView.class);
    target.nsImGroupChatSettingEnableEditingDesTip = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_enable_editing_des_tip, "field 'nsImGroupChatSettingEnableEditingDesTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_enable_editing_toggle, "field 'nsImGroupChatSettingEnableEditingToggle' and method 'onEnaableEditingToggleViewClicked'");
    target.nsImGroupChatSettingEnableEditingToggle = Utils.castView(view, R.id.ns_im_group_chat_setting_enable_editing_toggle, "field 'nsImGroupChatSettingEnableEditingToggle'", ToggleButton.class);
    enableEditingToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnaableEditingToggleViewClicked();
      }
    });
    target.nsImGroupChatSettingEnableEditingRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_enable_editing_rl, "field 'nsImGroupChatSettingEnableEditingRl'", RelativeLayout.class);
    target.nsImGroupChatSettingChangeAdminEditingDesTipLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_editing_des_tip_layout, "field 'nsImGroupChatSettingChangeAdminEditingDesTipLayout'", LinearLayout.class);
    target.nsImGroupChatSettingChangeAdminLl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_ll, "field 'nsImGroupChatSettingChangeAdminLl'", LinearLayout.class);
    target.nsImGroupChatSettingGrid = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_grid, "field 'nsImGroupChatSettingGrid'", NSGridView.class);
    target.nsImGroupChatSettingEnableAllatflagDes = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_enable_allatflag_des, "field 'nsImGroupChatSettingEnableAllatflagDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_enable_allatflag_toggle, "field 'nsImGroupChatSettingEnableAllatflagToggle' and method 'onEnaableAllatflagToggleViewClicked'");
    target.nsImGroupChatSettingEnableAllatflagToggle = Utils.castView(view, R.id.ns_im_group_chat_setting_enable_allatflag_toggle, "field 'nsImGroupChatSettingEnableAllatflagToggle'", ToggleButton.class);
    enableAllatflagToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnaableAllatflagToggleViewClicked();
      }
    });
    target.nsImGroupChatSettingEnableAllatflagRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_enable_allatflag_rl, "field 'nsImGroupChatSettingEnableAllatflagRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_admin_rl, "method 'onNsImGroupChatSettingAdminRlClicked'");
    adminRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImGroupChatSettingAdminRlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupChatSettingManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImGroupChatSettingAllValue = null;
    target.nsImGroupChatSettingAllowInviteDes = null;
    target.nsImGroupChatSettingAllowInviteDesTip = null;
    target.nsImGroupChatSettingAllowInviteToggle = null;
    target.nsImGroupChatSettingAllowInviteRl = null;
    target.nsImGroupChatSettingChangeAdminInviteRlLayout = null;
    target.nsImGroupChatSettingChangeAdminArrow = null;
    target.nsImGroupChatSettingChangeAdminName = null;
    target.nsImGroupChatSettingChangeAdminRl = null;
    target.nsImGroupChatSettingChangeAdminLlLayout = null;
    target.nsImGroupChatSettingEnableEditingDes = null;
    target.nsImGroupChatSettingEnableEditingDesTip = null;
    target.nsImGroupChatSettingEnableEditingToggle = null;
    target.nsImGroupChatSettingEnableEditingRl = null;
    target.nsImGroupChatSettingChangeAdminEditingDesTipLayout = null;
    target.nsImGroupChatSettingChangeAdminLl = null;
    target.nsImGroupChatSettingGrid = null;
    target.nsImGroupChatSettingEnableAllatflagDes = null;
    target.nsImGroupChatSettingEnableAllatflagToggle = null;
    target.nsImGroupChatSettingEnableAllatflagRl = null;

    enableAllatflagToggleView.setOnClickListener(null);
    enableAllatflagToggleView = null;
    enableEditingToggleView.setOnClickListener(null);
    enableEditingToggleView = null;
    allowInviteToggleView.setOnClickListener(null);
    allowInviteToggleView = null;
    changeAdminRlView.setOnClickListener(null);
    changeAdminRlView = null;
    adminRlView.setOnClickListener(null);
    adminRlView = null;
  }
}
