/*
 * A tap on a cloud image opens the full-size photo viewer for this message. This happens only when
 * the adapter allows the click and the message's local path is non-empty and names an existing
 * file. In every other case the tap does nothing.
 */
package com.obvivex.tordara.message.listener.onclick.cloudimage;

import android.view.View;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.activity.NSPhotoViewActivity;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnClick;

import java.io.File;

public class NSOnCloudImageClickListener extends NSBaseShapeImageOnClick {

    public NSOnCloudImageClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onMyClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        String localPath = mItem.getLocalpath();
        if (NSIMStringUtils.areNotEmpty(localPath)) {
            File file = new File(localPath);
            // The viewer receives the message id and the session id. It also receives whether
            // isgroup equals 1 and whether primsg equals 1, along with the fixed arguments 0 and
            // 3.
            if (file.exists()) {
                //查看大图
                NSPhotoViewActivity.startThisWithMessageId(msgViewAdapter.getContext(),
                        mItem.getMsgid(), mItem.getSessionId(), 0,
                        mItem.getIsgroup() == 1, 3,
                        mItem.getPrimsg() == 1);
            }
        }
    }
}
