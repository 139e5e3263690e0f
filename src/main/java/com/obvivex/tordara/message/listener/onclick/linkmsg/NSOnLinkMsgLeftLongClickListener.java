/*
 * A long press on a link message shows the adapter's action popup. Left-side messages get Forward,
 * Save to local, More and Delete. Right-side messages get the same list with Revoke inserted
 * before Delete. The press is reported as consumed in every path, including when the adapter
 * blocks it.
 */
package com.obvivex.tordara.message.listener.onclick.linkmsg;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * =====================================
 * 类：链接左边消息监听器
 * =====================================
 */
public class NSOnLinkMsgLeftLongClickListener extends NSBaseOnLongClick {

    public NSOnLinkMsgLeftLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if(msgViewAdapter.isNotSupportClick(mHolder,mItem)){
            // A blocked item still returns true, so the long press is consumed but no popup
            // appears.
            return true;
        }
        if (mLeft) {
            // Left-side list: Forward, Save to local, More, Delete, with no Revoke.
            final int[] ints = {NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            if (mItem.getMessagestate() == -1) {
                msgViewAdapter.showPopWindow(mItem, mHolder, ints);
            } else {
                msgViewAdapter.showPopWindow(mItem, mHolder, ints);
            }
            // Returning true stops the view from going on to treat the press as a click.
            return true;
        } else {
            // Right-side list: the left-side actions with Revoke placed between More and Delete.
            final int[] ints = {NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            if(mItem.getMessagestate() == -1){
                msgViewAdapter.showPopWindow(mItem, mHolder,ints);
            }else{
                msgViewAdapter.showPopWindow(mItem, mHolder,ints);
            }
            return true;
        }
    }

}
