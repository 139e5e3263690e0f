/*
 * Wires NSCreateCalendarFragment's ten view fields, in the form ButterKnife's generated bindings
 * use. The constructor looks up each view by id in the inflated layout and assigns it to the
 * matching fragment field. unbind later sets those same fields back to null. The fragment calls
 * the constructor through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.NSTitleBar;

public class NSCreateCalendarFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private NSCreateCalendarFragment target;

    @UiThread
    public NSCreateCalendarFragment_ViewBinding(NSCreateCalendarFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has the wrong type; the quoted
        // string names the field in that failure message.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsCalendarStartDate = Utils.findRequiredViewAsType(source, R.id.ns_calendar_start_date, "field 'nsCalendarStartDate'", TextView.class);
        target.nsCalendarLayoutStartDate = Utils.findRequiredViewAsType(source, R.id.ns_calendar_layout_start_date, "field 'nsCalendarLayoutStartDate'", RelativeLayout.class);
        target.nsCalendarEndDate = Utils.findRequiredViewAsType(source, R.id.ns_calendar_end_date, "field 'nsCalendarEndDate'", TextView.class);
        target.nsCalendarLayoutEndDate = Utils.findRequiredViewAsType(source, R.id.ns_calendar_layout_end_date, "field 'nsCalendarLayoutEndDate'", RelativeLayout.class);
        target.nsCalendarTip = Utils.findRequiredViewAsType(source, R.id.ns_calendar_tip, "field 'nsCalendarTip'", TextView.class);
        target.nsCalendarLayoutTip = Utils.findRequiredViewAsType(source, R.id.ns_calendar_layout_tip, "field 'nsCalendarLayoutTip'", RelativeLayout.class);
        target.nsCalendarRepeat = Utils.findRequiredViewAsType(source, R.id.ns_calendar_repeat, "field 'nsCalendarRepeat'", TextView.class);
        target.nsCalendarLayoutRepeat = Utils.findRequiredViewAsType(source, R.id.ns_calendar_layout_repeat, "field 'nsCalendarLayoutRepeat'", RelativeLayout.class);
        target.nsCalendarEtContent = Utils.findRequiredViewAsType(source, R.id.ns_calendar_et_content, "field 'nsCalendarEtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCreateCalendarFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the fragment from holding views from a destroyed layout.
        target.nsTitleBar = null;
        target.nsCalendarStartDate = null;
        target.nsCalendarLayoutStartDate = null;
        target.nsCalendarEndDate = null;
        target.nsCalendarLayoutEndDate = null;
        target.nsCalendarTip = null;
        target.nsCalendarLayoutTip = null;
        target.nsCalendarRepeat = null;
        target.nsCalendarLayoutRepeat = null;
        target.nsCalendarEtContent = null;
    }
}
