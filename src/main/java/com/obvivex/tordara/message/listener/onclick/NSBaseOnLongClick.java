/*
 * Base for long-click handlers on chat message views. It leaves onLongClick and its return value
 * to subclasses, which read the message, holder, adapter and side from NSVHClickData.
 */
package com.obvivex.tordara.message.listener.onclick;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;

public abstract class NSBaseOnLongClick extends NSVHClickData implements View.OnLongClickListener{

    public NSBaseOnLongClick(NSIMCommNormalMessage item, NSViewHolder holder, NSChatMsgViewAdapter msgViewAdapter, boolean isLeft){
        super(item, holder, msgViewAdapter, isLeft);
    }

}
