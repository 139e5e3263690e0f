/*
 * Looks up the status list and its empty-state text view by id in the given root view and assigns
 * them to the fragment, which reads them in initView and refreshData. Each lookup throws when the
 * id is missing or has another type. unbind nulls both fields and may run once; a repeat call
 * throws IllegalStateException.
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
 * calendar-消息-状态界面
 */
public class NSCalendarAssistantStatusViewPagerFragment_ViewBinding implements Unbinder {
    private NSCalendarAssistantStatusViewPagerFragment target;

    @UiThread
    public NSCalendarAssistantStatusViewPagerFragment_ViewBinding(NSCalendarAssistantStatusViewPagerFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_viewpage_recy, "field 'recyclerView'", NSRefreshRecyclerView.class);
        target.nsTodoMainUnreadFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_calendar_assistant_viewpage_none, "field 'nsTodoMainUnreadFragmentNone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCalendarAssistantStatusViewPagerFragment target = this.target;
        // target is cleared first, so a second unbind fails fast rather than touching stale
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.nsTodoMainUnreadFragmentNone = null;
    }
}
