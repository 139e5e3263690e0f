/*
 * Connects NSChannelDetailFragment to its layout. The constructor looks up eight views in source
 * by id, stores them in the fragment's fields, and attaches click listeners that call the
 * fragment's three click handlers; unbind undoes both. ButterKnife.bind in the fragment creates
 * this object and returns it as the Unbinder that onDestroyView calls.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.channel.R;

public class NSChannelDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so a second unbind sees null and throws.
     */
    private NSChannelDetailFragment target;

    /**
     * The three clickable views are kept here only so that unbind can remove their listeners.
     */
    private View historyRlView;
    private View enterView;
    private View focusView;

    @UiThread
    public NSChannelDetailFragment_ViewBinding(final NSChannelDetailFragment target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, makes ButterKnife throw, and the quoted text
        // names the field in that error.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsChannelDetailImage = Utils.findRequiredViewAsType(source, R.id.ns_channel_detail_image, "field 'nsChannelDetailImage'", ImageView.class);
        target.nsChannelDetailName = Utils.findRequiredViewAsType(source, R.id.ns_channel_detail_name, "field 'nsChannelDetailName'", TextView.class);
        target.nsChannelDetailCode = Utils.findRequiredViewAsType(source, R.id.ns_channel_detail_code, "field 'nsChannelDetailCode'", TextView.class);
        target.nsChannelDetailSummary = Utils.findRequiredViewAsType(source, R.id.ns_channel_detail_summary, "field 'nsChannelDetailSummary'", TextView.class);
        // Each clickable view is found once, cast for its field, and then given a listener; the
        // description names both the field and the handler.
        view = Utils.findRequiredView(source, R.id.ns_channel_detail_history_rl, "field 'nsChannelDetailHistoryRl' and method 'onNsChannelDetailHistoryClicked'");
        target.nsChannelDetailHistoryRl = Utils.castView(view, R.id.ns_channel_detail_history_rl, "field 'nsChannelDetailHistoryRl'", RelativeLayout.class);
        historyRlView = view;
        // DebouncingOnClickListener drops a click that follows immediately after another, so a
        // double tap does not open two screens or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNsChannelDetailHistoryClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ns_channel_detail_enter, "field 'nsChannelDetailEnter' and method 'onNsChannelDetailEnterClicked'");
        target.nsChannelDetailEnter = Utils.castView(view, R.id.ns_channel_detail_enter, "field 'nsChannelDetailEnter'", TextView.class);
        enterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNsChannelDetailEnterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ns_channel_detail_focus, "field 'nsChannelDetailFocus' and method 'onNsChannelDetailFocusClicked'");
        target.nsChannelDetailFocus = Utils.castView(view, R.id.ns_channel_detail_focus, "field 'nsChannelDetailFocus'", TextView.class);
        focusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNsChannelDetailFocusClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NSChannelDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsChannelDetailImage = null;
        target.nsChannelDetailName = null;
        target.nsChannelDetailCode = null;
        target.nsChannelDetailSummary = null;
        target.nsChannelDetailHistoryRl = null;
        target.nsChannelDetailEnter = null;
        target.nsChannelDetailFocus = null;

        // Removing the listeners drops the anonymous classes that hold target, so the old views no
        // longer keep the fragment alive.
        historyRlView.setOnClickListener(null);
        historyRlView = null;
        enterView.setOnClickListener(null);
        enterView = null;
        focusView.setOnClickListener(null);
        focusView = null;
    }
}
