/*
 * A long press on a cloud file message picks an array of popup action codes by message side. It
 * passes that array, with the item and holder, to the adapter's showPopWindow. Items the adapter
 * blocks return before any popup appears.
 */
package com.obvivex.tordara.message.listener.onclick.cloud;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * Long press on a cloud file; right-side messages add MESSAGETYPE_REVOKE to the same list.
 */
public class NSOnCloudFileLongClickListener extends NSBaseOnLongClick {

    public NSOnCloudFileLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder,
                                          NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            // Returning true even when the item is blocked consumes the press, so no click follows
            // it.
            return true;
        }
        if (mLeft) {
            // Received messages get six codes in the order handed to the popup: forward, download,
            // save to document, save to local, more and delete.
            int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_DOWNLOAD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        } else {
            int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_DOWNLOAD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        }
        // The press is consumed on both sides.
        return true;
    }
}
