/*
 * Fills the two view fields of NSTabSettingHolder from a root view and clears them again. Each id
 * is looked up under source and cast to the field's type, failing with a message that names the
 * field. unbind nulls both fields and may run only once.
 */
package com.obvivex.tordara.more.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSTabSettingHolder_ViewBinding implements Unbinder {
  private NSTabSettingHolder target;

  @UiThread
  public NSTabSettingHolder_ViewBinding(NSTabSettingHolder target, View source) {
    this.target = target;

    target.nsMoreTabSettingItemCheckbox = Utils.findRequiredViewAsType(source, R.id.ns_more_tab_setting_item_checkbox, "field 'nsMoreTabSettingItemCheckbox'", CheckBox.class);
    target.nsMoreTabSettingItemText = Utils.findRequiredViewAsType(source, R.id.ns_more_tab_setting_item_text, "field 'nsMoreTabSettingItemText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSTabSettingHolder target = this.target;
    // Throws on a repeated unbind, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsMoreTabSettingItemCheckbox = null;
    target.nsMoreTabSettingItemText = null;
  }
}
