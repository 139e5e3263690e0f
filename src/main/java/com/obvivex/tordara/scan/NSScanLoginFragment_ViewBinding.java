/*
 * Binds and clears NSScanLoginFragment's views for ButterKnife. The constructor looks up five
 * views by id in the source view and assigns each to its fragment field; the lookup fails if a
 * view is missing or has the wrong type. unbind sets those fields and its own target to null.
 */
package com.obvivex.tordara.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.view.NSTitleBar;

public class NSScanLoginFragment_ViewBinding implements Unbinder {
  private NSScanLoginFragment target;

  @UiThread
  public NSScanLoginFragment_ViewBinding(NSScanLoginFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsTxtScanDes = Utils.findRequiredViewAsType(source, R.id.ns_txt_scan_des, "field 'nsTxtScanDes'", TextView.class);
    target.nsTxtCancelLogin = Utils.findRequiredViewAsType(source, R.id.ns_txt_cancel_login, "field 'nsTxtCancelLogin'", TextView.class);
    target.nsTxtClose = Utils.findRequiredViewAsType(source, R.id.ns_txt_close, "field 'nsTxtClose'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSScanLoginFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target here is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.nsTitleBar = null;
    target.nsTxtScanDes = null;
    target.nsTxtCancelLogin = null;
    target.nsTxtClose = null;
    target.btnConfirm = null;
  }
}
