/*
 * Handles a tap on the short-video bubble image through onMyClick, the hook that
 * NSBaseShapeImageOnClick calls. Left-side messages play when the media download status is 2 and
 * the file exists. Any other status, or a missing file, shows the progress ring, hides the play
 * button and starts a download through the adapter. Non-left messages react only when the message
 * state is 0 or 2: an existing file plays and a missing one downloads. Both views are looked up
 * from the holder once, in the constructor.
 */
package com.obvivex.tordara.message.listener.onclick.video;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.activity.NSVideoPreviewActivity;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseShapeImageOnClick;
import com.obvivex.tordara.message.view.NSRoundProgressBar;

import java.io.File;

/**
 * 小视频播放,下载点击事件监听
 */
public class NSOnVideoShapeImageClickListener extends NSBaseShapeImageOnClick {

    /**
     * Views cached from the holder so that each tap can switch from the play button to the
     * progress ring.
     */
    private NSRoundProgressBar mNSRoundProgressBar;
    private Button mplayVideo;
    private String mshortViewPath;

    public NSOnVideoShapeImageClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft, String path) {
        super(mItem, mHolder, msgViewAdapter, mLeft);
        mplayVideo = (Button) mHolder.getView(R.id.ns_im_playVideo);
        mNSRoundProgressBar = (NSRoundProgressBar) mHolder.getView(R.id.ns_im_short_video_progress);
        this.mshortViewPath = path;
    }

    @Override
    public void onMyClick(View v) {
        // When clicks are not supported for this holder and message, the tap is ignored.
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        if (mLeft) {
            // On the left side the choice depends on the download status, not on whether the path
            // is empty. Status 2 tries playback, and every other status downloads.
            if (mItem.getMediadownloadstatus() == 2) {
                NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.VIDEO);
                item.thumbnailPath = mItem.getThumbnaillocalpath();
                item.mediaPath = mshortViewPath;
                item.setMessage(mItem);
                File file = new File(mshortViewPath);
                if (file.exists()) {
                    // This call casts the context to Activity, while the non-left call below
                    // passes it as returned.
                    NSVideoPreviewActivity.startThisForPlayVideo((Activity) msgViewAdapter.getContext(), item, mItem.getPrimsg() == 1);
                } else {
                    mNSRoundProgressBar.setVisibility(View.VISIBLE);
                    // The ring is reset to 0 only when the status says downloaded but the file is
                    // gone.
                    mNSRoundProgressBar.setProgress(0);
                    mplayVideo.setVisibility(View.GONE);
                    //视频下载
                    msgViewAdapter.download(mItem, mHolder);
                }
            } else {
                mNSRoundProgressBar.setVisibility(View.VISIBLE);
                mplayVideo.setVisibility(View.GONE);
                //视频下载
                msgViewAdapter.download(mItem, mHolder);
            }
        } else {
            // For the non-left side only states 0 and 2 respond. For example, a state of -1
            // returns without playing or downloading.
            if (mItem.getMessagestate() == 0 || mItem.getMessagestate() == 2) {
                NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.VIDEO);
                item.thumbnailPath = mItem.getThumbnaillocalpath();
                item.mediaPath = mshortViewPath;
                item.setMessage(mItem);
                File file = new File(mshortViewPath);
                if (file.exists()) {
                    // The last argument is true only when getPrimsg() returns 1.
                    NSVideoPreviewActivity.startThisForPlayVideo(msgViewAdapter.getContext(), item, mItem.getPrimsg() == 1);
                } else {
                    mNSRoundProgressBar.setVisibility(View.VISIBLE);
                    mplayVideo.setVisibility(View.GONE);
                    //视频下载
                    msgViewAdapter.download(mItem, mHolder);
                }
            }
        }
    }
}
