/*
 * A tap on a file message opens the local copy when one exists and otherwise routes to the file
 * download fragment. Clicks the adapter blocks return first. A non-empty local path that names an
 * existing file goes to NSNativeUtil.openFile with the view's context. Any other case builds an
 * NSFileDownLoad with the message and a long-click flag of false.
 */
package com.obvivex.tordara.message.listener.onclick.file;

import android.view.View;

import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.bean.msg.NSFileDownLoad;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

import java.io.File;

public class NSOnFileClickListener extends NSBaseOnClick {

    public NSOnFileClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        String localPath = mItem.getLocalpath();
        if (NSIMStringUtils.areNotEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                NSNativeUtil.openFile(mHolder.getConvertView().getContext(), file.getAbsolutePath());
                // Returning here stops an existing local file from also opening the download
                // screen.
                return;
            }
        }

        NSFileDownLoad fileDownload = new NSFileDownLoad();
        fileDownload.setMessage(mItem);
        fileDownload.setLongClick(false);
        NSRouter.navigateToFragment("/message/tordara/filedown/fragment", fileDownload);
    }
}
