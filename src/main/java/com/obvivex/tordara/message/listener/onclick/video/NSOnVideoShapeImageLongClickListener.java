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
        // A blocked item returns quietly, because this callback returns nothing.
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        // The non-left side leaves out code 6 when the message state is -1. The left side always
        // gets 1, 3, 10, 5 and 7.
        if (!mLeft) {
            if (mItem.getMessagestate() == -1) {
                msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                        1,
                        3,
                        10,
                        5,
                        7
                });
            } else {
                msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                        1,
                        3,
                        10,
                        5,
                        6,
                        7
                });
            }
        } else {
            int[] bottomItems = new int[]{
                    1,
                    3,
                    10,
                    5,
                    7
            };

            // Both branches pass the same array.
            if (mItem.getMessagestate() == -1) {
                msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
            } else {
                msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
            }
        }
    }
}
