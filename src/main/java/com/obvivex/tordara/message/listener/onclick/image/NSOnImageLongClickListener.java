/*
 * A long press on an image message builds its popup, reached through the base class's
 * onMyLongClick. Both sides offer Forward, Save to document, Save to local, More and Delete in
 * that order. Only right-side images also get Revoke, placed just before Delete. There is no
 * adapter veto check here.
 */
package com.obvivex.tordara.message.listener.onclick.image;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnLongClick;

/**
 * =====================================
 * 类：图片长按监听器
 * =====================================
 */
public class NSOnImageLongClickListener extends NSBaseShapeImageOnLongClick {

    public NSOnImageLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onMyLongClick(View view) {
        // The array order is the order in which the actions are passed to the popup, so inserting
        // or moving an entry changes the menu layout.
        if (mLeft) {
            msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE});
        } else {
            // Right-side messages get the same list with Revoke added between More and Delete.
            msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE});
        }
    }

}
