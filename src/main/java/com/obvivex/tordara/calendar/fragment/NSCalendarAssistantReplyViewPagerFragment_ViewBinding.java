/*
 * Finds the reply list and the empty-state text view by id in the given root view and stores them
 * on the fragment's fields; unbind later sets both fields back to null. The lookup throws if
 * either required id is absent or has another type, so the constructor needs the inflated layout.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;

/**
 * calendar-Reply界面
 */
public class NSCalendarAssistantReplyViewPagerFragment_ViewBinding implements Unbinder {
    private NSCalendarAssistantReplyViewPagerFragment target;

    @UiThread
    public NSCalendarAssistantReplyViewPagerFragment_ViewBinding(NSCalendarAssistantReplyViewPagerFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ns_calendar_reply_viewpage_recy, "field 'recyclerView'", NSRefreshRecyclerView.class);
        target.nsTodoMainUnreadFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_calendar_reply_viewpage_none, "field 'nsTodoMainUnreadFragmentNone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCalendarAssistantReplyViewPagerFragment target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.nsTodoMainUnreadFragmentNone = null;
    }
}
