/*
 * Holds what a chat message click handler needs: the message, its row holder, the list adapter and
 * which side the row is on. The fields are set once in the constructor and are protected so
 * subclasses can read them in their callbacks. Nothing here checks them for null.
 */
package com.obvivex.tordara.message.listener.onclick;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;

public abstract class NSVHClickData {
    protected NSIMCommNormalMessage mItem;//消息体
    protected NSViewHolder mHolder;
    protected NSChatMsgViewAdapter msgViewAdapter;//消息列表适配器
    protected boolean mLeft;//是否是左侧

    public NSVHClickData(NSIMCommNormalMessage item, NSViewHolder holder, NSChatMsgViewAdapter msgViewAdapter, boolean isLeft){
        this.mItem = item;
        this.mHolder = holder;
        this.msgViewAdapter = msgViewAdapter;
        this.mLeft = isLeft;
    }
}
