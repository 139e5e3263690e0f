package com.obvivex.tordara.message.listener.onclick.resend;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

/**
 * @Description: [消息重发点击事件监听]
 */
public class NSOnResendClickListener extends NSBaseOnClick {

    /**
     * Instantiates a new Resend click listener.
     *
     * @param mItem           the m item
     * @param mHolder         the m holder
     * @param msgViewAdapter  the msg view adapter
     */
    public NSOnResendClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter) {
        // The fourth argument is passed as true here regardless of which side the message sits on,
        // unlike the other listeners that forward their own side flag.
        super(mItem, mHolder, msgViewAdapter, true);
    }

    @Override
    public void onClick(View v) {
        if (msgViewAdapter.isNotSupportClick()) {
            return;
        }
        // A message whose send status is 13 is left as it is, so a tap never resends it.
        if (mItem.getSend_status() == 13) {
            //发送状态为13时不重发
            return;
        }
        // Resending goes through the adapter with the same message object that this listener was
        // built for.
        msgViewAdapter.resendMessage(mItem);
    }
}
