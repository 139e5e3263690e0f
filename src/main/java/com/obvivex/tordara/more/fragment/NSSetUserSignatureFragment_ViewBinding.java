/*
 * Assigns NSSetUserSignatureFragment's four view fields from a given layout root by id and type,
 * and clears them in unbind. No click listeners are installed here, because the fragment wires its
 * save button itself. unbind works once per binding: it nulls target first, so a second call
 * throws IllegalStateException.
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

public class NSSetUserSignatureFragment_ViewBinding implements Unbinder {
  private NSSetUserSignatureFragment target;

  @UiThread
  public NSSetUserSignatureFragment_ViewBinding(NSSetUserSignatureFragment target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if the id is missing or the view has
    // another type.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMorePersonSignatureValue = Utils.findRequiredViewAsType(source, R.id.ns_more_person_signature_value, "field 'nsMorePersonSignatureValue'", EditText.class);
    target.nsMorePersonNum = Utils.findRequiredViewAsType(source, R.id.ns_more_person_num, "field 'nsMorePersonNum'", TextView.class);
    target.nsMorePersonMax = Utils.findRequiredViewAsType(source, R.id.ns_more_person_max, "field 'nsMorePersonMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSetUserSignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the guard above.
    this.target = null;

    target.nsTitleBar = null;
    target.nsMorePersonSignatureValue = null;
    target.nsMorePersonNum = null;
    target.nsMorePersonMax = null;
  }
}
