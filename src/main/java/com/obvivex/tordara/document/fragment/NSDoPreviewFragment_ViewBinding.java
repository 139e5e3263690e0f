/*
 * Binds the fragment's six view fields by resource id; ButterKnife's findRequiredViewAsType throws
 * if a view is missing or has the wrong type. unbind sets those fields back to null and drops the
 * target.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

/**
 * 预览fragment
 */

public class NSDoPreviewFragment_ViewBinding implements Unbinder {
  /**
   * The target is set to null on unbind, and that marks the binding as already cleared.
   */
  private NSDoPreviewFragment target;

  @UiThread
  public NSDoPreviewFragment_ViewBinding(NSDoPreviewFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsSdkPreviewPre = Utils.findRequiredViewAsType(source, R.id.ns_sdk_preview_pre, "field 'nsSdkPreviewPre'", TextView.class);
    target.nsSdkPreviewNext = Utils.findRequiredViewAsType(source, R.id.ns_sdk_preview_next, "field 'nsSdkPreviewNext'", TextView.class);
    target.nsSdkPreviewWebview = Utils.findRequiredViewAsType(source, R.id.ns_sdk_preview_webview, "field 'nsSdkPreviewWebview'", WebView.class);
    target.nsSdkPriviewSpinner = Utils.findRequiredViewAsType(source, R.id.ns_sdk_priview_spinner, "field 'nsSdkPriviewSpinner'", TextView.class);
    target.nsSdkPreviewBottom = Utils.findRequiredViewAsType(source, R.id.ns_sdk_preview_bottom, "field 'nsSdkPreviewBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDoPreviewFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsSdkPreviewPre = null;
    target.nsSdkPreviewNext = null;
    target.nsSdkPreviewWebview = null;
    target.nsSdkPriviewSpinner = null;
    target.nsSdkPreviewBottom = null;
  }
}
