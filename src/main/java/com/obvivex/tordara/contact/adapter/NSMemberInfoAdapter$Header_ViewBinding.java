/*
 * Finds the four header views of an NSMemberInfoAdapter.Header by resource id and stores them in
 * its fields, then clears those fields again in unbind. The constructor must run first, with a
 * root view that contains all four ids.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.contact.R;

public class NSMemberInfoAdapter$Header_ViewBinding implements Unbinder {
  private NSMemberInfoAdapter.Header target;

  @UiThread
  public NSMemberInfoAdapter$Header_ViewBinding(NSMemberInfoAdapter.Header target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing from source or the view is not
    // of the requested class, so a header layout without one of these ids fails here.
    target.mMainDepartmentLayout = Utils.findRequiredViewAsType(source, R.id.ns_contact_rl_main_department, "field 'mMainDepartmentLayout'", RelativeLayout.class);
    target.mMainDepartmentView = Utils.findRequiredViewAsType(source, R.id.ns_contact_tv_main_department, "field 'mMainDepartmentView'", TextView.class);
    target.mDepartmentArrow = Utils.findRequiredViewAsType(source, R.id.ns_contact_iv_department_arrow, "field 'mDepartmentArrow'", ImageView.class);
    target.mOtherDepartmentsView = Utils.findRequiredViewAsType(source, R.id.ns_contact_ll_other_departments, "field 'mOtherDepartmentsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMemberInfoAdapter.Header target = this.target;
    // The stored target is cleared before the fields, so unbind works once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainDepartmentLayout = null;
    target.mMainDepartmentView = null;
    target.mDepartmentArrow = null;
    target.mOtherDepartmentsView = null;
  }
}
