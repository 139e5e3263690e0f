/*
 * Unless the adapter blocks clicks, a tap on a cloud file message routes to the file download
 * fragment. The fragment receives an NSFileDownLoad that carries the message, with its long-click
 * flag set to false. Unlike the plain file listener, no local file is looked for first.
 */
package com.obvivex.tordara.message.listener.onclick.cloud;

import android.view.View;

import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.bean.msg.NSFileDownLoad;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

public class NSOnCloudFileClickListener extends NSBaseOnClick {

    public NSOnCloudFileClickListener(NSIMCommNormalMessage msg, NSViewHolder holder,
                                      NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }

        NSFileDownLoad fileDownload = new NSFileDownLoad();
        fileDownload.setMessage(mItem);
        fileDownload.setLongClick(false);
        // NSOnFileClickListener builds the same route and payload when it finds no local copy.
        NSRouter.navigateToFragment("/message/tordara/filedown/fragment", fileDownload);
    }
}
