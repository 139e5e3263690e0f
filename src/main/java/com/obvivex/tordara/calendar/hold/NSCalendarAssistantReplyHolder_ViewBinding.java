/*
 * Connects a NSCalendarAssistantReplyHolder to its six child views and releases them again. The
 * constructor looks up each view by id under the given root and assigns it to the matching holder
 * field, and unbind sets those fields back to null. Each lookup is required, so a missing view or
 * one of the wrong class fails at construction, and the quoted field name appears in the error.
 */
package com.obvivex.tordara.calendar.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.NSPortraitLayout;

public class NSCalendarAssistantReplyHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private NSCalendarAssistantReplyHolder target;

    @UiThread
    public NSCalendarAssistantReplyHolder_ViewBinding(NSCalendarAssistantReplyHolder target, View source) {
        this.target = target;

        target.nsCalendarAssistantReplyItemTime = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_reply_item_time, "field 'nsCalendarAssistantReplyItemTime'", TextView.class);
        // The portrait field is typed NSPortraitLayout, so the view under this id must be of that
        // class.
        target.nsCalendarAssistantReplyItemAppIcon = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_portrait_layout, "field 'nsCalendarAssistantReplyItemAppIcon'", NSPortraitLayout.class);
        target.nsCalendarAssistantReplyItemAppName = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_reply_item_user_name, "field 'nsCalendarAssistantReplyItemAppName'", TextView.class);
        target.nsCalendarAssistantReplyItemAppStatus = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_reply_item_reply, "field 'nsCalendarAssistantReplyItemAppStatus'", TextView.class);
        target.nsCalendarAssistantReplyItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_reply_item_title, "field 'nsCalendarAssistantReplyItemTitle'", TextView.class);
        target.nsCalendarAssistantReplyItemContent = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_reply_item_content, "field 'nsCalendarAssistantReplyItemContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCalendarAssistantReplyHolder target = this.target;
        // A second call throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the view fields, so this binding stops holding the
        // holder.
        this.target = null;

        target.nsCalendarAssistantReplyItemTime = null;
        target.nsCalendarAssistantReplyItemAppIcon = null;
        target.nsCalendarAssistantReplyItemAppName = null;
        target.nsCalendarAssistantReplyItemAppStatus = null;
        target.nsCalendarAssistantReplyItemTitle = null;
        target.nsCalendarAssistantReplyItemContent = null;
    }
}
