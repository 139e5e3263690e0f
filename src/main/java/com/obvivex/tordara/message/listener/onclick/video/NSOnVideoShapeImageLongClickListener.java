/*
 * Builds the long-press menu for a short-video bubble through onMyLongClick, the hook that
 * NSBaseShapeImageOnLongClick calls. It hands an array of menu codes, together with the message
 * and holder, to the adapter's showPopWindow. The adapter's isNotSupportClick check runs first for
 * both sides. Which codes go in depends on the side and, on the non-left side only, on the message
 * state.
 */
package com.obvivex.tordara.message.listener.onclick.video;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnLongClick;

/**
 * 小视频气泡触发长按事件
 */
public class NSOnVideoShapeImageLongClickListener extends NSBaseShapeImageOnLongClick {
    public NSOnVideoShapeImageLongClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft) {
        super(mItem, mHolder, msgViewAdapter, mLeft);
    }

    @Override
    public void onMyLongClick(View v) {
        // If the check holds, no menu is built or shown.
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        // The non-left side leaves out MESSAGETYPE_REVOKE when the message state is -1. The left
        // side always gets forward, save to document, save to local, more and delete.
        if (!mLeft) {
            if (mItem.getMessagestate() == -1) {
                // Example: a non-left message in state -1 gets five codes, with MESSAGETYPE_MORE
                // followed by MESSAGETYPE_DELETE.
                msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                        NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
                        NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT,
                        NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
                        NSChatMsgViewAdapter.MESSAGETYPE_MORE,
                        NSChatMsgViewAdapter.MESSAGETYPE_DELETE
                });
            } else {
                // Any other state, such as 0, gets six codes, with MESSAGETYPE_REVOKE in fifth
                // place.
                msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                        NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
                        NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT,
                        NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
                        NSChatMsgViewAdapter.MESSAGETYPE_MORE,
                        NSChatMsgViewAdapter.MESSAGETYPE_REVOKE,
                        NSChatMsgViewAdapter.MESSAGETYPE_DELETE
                });
            }
        } else {
            // Unlike the list in NSOnVideoLongClickListener, this left list keeps
            // MESSAGETYPE_SAVETOLOCAL, and the adapter receives the codes in this array order.
            int[] bottomItems = new int[]{
                    NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
                    NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT,
                    NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
                    NSChatMsgViewAdapter.MESSAGETYPE_MORE,
                    NSChatMsgViewAdapter.MESSAGETYPE_DELETE
            };

            if (mItem.getMessagestate() == -1) {
                msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
            } else {
                msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
            }
        }
    }
}
