package com.obvivex.tordara.message.listener.onclick.cloud;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * Long press on a cloud file; right-side messages add code 6 to the same list.
 */
public class NSOnCloudFileLongClickListener extends NSBaseOnLongClick {

    public NSOnCloudFileLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder,
                                          NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public boolean onLongClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            // Returning true here consumes the long press even though no popup is shown.
            return true;
        }
        if (mLeft) {
            int[] ps = {1, 2, 3, 10, 5, 7};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        } else {
            int[] ps = {1, 2, 3, 10, 5, 6, 7};
            msgViewAdapter.showPopWindow(mItem, mHolder, ps);
        }
        return true;
    }
}
