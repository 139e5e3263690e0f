/*
 * ButterKnife binding for NSCalendarAssistantFragment. The constructor looks up the title bar and
 * view pager in the inflated view and assigns them to the fragment's fields, failing if either id
 * is absent or has another type. unbind clears those fields again.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.NSTitleBar;

public class NSCalendarAssistantFragment_ViewBinding implements Unbinder {
  private NSCalendarAssistantFragment target;

  @UiThread
  public NSCalendarAssistantFragment_ViewBinding(NSCalendarAssistantFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsCalendarAssistantViewpage = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_viewpage, "field 'nsCalendarAssistantViewpage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCalendarAssistantFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsCalendarAssistantViewpage = null;
  }
}
