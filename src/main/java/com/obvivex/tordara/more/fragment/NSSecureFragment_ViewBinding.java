/*
 * Connects NSSecureFragment's annotated fields and click handlers to views under a given layout
 * root, and undoes that connection. The constructor looks up each required view by id, casts it,
 * and assigns it to the fragment. For the three clickable views it also keeps the view in a
 * private field and installs a debouncing listener that forwards to the matching fragment method.
 * unbind clears the fragment's fields and removes those listeners, and it works once only: it
 * nulls target, so a second call throws.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSSecureFragment_ViewBinding implements Unbinder {
  private NSSecureFragment target;

  /**
   * Each of these three fields keeps one clicked view so that unbind can remove its listener after
   * the fragment's own field has already been set to null.
   */
  private View view2131427871;

  private View view2131427879;

  private View view2131427873;

  @UiThread
  public NSSecureFragment_ViewBinding(final NSSecureFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field, so a failed lookup or cast reports which binding
    // broke.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    // A single lookup serves both the field and the click handler, so the same view is cast,
    // stored and given the listener.
    view = Utils.findRequiredView(source, R.id.ns_more_secure_fingle_toggle, "field 'nsMoreSecureFingleToggle' and method 'onNsMoreSecureFingleToggleClicked'");
    target.nsMoreSecureFingleToggle = Utils.castView(view, R.id.ns_more_secure_fingle_toggle, "field 'nsMoreSecureFingleToggle'", ToggleButton.class);
    view2131427871 = view;
    // A debouncing listener suppresses rapid repeat taps, and each listener captures target so it
    // can call the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSecureFingleToggleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_secure_swip_toggle, "field 'nsMoreSecureSwipToggle' and method 'onNsMoreSecureSwipToggleClicked'");
    target.nsMoreSecureSwipToggle = Utils.castView(view, R.id.ns_more_secure_swip_toggle, "field 'nsMoreSecureSwipToggle'", ToggleButton.class);
    view2131427879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSecureSwipToggleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_secure_modifypwd_ll, "field 'nsMoreSecureModifypwdLl' and method 'onViewClicked'");
    target.nsMoreSecureModifypwdLl = Utils.castView(view, R.id.ns_more_secure_modifypwd_ll, "field 'nsMoreSecureModifypwdLl'", RelativeLayout.class);
    view2131427873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSecureFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer refers to the fragment even
    // though the local copy is still used below.
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreSecureFingleToggle = null;
    target.nsMoreSecureSwipToggle = null;
    target.nsMoreSecureModifypwdLl = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reach it.
    view2131427871.setOnClickListener(null);
    view2131427871 = null;
    view2131427879.setOnClickListener(null);
    view2131427879 = null;
    view2131427873.setOnClickListener(null);
    view2131427873 = null;
  }
}
