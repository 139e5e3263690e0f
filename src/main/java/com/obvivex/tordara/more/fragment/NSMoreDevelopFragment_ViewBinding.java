/*
 * Binds NSMoreDevelopFragment's title bar and debug toggle fields from the given root view. It
 * wires clicks on the toggle and on the crash view to onNsMoreDevelopDebugToggleClicked and
 * makeCrash through debouncing listeners. unbind nulls both fields, detaches both listeners and
 * drops the kept views, and throws if the bindings were already cleared.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSMoreDevelopFragment_ViewBinding implements Unbinder {
  private NSMoreDevelopFragment target;

  /**
   * Both view fields exist only so unbind can remove the click listeners it set.
   */
  private View view2131427767;

  private View view2131427764;

  @UiThread
  public NSMoreDevelopFragment_ViewBinding(final NSMoreDevelopFragment target, View source) {
    this.target = target;

    View view;
    // The title bar is bound into a field only, with no listener, so it is not kept here.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    view = Utils.findRequiredView(source, R.id.ns_more_develop_debug_toggle, "field 'nsMoreDevelopDebugToggle' and method 'onNsMoreDevelopDebugToggleClicked'");
    target.nsMoreDevelopDebugToggle = Utils.castView(view, R.id.ns_more_develop_debug_toggle, "field 'nsMoreDevelopDebugToggle'", ToggleButton.class);
    view2131427767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreDevelopDebugToggleClicked();
      }
    });
    // The crash view only routes clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.ns_more_develop_crash, "method 'makeCrash'");
    view2131427764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeCrash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the rest of the cleanup makes a repeated unbind throw rather than
    // null the fields twice.
    NSMoreDevelopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreDevelopDebugToggle = null;

    view2131427767.setOnClickListener(null);
    view2131427767 = null;
    view2131427764.setOnClickListener(null);
    view2131427764 = null;
  }
}
