/*
 * Connects NSNoticeMainHolder's fields to the views of the notice row layout. The constructor
 * looks up the time, title, marker, attachment, content and container views and assigns each to
 * the holder. unbind sets all six back to null. ButterKnife.bind in the holder's constructor
 * creates this object, finding it by the holder's class name.
 */
package com.obvivex.tordara.channel.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.channel.R;

public class NSNoticeMainHolder_ViewBinding implements Unbinder {
    private NSNoticeMainHolder target;

    @UiThread
    public NSNoticeMainHolder_ViewBinding(NSNoticeMainHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so the layout must contain all six ids.
        target.nsChannelNoticeMainItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_time, "field 'nsChannelNoticeMainItemTime'", TextView.class);
        target.nsChannelNoticeMainItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_title, "field 'nsChannelNoticeMainItemTitle'", TextView.class);
        target.nsChannelNoticeMainItemMark = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_mark, "field 'nsChannelNoticeMainItemMark'", ImageView.class);
        target.nsChannelNoticeMainItemAttachment = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_attachment, "field 'nsChannelNoticeMainItemAttachment'", ImageView.class);
        target.nsChannelNoticeMainItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_content, "field 'nsChannelNoticeMainItemContent'", TextView.class);
        // The container is looked up as a RelativeLayout, so changing its type in the layout makes
        // this lookup throw.
        target.nsChannelNoticeMainItemRl = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_rl, "field 'nsChannelNoticeMainItemRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSNoticeMainHolder target = this.target;
        // Clearing target before nulling the fields makes a second unbind call throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsChannelNoticeMainItemTime = null;
        target.nsChannelNoticeMainItemTitle = null;
        target.nsChannelNoticeMainItemMark = null;
        target.nsChannelNoticeMainItemAttachment = null;
        target.nsChannelNoticeMainItemContent = null;
        target.nsChannelNoticeMainItemRl = null;
    }
}
