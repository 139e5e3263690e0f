/*
 * A tap on an image message opens the photo viewer for that message if its image file is already
 * on disk, and otherwise starts a download. The base class delivers the click through onMyClick,
 * and the adapter can veto it before anything else runs.
 */
package com.obvivex.tordara.message.listener.onclick.image;

import android.view.View;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.activity.NSPhotoViewActivity;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnClick;

import java.io.File;

/**
 * =====================================
 * 类：图片消息监听器
 * =====================================
 */
public class NSOnImageClickListener extends NSBaseShapeImageOnClick {

    public NSOnImageClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onMyClick(View view) {
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        String localImagePath = mItem.getLocalpath();
        // Both a non-empty path and an existing file are required. A stored path whose file has
        // since been deleted falls through to the download branch.
        if(NSIMStringUtils.areNotEmpty(localImagePath) && new File(localImagePath).exists()) {
            // The viewer finds the image by message id and session id. The message's 1/0 group and
            // private flags are turned into booleans, and the 0 and 3 are passed as given.
            NSPhotoViewActivity.startThisWithMessageId(msgViewAdapter.getContext(),
                    mItem.getMsgid(), mItem.getSessionId(), 0,
                    mItem.getIsgroup() == 1, 3, mItem.getPrimsg() == 1);
        } else {
            // The download starts with a null callback, so this tap opens nothing. A later tap
            // reaches the viewer once the file exists.
            NSIMUtil.downloadImage(mItem, null);
        }
    }

}
