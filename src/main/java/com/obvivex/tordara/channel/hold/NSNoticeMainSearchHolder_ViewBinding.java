/*
 * Connects the six row views of an NSNoticeMainSearchHolder to its fields, and later releases
 * them. The constructor looks up each view by id inside the given source view and stores it on the
 * target. unbind clears those same fields, forgets the target, and may run only once per binding.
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

public class NSNoticeMainSearchHolder_ViewBinding implements Unbinder {
    private NSNoticeMainSearchHolder target;

    @UiThread
    public NSNoticeMainSearchHolder_ViewBinding(NSNoticeMainSearchHolder target, View source) {
        // Keeping the target lets unbind reach the same holder later; a null here marks the
        // bindings as already cleared.
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given widget class. If
        // the view is absent or of another type, the error names the quoted field, so the layout
        // must hold all six ids.
        target.nsChannelNoticeMainItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_time, "field 'nsChannelNoticeMainItemTime'", TextView.class);
        target.nsChannelNoticeMainItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_title, "field 'nsChannelNoticeMainItemTitle'", TextView.class);
        target.nsChannelNoticeMainItemMark = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_mark, "field 'nsChannelNoticeMainItemMark'", ImageView.class);
        target.nsChannelNoticeMainItemAttachment = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_attachment, "field 'nsChannelNoticeMainItemAttachment'", ImageView.class);
        target.nsChannelNoticeMainItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_content, "field 'nsChannelNoticeMainItemContent'", TextView.class);
        target.nsChannelNoticeMainItemRl = Utils.findRequiredViewAsType(source, R.id.ns_channel_notice_main_item_rl, "field 'nsChannelNoticeMainItemRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSNoticeMainSearchHolder target = this.target;
        // A second unbind finds the target already null and fails loudly instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields keeps the holder from holding on to the row views after unbinding.
        target.nsChannelNoticeMainItemTime = null;
        target.nsChannelNoticeMainItemTitle = null;
        target.nsChannelNoticeMainItemMark = null;
        target.nsChannelNoticeMainItemAttachment = null;
        target.nsChannelNoticeMainItemContent = null;
        target.nsChannelNoticeMainItemRl = null;
    }
}
