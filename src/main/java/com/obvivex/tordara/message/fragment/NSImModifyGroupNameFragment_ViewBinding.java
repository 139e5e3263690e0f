/*
 * Binds the rename fragment's title bar, label and name input to views found by id in the given
 * root, failing with the quoted field description if any is missing. On unbind it nulls the same
 * three fields, so the fragment stops referencing destroyed views.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSImModifyGroupNameFragment_ViewBinding implements Unbinder {
  private NSImModifyGroupNameFragment target;

  @UiThread
  public NSImModifyGroupNameFragment_ViewBinding(NSImModifyGroupNameFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImModifyGroupName = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_name, "field 'nsImModifyGroupName'", TextView.class);
    target.nsImModifyGroupValue = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_value, "field 'nsImModifyGroupValue'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSImModifyGroupNameFragment target = this.target;
    // Throws on a second call because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImModifyGroupName = null;
    target.nsImModifyGroupValue = null;
  }
}
