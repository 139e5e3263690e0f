/*
 * Connects NSTabSettingFragment to its layout by filling its title bar and recycler view fields
 * and attaching a debounced click listener to the default text, which calls
 * onMoreTabSettingDefaultRlClicked. Lookups are required, so a missing id or wrong view type
 * throws. unbind nulls both fields, removes the listener and throws IllegalStateException if it is
 * called a second time.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.more.R;

public class NSTabSettingFragment_ViewBinding implements Unbinder {
  private NSTabSettingFragment target;

  /**
   * Kept so that unbind can remove the listener from the default text view.
   */
  private View view2131427919;

  @UiThread
  public NSTabSettingFragment_ViewBinding(final NSTabSettingFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMoreTabSettingRecy = Utils.findRequiredViewAsType(source, R.id.ns_more_tab_setting_recy, "field 'nsMoreTabSettingRecy'", NSRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_tab_setting_default_text, "method 'onMoreTabSettingDefaultRlClicked'");
    view2131427919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreTabSettingDefaultRlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSTabSettingFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreTabSettingRecy = null;

    view2131427919.setOnClickListener(null);
    view2131427919 = null;
  }
}
