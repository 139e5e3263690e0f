/*
 * Stores the department fragment's list and empty-state label from an inflated layout into its
 * fields and clears them on unbind. Each lookup throws if the id is missing or the view type does
 * not match. unbind may run once per binding; afterwards both fragment fields are null.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

public class NSSearchDepartmentFragment_ViewBinding implements Unbinder {
  private NSSearchDepartmentFragment target;

  @UiThread
  public NSSearchDepartmentFragment_ViewBinding(NSSearchDepartmentFragment target, View source) {
    this.target = target;

    target.nsImSearchListDepartment = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_department, "field 'nsImSearchListDepartment'", ListView.class);
    target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchDepartmentFragment target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImSearchListDepartment = null;
    target.nsChannelMainSearchFragmentNone = null;
  }
}
