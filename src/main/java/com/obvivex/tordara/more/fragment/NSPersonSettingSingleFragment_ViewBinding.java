/*
 * Connects NSPersonSettingSingleFragment's title bar, name label and value input to views found by
 * id in the given source view, and clears all three in unbind.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSPersonSettingSingleFragment_ViewBinding implements Unbinder {
  private NSPersonSettingSingleFragment target;

  @UiThread
  public NSPersonSettingSingleFragment_ViewBinding(NSPersonSettingSingleFragment target,
      View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    // Each lookup fails with the quoted field description when the id is missing or the view is
    // not of the expected class.
    target.nsMorePersonSettingName = Utils.findRequiredViewAsType(source, R.id.ns_more_person_setting_single_name, "field 'nsMorePersonSettingName'", TextView.class);
    target.nsMorePersonSettingValue = Utils.findRequiredViewAsType(source, R.id.ns_more_person_setting_single_value, "field 'nsMorePersonSettingValue'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSPersonSettingSingleFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the fragment is dropped before its fields are cleared, through the local
    // copy.
    this.target = null;

    target.nsTitleBar = null;
    target.nsMorePersonSettingName = null;
    target.nsMorePersonSettingValue = null;
  }
}
