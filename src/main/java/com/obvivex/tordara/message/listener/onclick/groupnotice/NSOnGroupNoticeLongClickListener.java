/*
 * A long press on a group-notice bubble opens the adapter's message action popup for this item and
 * holder. The popup offers only More and Delete.
 */
package com.obvivex.tordara.message.listener.onclick.groupnotice;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * =====================================
 * 类：群公告监听器
 * =====================================
 */
public class NSOnGroupNoticeLongClickListener extends NSBaseOnLongClick {

    public NSOnGroupNoticeLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        // Incoming (left) and outgoing bubbles get the same two actions, and neither is offered
        // Revoke.
        if (!mLeft) {
            msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE});
        } else {
            msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE});
        }
        // Returning true marks the long press as handled, so the view does not also treat it as a
        // normal click.
        return true;
    }

}
