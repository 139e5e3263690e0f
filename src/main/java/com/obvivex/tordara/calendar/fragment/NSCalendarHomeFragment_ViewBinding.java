/*
 * Connects the six bound view fields of NSCalendarHomeFragment, including its RecyclerView and
 * CalendarView, to views in the inflated layout. The constructor throws if any id is missing or
 * has the wrong type. unbind nulls those fields and throws if called a second time, because it
 * clears its target reference first.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.tordara.calendar.sdk.CalendarView;
import com.obvivex.tordara.base.view.NSTitleBar;

public class NSCalendarHomeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private NSCalendarHomeFragment target;

  @UiThread
  public NSCalendarHomeFragment_ViewBinding(NSCalendarHomeFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.nsCalendarHomeRecyclerview = Utils.findRequiredViewAsType(source, R.id.ns_calendar_home_recyclerview, "field 'nsCalendarHomeRecyclerview'", RecyclerView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.nsCalendarIcon = Utils.findRequiredViewAsType(source, R.id.ns_calendar_icon, "field 'nsCalendarIcon'", ImageView.class);
    target.nsCalendarTitleLayout = Utils.findRequiredViewAsType(source, R.id.ns_calendar_title_layout, "field 'nsCalendarTitleLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCalendarHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above rather
    // than touching the fragment.
    this.target = null;

    target.nsTitleBar = null;
    target.mTitle = null;
    target.nsCalendarHomeRecyclerview = null;
    target.mCalendarView = null;
    target.nsCalendarIcon = null;
    target.nsCalendarTitleLayout = null;
  }
}
