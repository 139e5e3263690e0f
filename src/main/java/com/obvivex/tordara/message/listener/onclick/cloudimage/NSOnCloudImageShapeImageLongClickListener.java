/*
 * A long press on a cloud image chooses one of four action-code arrays, based on the message side
 * and on whether a local copy exists. It passes that array to the adapter's showPopWindow. Unlike
 * the sibling listeners, it returns nothing and makes no isNotSupportClick check of its own.
 */
package com.obvivex.tordara.message.listener.onclick.cloudimage;

import android.view.View;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnLongClick;

import java.io.File;

/**
 * Builds the long-press popup for a cloud image, and MESSAGETYPE_FORWARD is offered only if the
 * local file exists.
 */
public class NSOnCloudImageShapeImageLongClickListener extends NSBaseShapeImageOnLongClick {

    public NSOnCloudImageShapeImageLongClickListener(NSIMCommNormalMessage msg, NSViewHolder holder,
                                                     NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onMyLongClick(View v) {
        // The path is read once and then tested in each branch. Because the file's existence is
        // checked at press time, a file deleted after download drops FORWARD from the popup.
        String localPath = mItem.getLocalpath();
        // Every branch below assigns ps, so showPopWindow never receives this null initial value.
        int[] ps = null;
        if (mLeft) {
            // An empty path counts the same as a missing file. A message on the left with no file
            // gives save to document, save to local, more and delete.
            if (NSIMStringUtils.areNotEmpty(localPath)
                    && new File(localPath).exists()) {
                ps = new int[]{NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            } else {
                ps = new int[]{NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            }
        } else {
            // Sent messages use the same file test but add MESSAGETYPE_REVOKE before DELETE. For
            // example, a sent image with a missing file gives save to document, save to local,
            // more, revoke and delete.
            if (NSIMStringUtils.areNotEmpty(localPath)
                    && new File(localPath).exists()) {
                ps = new int[]{NSChatMsgViewAdapter.MESSAGETYPE_FORWARD, NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            } else {
                ps = new int[]{NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT, NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL, NSChatMsgViewAdapter.MESSAGETYPE_MORE, NSChatMsgViewAdapter.MESSAGETYPE_REVOKE, NSChatMsgViewAdapter.MESSAGETYPE_DELETE};
            }
        }
        msgViewAdapter.showPopWindow(mItem, mHolder, ps);
    }
}
