/*
 * Connects each bound field of NSCalendarDetailFragment to its view and disconnects it again. The
 * constructor looks up each id in the inflated layout and casts it to the field's type;
 * findRequiredViewAsType throws if a view is missing. unbind nulls the same nine fields and works
 * only once: it clears target first, so a second call throws IllegalStateException. The fragment
 * creates this in onCreateView and calls unbind in onDestroyView.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.NSTitleBar;

public class NSCalendarDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the flag that makes a second unbind fail.
   */
  private NSCalendarDetailFragment target;

  @UiThread
  public NSCalendarDetailFragment_ViewBinding(NSCalendarDetailFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsCalendarTitle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_title, "field 'nsCalendarTitle'", TextView.class);
    target.nsCalendarDate = Utils.findRequiredViewAsType(source, R.id.ns_calendar_date, "field 'nsCalendarDate'", TextView.class);
    target.nsCalendarTime = Utils.findRequiredViewAsType(source, R.id.ns_calendar_time, "field 'nsCalendarTime'", TextView.class);
    target.nsCalendarRepeat = Utils.findRequiredViewAsType(source, R.id.ns_calendar_repeat, "field 'nsCalendarRepeat'", TextView.class);
    target.nsCalendarTip = Utils.findRequiredViewAsType(source, R.id.ns_calendar_tip, "field 'nsCalendarTip'", TextView.class);
    target.nsCalendarLayoutTip = Utils.findRequiredViewAsType(source, R.id.ns_calendar_layout_tip, "field 'nsCalendarLayoutTip'", RelativeLayout.class);
    target.nsCalendarTipTitle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_tip_title, "field 'nsCalendarTipTitle'", TextView.class);
    target.nsCalendarTxtTipArrow = Utils.findRequiredViewAsType(source, R.id.ns_calendar_txt_tip_arrow, "field 'nsCalendarTxtTipArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCalendarDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above catches any later call.
    this.target = null;

    target.nsTitleBar = null;
    target.nsCalendarTitle = null;
    target.nsCalendarDate = null;
    target.nsCalendarTime = null;
    target.nsCalendarRepeat = null;
    target.nsCalendarTip = null;
    target.nsCalendarLayoutTip = null;
    target.nsCalendarTipTitle = null;
    target.nsCalendarTxtTipArrow = null;
  }
}
