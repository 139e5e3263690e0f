/*
 * Connects NSPersonSettingFragment's title bar and input field to views found by id in the given
 * source view, and clears them again in unbind.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSPersonSettingFragment_ViewBinding implements Unbinder {
  private NSPersonSettingFragment target;

  @UiThread
  public NSPersonSettingFragment_ViewBinding(NSPersonSettingFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has a different type.
    target.nsMorePersonSettingValue = Utils.findRequiredViewAsType(source, R.id.ns_more_person_setting_value, "field 'nsMorePersonSettingValue'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSPersonSettingFragment target = this.target;
    // Unbind may run only once; a second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding holds no reference to the fragment
    // once unbound.
    this.target = null;

    target.nsTitleBar = null;
    target.nsMorePersonSettingValue = null;
  }
}
