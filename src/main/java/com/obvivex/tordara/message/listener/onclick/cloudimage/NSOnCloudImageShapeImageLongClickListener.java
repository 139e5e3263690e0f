package com.obvivex.tordara.message.listener.onclick.cloudimage;

import android.view.View;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnLongClick;

import java.io.File;

/**
 * Builds the long-press popup for a cloud image, and code 1 is offered only if the local file
 * exists.
 */
public class NSOnCloudImageShapeImageLongClickListener extends NSBaseShapeImageOnLongClick {

    public NSOnCloudImageShapeImageLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder,
                                                     NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    /**
     * This long press has no isNotSupportClick check, unlike the other listeners, so the popup
     * shows for every message.
     */
    @Override
    public void onMyLongClick(View v) {
        String localPath = mItem.getLocalpath();
        int[] ps = null;
        if (mLeft) {
            // An empty path counts the same as a missing file. A message on the left with no file
            // gives {3, 10, 5, 7}.
            if (NSIMStringUtils.areNotEmpty(localPath)
                    && new File(localPath).exists()) {
                ps = new int[]{1, 3, 10, 5, 7};
            } else {
                ps = new int[]{3, 10, 5, 7};
            }
        } else {
            if (NSIMStringUtils.areNotEmpty(localPath)
                    && new File(localPath).exists()) {
                ps = new int[]{1, 3, 10, 5, 6, 7};
            } else {
                ps = new int[]{3, 10, 5, 6, 7};
            }
        }
        msgViewAdapter.showPopWindow(mItem, mHolder, ps);
    }
}
