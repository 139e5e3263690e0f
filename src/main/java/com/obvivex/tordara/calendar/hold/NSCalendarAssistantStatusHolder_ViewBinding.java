/*
 * Connects a NSCalendarAssistantStatusHolder to its six child views and releases them again. The
 * constructor finds each view by id under the source root and assigns it to the matching holder
 * field, and unbind nulls those fields. Each lookup is required, so a view that is missing or of
 * the wrong class fails when the binding is built, and the quoted field name appears in the error.
 */
package com.obvivex.tordara.calendar.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.recyclerview.view.NSGlideImageView;

public class NSCalendarAssistantStatusHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being bound. unbind sets it to null, and that null is how a second unbind
     * call is detected.
     */
    private NSCalendarAssistantStatusHolder target;

    @UiThread
    public NSCalendarAssistantStatusHolder_ViewBinding(NSCalendarAssistantStatusHolder target, View source) {
        this.target = target;

        target.nsCalendarAssistantStatusItemTime = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_status_item_time, "field 'nsCalendarAssistantStatusItemTime'", TextView.class);
        // The icon field is typed NSGlideImageView, so the view under this id must be of that
        // class for the holder's Glide loads.
        target.nsCalendarAssistantStatusItemAppIcon = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_status_item_app_icon, "field 'nsCalendarAssistantStatusItemAppIcon'", NSGlideImageView.class);
        target.nsCalendarAssistantStatusItemAppName = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_status_item_app_name, "field 'nsCalendarAssistantStatusItemAppName'", TextView.class);
        target.nsCalendarAssistantStatusItemAppStatus = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_status_item_app_status, "field 'nsCalendarAssistantStatusItemAppStatus'", TextView.class);
        target.nsCalendarAssistantStatusItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_status_item_title, "field 'nsCalendarAssistantStatusItemTitle'", TextView.class);
        target.nsCalendarAssistantStatusItemContent = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_status_item_content, "field 'nsCalendarAssistantStatusItemContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCalendarAssistantStatusHolder target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped first, and then each view field is nulled.
        this.target = null;

        target.nsCalendarAssistantStatusItemTime = null;
        target.nsCalendarAssistantStatusItemAppIcon = null;
        target.nsCalendarAssistantStatusItemAppName = null;
        target.nsCalendarAssistantStatusItemAppStatus = null;
        target.nsCalendarAssistantStatusItemTitle = null;
        target.nsCalendarAssistantStatusItemContent = null;
    }
}
