/*
 * A long press on a map message shows the adapter's action popup. Left-side messages get Forward,
 * Save to local, More and Delete, and right-side ones also get Revoke before Delete.
 */
package com.obvivex.tordara.message.listener.onclick.map;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * =====================================
 * 类：地图长按监听器
 * =====================================
 */
public class NSOnMapLongClickListener extends NSBaseOnLongClick {

    public NSOnMapLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if(msgViewAdapter.isNotSupportClick(mHolder,mItem)){
            // A blocked item still returns true, so the long press is consumed without showing any
            // popup.
            return true;
        }
        if (mLeft) {
            msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE});
        } else {
            // Right-side messages add Revoke between More and Delete. The order of the array is
            // the order of the popup entries.
            msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE});
        }
        // Always consumed, so the view does not also fire a normal click.
        return true;
    }

}
