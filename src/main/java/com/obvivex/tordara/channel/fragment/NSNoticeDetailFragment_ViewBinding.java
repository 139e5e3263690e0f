/*
 * Connects the fragment's seven annotated fields to views looked up in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type makes binding throw, with the quoted field name in the message.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.channel.R;

/**
 * Returned by ButterKnife.bind in the fragment and stored there as unbinder; it holds the target
 * only until unbind is called.
 */
public class NSNoticeDetailFragment_ViewBinding implements Unbinder {
    private NSNoticeDetailFragment target;

    @UiThread
    public NSNoticeDetailFragment_ViewBinding(NSNoticeDetailFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar,
                "field 'nsTitleBar'", NSTitleBar.class);
        target.nsChannelNoticeDetailTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_detail_title,
                "field 'nsChannelNoticeDetailTitle'", TextView.class);
        target.nsChannelNoticeDetailSrc = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_detail_src,
                "field 'nsChannelNoticeDetailSrc'", TextView.class);
        target.nsChannelNoticeDetailTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_detail_time,
                "field 'nsChannelNoticeDetailTime'", TextView.class);
        target.nsChannelNoticeDetailContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_detail_content,
                "field 'nsChannelNoticeDetailContent'", TextView.class);
        target.nsChannelNoticeDetailAttachmentLl = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_detail_attachment_ll,
                "field 'nsChannelNoticeDetailAttachmentLl'", LinearLayout.class);
        target.nsChannelNoticeDetailRootLl = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_detail_root_rl,
                "field 'nsChannelNoticeDetailRootLl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears the target first, so a second unbind throws instead of clearing the
        // fields twice.
        NSNoticeDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references; fragment code that still runs afterwards
        // sees null views.
        target.nsTitleBar = null;
        target.nsChannelNoticeDetailTitle = null;
        target.nsChannelNoticeDetailSrc = null;
        target.nsChannelNoticeDetailTime = null;
        target.nsChannelNoticeDetailContent = null;
        target.nsChannelNoticeDetailAttachmentLl = null;
        target.nsChannelNoticeDetailRootLl = null;

    }
}
