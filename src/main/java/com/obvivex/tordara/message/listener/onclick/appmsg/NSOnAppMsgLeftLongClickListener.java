/*
 * A long press on a received app message shows the adapter's popup with only MESSAGETYPE_MORE and
 * MESSAGETYPE_DELETE, unless the adapter blocks clicks on the item.
 */
package com.obvivex.tordara.message.listener.onclick.appmsg;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

public class NSOnAppMsgLeftLongClickListener extends NSBaseOnLongClick {
    public NSOnAppMsgLeftLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            // Returning true consumes the long press, so a blocked item gets no popup and no click
            // fires on release.
            return true;
        }
        int[] ps = {NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
        msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        return false;
    }
}
