/*
 * A long press on an audio file message builds an array of popup action codes chosen by message
 * side and passes it to the adapter's showPopWindow. Items the adapter blocks return early. Both
 * sides offer save to local, more and delete, in that order.
 */
package com.obvivex.tordara.message.listener.onclick.audio;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

public class NSOnAudioFileLongClickListener extends NSBaseOnLongClick {

    public NSOnAudioFileLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            // Consuming the press for a blocked item means neither a popup nor a click follows it.
            return true;
        }
        // Messages on the right side get one extra code, MESSAGETYPE_REVOKE, which received
        // messages never offer.
        if (mLeft) {
            int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            if (mItem.getMessagestate() == -1) {
                msgViewAdapter.showPopWindow(mItem, mHolder, ps);
            } else {
                msgViewAdapter.showPopWindow(mItem, mHolder, ps);
            }
        } else {
            // The popup follows the order of this array, so REVOKE appears between MORE and
            // DELETE.
            int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            if (mItem.getMessagestate() == -1) {
                msgViewAdapter.showPopWindow(mItem, mHolder, ps);
            } else {
                msgViewAdapter.showPopWindow(mItem, mHolder, ps);
            }
        }
        // Both sides consume the long press after the popup is shown.
        return true;
    }
}
