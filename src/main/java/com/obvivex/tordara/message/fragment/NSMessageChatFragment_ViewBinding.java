/*
 * Connects the chat fragment's view fields to views found by id in an inflated layout, and later
 * clears them. The constructor looks up each of nine views in the source view and assigns it to
 * the matching fragment field, so the fragment can use them once construction returns. unbind
 * reverses this by nulling every field. The binder holds the fragment in target between the two
 * calls, and unbind may succeed only once per binder.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSRTextView;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSMsgRelativeLayout;
import com.obvivex.tordara.message.view.NSXListView;

/**
 * 消息聊天窗口fragment的视图绑定
 */
public class NSMessageChatFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set to null on unbind, so a second unbind can be
     * detected and the binder no longer references the fragment.
     */
    private NSMessageChatFragment target;

    /**
     * Must run on the UI thread, and source is the root view searched for each id. Each lookup
     * fails with an exception naming the quoted field if the id is absent or the view is not of
     * the given class, so a layout change that drops any of these ids breaks binding.
     */
    @UiThread
    public NSMessageChatFragment_ViewBinding(NSMessageChatFragment target, View source) {
        this.target = target;

        target.msgNewmesageRightUnreadmessage = Utils.findRequiredViewAsType(source, R.id.msg_newmesage_right_unreadmessage, "field 'msgNewmesageRightUnreadmessage'", NSRTextView.class);
        target.msgNewmesageRight = Utils.findRequiredViewAsType(source, R.id.msg_newmesage_right, "field 'msgNewmesageRight'", RelativeLayout.class);
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsImMsgChatBottom = Utils.findRequiredViewAsType(source, R.id.ns_im_msg_chat_bottom, "field 'nsImMsgChatBottom'", NSMsgRelativeLayout.class);
        target.nsImMoremsgResend = Utils.findRequiredViewAsType(source, R.id.ns_im_moremsg_resend, "field 'nsImMoremsgResend'", TextView.class);
        target.nsImMoremsgDel = Utils.findRequiredViewAsType(source, R.id.ns_im_moremsg_del, "field 'nsImMoremsgDel'", TextView.class);
        target.nsImMoremsgStore = Utils.findRequiredViewAsType(source, R.id.ns_im_moremsg_store, "field 'nsImMoremsgStore'", TextView.class);
        target.nsImMsgMoreBottom = Utils.findRequiredViewAsType(source, R.id.ns_im_msg_more_bottom, "field 'nsImMsgMoreBottom'", LinearLayout.class);
        target.nsImMsgChatList = Utils.findRequiredViewAsType(source, R.id.ns_im_msg_chat_list, "field 'nsImMsgChatList'", NSXListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and clearing the field before anything else makes a repeated call
        // throw instead of nulling the fields again.
        NSMessageChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views once the view hierarchy is gone, so the fragment
        // must not touch them after unbind.
        target.msgNewmesageRightUnreadmessage = null;
        target.msgNewmesageRight = null;
        target.nsTitleBar = null;
        target.nsImMsgChatBottom = null;
        target.nsImMoremsgResend = null;
        target.nsImMoremsgDel = null;
        target.nsImMoremsgStore = null;
        target.nsImMsgMoreBottom = null;
        target.nsImMsgChatList = null;
    }
}
