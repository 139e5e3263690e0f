/*
 * Base for long-click handlers on an NSShapeImageView in a chat message. It implements that view's
 * long-click interface and leaves the callback to subclasses, which use the inherited message
 * context.
 */
package com.obvivex.tordara.message.listener.onclick;

import com.obvivex.tordara.base.view.recyclerview.view.NSShapeImageView;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;

public abstract class NSBaseShapeImageOnLongClick extends NSVHClickData implements NSShapeImageView.OnMyLongClickListener{

    public NSBaseShapeImageOnLongClick(NSIMCommNormalMessage item, NSViewHolder holder, NSChatMsgViewAdapter msgViewAdapter, boolean isLeft){
        super(item, holder, msgViewAdapter, isLeft);
    }
}
