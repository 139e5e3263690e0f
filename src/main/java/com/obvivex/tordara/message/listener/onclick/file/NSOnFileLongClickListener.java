/*
 * A long press on a file message shows the adapter's popup with action codes chosen by message
 * side. It always returns true, which consumes the press. Both sides share forward, download, save
 * to document, save to local, more and delete, in that order.
 */
package com.obvivex.tordara.message.listener.onclick.file;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * This long press does not check isNotSupportClick, so the popup shows even for messages whose
 * clicks are blocked. Right-side messages add MESSAGETYPE_REVOKE.
 */
public class NSOnFileLongClickListener extends NSBaseOnLongClick {

    public NSOnFileLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLeft) {
            int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_DOWNLOAD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            // The file's local state is not checked here, so download is offered even when a local
            // copy already exists.
            msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        } else {
            // The sent-message array is the received one with MESSAGETYPE_REVOKE inserted between
            // MORE and DELETE, giving seven codes instead of six.
            int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_DOWNLOAD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        }
        return true;
    }
}
