/*
 * Connects NSSettingFragment's package-private view fields to views in the inflated layout, and
 * later releases them, under ButterKnife's Unbinder contract. The constructor looks up each id in
 * source and casts it to the field's type. unbind, reached from the fragment's onDestroyView
 * through its unbinder field, sets the same fields back to null.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSSettingFragment_ViewBinding implements Unbinder {
  private NSSettingFragment target;

  /**
   * Runs on the UI thread when ButterKnife.bind is called in onCreateView.
   */
  @UiThread
  public NSSettingFragment_ViewBinding(NSSettingFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // has another view type.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMoreSettingIp = Utils.findRequiredViewAsType(source, R.id.ns_more_setting_ip_value, "field 'nsMoreSettingIp'", EditText.class);
    target.nsMoreSettingPort = Utils.findRequiredViewAsType(source, R.id.ns_more_setting_port_value, "field 'nsMoreSettingPort'", EditText.class);
    target.nsMoreSettingEc = Utils.findRequiredViewAsType(source, R.id.ns_more_setting_ec_value, "field 'nsMoreSettingEc'", EditText.class);
    target.nsMoreSettingVpnValue = Utils.findRequiredViewAsType(source, R.id.ns_more_setting_vpn_value, "field 'nsMoreSettingVpnValue'", EditText.class);
    target.nsMoreSettingAccountValue = Utils.findRequiredViewAsType(source, R.id.ns_more_setting_account_value, "field 'nsMoreSettingAccountValue'", EditText.class);
    target.nsMoreSettingPwdValue = Utils.findRequiredViewAsType(source, R.id.ns_more_setting_pwd_value, "field 'nsMoreSettingPwdValue'", EditText.class);
    target.nsLayoutVpn = Utils.findRequiredViewAsType(source, R.id.ns_layout_vpn, "field 'nsLayoutVpn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSettingFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call is detected and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreSettingIp = null;
    target.nsMoreSettingPort = null;
    target.nsMoreSettingEc = null;
    target.nsMoreSettingVpnValue = null;
    target.nsMoreSettingAccountValue = null;
    target.nsMoreSettingPwdValue = null;
    target.nsLayoutVpn = null;
  }
}
