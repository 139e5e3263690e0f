/*
 * Handles a tap on a short-video message. When the stored path is non-empty and a file exists
 * there, it wraps the message in a video NSMediaItem and opens NSVideoPreviewActivity. Otherwise
 * it shows the round progress bar, hides the play button and asks the adapter to download the
 * video for this holder. The constructor looks up both views from the holder once, and onClick
 * reuses them on every tap. The preview's last argument is true only when getPrimsg() returns 1.
 */
package com.obvivex.tordara.message.listener.onclick.video;

import android.view.View;
import android.widget.Button;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.activity.NSVideoPreviewActivity;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;
import com.obvivex.tordara.message.view.NSRoundProgressBar;

import java.io.File;

/**
 * The type Ns on video click listener.
 */
public class NSOnVideoClickListener extends NSBaseOnClick {

  /**
   * The progress ring and play button are taken from the holder when the listener is built, and
   * onClick switches between them when a download starts.
   */
  private NSRoundProgressBar mNSRoundProgressBar;
  private Button mplayVideo;
  /**
   * Local video path from the caller; an empty value sends every tap to a download instead of
   * playback.
   */
  private String mshortViewPath;

  /**
   * Instantiates a new Ns on video click listener.
   *
   * @param mItem          the m item
   * @param mHolder        the m holder
   * @param msgViewAdapter the msg view adapter
   * @param mLeft          the m left
   * @param path           小视频文件路径
   */
  public NSOnVideoClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft, String path) {
    super(mItem, mHolder, msgViewAdapter, mLeft);
    mplayVideo = (Button) mHolder.getView(R.id.ns_im_playVideo);
    mNSRoundProgressBar = (NSRoundProgressBar) mHolder.getView(R.id.ns_im_short_video_progress);
    this.mshortViewPath = path;
  }

  @Override
  public void onClick(View v) {
    // If the adapter reports that clicks are not supported for this holder and message, the tap
    // does nothing.
    if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
      return;
    }

    if (mLeft) {
      // A non-empty path is not enough; the file must also exist on disk, or the tap falls through
      // to a download.
      if (NSIMStringUtils.areNotEmpty(mshortViewPath)) {
        NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.VIDEO);
        item.thumbnailPath = mItem.getThumbnaillocalpath();
        item.mediaPath = mshortViewPath;
        item.setMessage(mItem);
        File file = new File(mshortViewPath);
        if (file.exists()) {
          // Left-side messages are marked read through the adapter before the preview opens.
          if (mLeft && mItem != null) {
            msgViewAdapter.upDateMsgRead(mItem);
          }
          NSVideoPreviewActivity.startThisForPlayVideo(msgViewAdapter.getContext(), item, mItem.getPrimsg() == 1);
        } else {
          mNSRoundProgressBar.setVisibility(View.VISIBLE);
          // Only this branch resets the ring to 0 before downloading; the other download branches
          // keep whatever value it already shows.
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
      // The non-left side runs the same path and file checks but opens the preview without the
      // read update first.
      if (NSIMStringUtils.areNotEmpty(mshortViewPath)) {
        NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.VIDEO);
        item.thumbnailPath = mItem.getThumbnaillocalpath();
        item.mediaPath = mshortViewPath;
        item.setMessage(mItem);
        File file = new File(mshortViewPath);
        if (file.exists()) {
          NSVideoPreviewActivity.startThisForPlayVideo(msgViewAdapter.getContext(), item, mItem.getPrimsg() == 1);
          if (mLeft && mItem != null) {
            msgViewAdapter.upDateMsgRead(mItem);
          }
        } else {
          mNSRoundProgressBar.setVisibility(View.VISIBLE);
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
    }
  }
}
