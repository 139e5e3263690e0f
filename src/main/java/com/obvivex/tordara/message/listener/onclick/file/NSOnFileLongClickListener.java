package com.obvivex.tordara.message.listener.onclick.file;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * This long press does not check isNotSupportClick, so the popup shows even for messages whose
 * clicks are blocked. Right-side messages add code 6.
 */
public class NSOnFileLongClickListener extends NSBaseOnLongClick {

    public NSOnFileLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLeft) {
            int[] ps1 = {1, 2, 3, 10, 5, 7};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps1);
        } else {
            int[] ps1 = {1, 2, 3, 10, 5, 6, 7};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps1);
        }
        return true;
    }
}
