/*
 * ButterKnife binding for NSPersonEnumHolder: the constructor finds the checkbox, label and row
 * layout by id and assigns them to the holder's package-private fields. unbind drops those
 * references so that the holder no longer points at the views.
 */
package com.obvivex.tordara.more.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSPersonEnumHolder_ViewBinding implements Unbinder {
  private NSPersonEnumHolder target;

  @UiThread
  public NSPersonEnumHolder_ViewBinding(NSPersonEnumHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type; the
    // quoted string names the field in that error.
    target.nsMorePersonSettingEnumItemCheckbox = Utils.findRequiredViewAsType(source, R.id.ns_more_person_setting_enum_item_checkbox, "field 'nsMorePersonSettingEnumItemCheckbox'", CheckBox.class);
    target.nsMorePersonSettingEnumItemText = Utils.findRequiredViewAsType(source, R.id.ns_more_person_setting_enum_item_text, "field 'nsMorePersonSettingEnumItemText'", TextView.class);
    target.nsMorePersonSettingEnumItemLl = Utils.findRequiredViewAsType(source, R.id.ns_more_person_setting_enum_item_ll, "field 'nsMorePersonSettingEnumItemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSPersonEnumHolder target = this.target;
    // Guards against a second unbind, since the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any holder code that touches these fields would see null.
    target.nsMorePersonSettingEnumItemCheckbox = null;
    target.nsMorePersonSettingEnumItemText = null;
    target.nsMorePersonSettingEnumItemLl = null;
  }
}
