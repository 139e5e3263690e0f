/*
 * Shows a chosen or received video in one of two modes, picked by a boolean intent extra. Play
 * mode starts playback at once, with a seek bar, a clock and top and bottom bars that hide
 * themselves; a long press opens a menu to collect, forward or save the video. Select mode shows a
 * thumbnail with choose and cancel buttons. Choosing compresses the file with FFmpeg on a worker
 * thread, then asks the user to confirm its size before returning RESULT_OK. Playback state lives
 * in the selected flag of ivPlay, which drives both the progress loop and the bar hiding, and
 * worker threads report back through the message codes that handleMessage switches on.
 */
package com.obvivex.tordara.message.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fiberhome.wx.mediacenter.ffmpeg.FFMpegAgent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.view.NSIMCustomDialog;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.imsdk.net.util.NSFileAccessor;
import com.obvivex.tordara.imsdk.net.util.NSIMFileUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSCloudImageContent;
import com.obvivex.tordara.imsdk.store.content.NSCloudfileContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.util.NSMediaLoadThreadManager;
import com.obvivex.tordara.message.view.NSMediaCache;
import com.obvivex.tordara.message.view.NSProgressDialogWithBackEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频后，跳转到的视频预览页面
 */
public class NSVideoPreviewFragment extends NSBaseBackFragment implements View.OnClickListener {
    /**
     * Intent extra key for the Parcelable NSMediaItem to show; initView reads it and expects it to
     * be present with a mediaPath.
     */
    public static final String TAG_MEDIA_ITEM = "media_item";
    /**
     * Intent extra key for the mode flag: true selects play mode with a progress bar, and false
     * (the default) selects the choose/cancel preview mode.
     */
    public static final String TAG_VIDEO_TYPE = "play_type"; // 视频类型

    /**
     * Message codes handled in handleMessage; REFRESH_PROGRESS reposts itself every 500 ms while
     * playing, and HIDE_UI is posted 4000 ms after playback starts or the bars are shown.
     */
    private final int REFRESH_PROGRESS = 0x01;           // 更新进度条
    private final int HIDE_UI = 0x02;                   // 隐藏播放视频的UI
    private final int VIDEO_COMPRESS_FINISH = 0x03;     // 压缩完成
    private final int REFRESH_PIC = 0x04;// 刷新图片
    private final int REQUEST_CODE = 0x01;

    /**
     * Fixed in initView from the intent; it decides which views exist, so in select mode
     * sbProgress, tvTimeNow and tvTimeTotal stay null and are only touched behind a withProgress
     * check.
     */
    private boolean withProgress = false;                   // 用于区分是预览视频还是播放视频
    /**
     * When true, pressing play calls VideoView.resume instead of start; playback completion resets
     * it to false.
     */
    private boolean needResume = false;                     // 用于区分再次播放时是resume还是start

    /**
     * The media item from the intent; doCompress rewrites its mediaPath to the compressed file or
     * to the fallback copy before the finish message is handled.
     */
    private NSMediaItem item;                        // 视频对象

    private VideoView videoView;                        // 视频控件

    private View flBottomWithButtons;                   // 显示取消、选择按钮的View
    private View llBottomWithProgress;                  // 显示进度条的View
    private View topBackView;
    private View ivPlay;                                // 播放按钮
    private SeekBar sbProgress;                         // 进度条
    private TextView tvTimeNow;                         // 当前播放时间
    private TextView tvTimeTotal;                       // 视频总长度
    private TextView tvChoose;                          // 选择按钮
    private NSProgressDialogWithBackEvent dialog;          // 视频压缩过程进度条
    private TranslateAnimation mShowAnimTop, mHideAnimTop, mShowAnimBottom, mHideAnimBottom;

    private ImageView imageView;                        // 第一次进入时显示视频的预览图片
    private View backView;
    private View root_layout;
    /**
     * The chat message behind this video, set through setMessage; only the long-press menu actions
     * read it.
     */
    NSIMCommNormalMessage message;
    /**
     * Read from the "secretchat" extra; when true, a long press still shows the bars and pauses
     * playback, but no action menu appears.
     */
    boolean isSecretChat = false;

    public static NSVideoPreviewFragment newInstance() {
        return new NSVideoPreviewFragment();
    }

    public void setMessage(NSIMCommNormalMessage message) {
        this.message = message;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initAnim runs after initView; the four animations are first needed by hideProgressUI or
        // showProgressUI, which only run from the delayed HIDE_UI message or from user gestures.
        View view = inflater.inflate(R.layout.ns_im_activity_video_preview, container, false);
        initView(view);
        initAnim();
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return view;
    }

    public void navigateToContactSelectPage(List<NSIMCommNormalMessage> messages) {
        NSMessageBridge.getInstance().forwardMessageToContact(messages, mActivity);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {
        // All three extras are read before any view is set up, because the mode flag decides which
        // bottom bar and which play button get bound.
        item = mActivity.getIntent().getParcelableExtra(TAG_MEDIA_ITEM);
        withProgress = mActivity.getIntent().getBooleanExtra(TAG_VIDEO_TYPE, false);
        isSecretChat = mActivity.getIntent().getBooleanExtra("secretchat", false);
        // Clears the shared selection cache so that only an item confirmed in this screen's size
        // dialog is in it when the activity returns RESULT_OK.
        NSMediaCache.tempSelectMedia.clear();

        flBottomWithButtons = view.findViewById(R.id.ns_im_video_select_preview_bottom);
        llBottomWithProgress = view.findViewById(R.id.ns_im_video_play_bottom);
        topBackView = view.findViewById(R.id.ns_im_video_play_top);
        imageView = (ImageView) view.findViewById(R.id.ns_im_iv_video_preview);
        videoView = (VideoView) view.findViewById(R.id.ns_im_vv_video_preview);

        if (withProgress){
            root_layout = view.findViewById(R.id.ns_im_root_layout);
            // A long press shows the bars and, if the video is playing, pauses it by clicking the
            // play button, which also toggles its selected state; returning false leaves the press
            // unconsumed.
            root_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isSecretChat){
                        showPopWindow();
                    }
                    showProgressUI();
                    if (ivPlay.isSelected()){
                        ivPlay.performClick();
                    }
                    return false;
                }
            });
            // 显示播放视频的UI
            flBottomWithButtons.setVisibility(View.GONE);
            llBottomWithProgress.setVisibility(View.VISIBLE);
            topBackView.setVisibility(View.VISIBLE);

            ivPlay = view.findViewById(R.id.ns_im_iv_play_video_bottom);
            sbProgress = (SeekBar) view.findViewById(R.id.ns_im_sb_play_video_bottom);
            tvTimeNow = (TextView) view.findViewById(R.id.ns_im_tv_time_now_play_video_bottom);
            tvTimeTotal = (TextView) view.findViewById(R.id.ns_im_tv_time_all_play_video_bottom);
            backView = view.findViewById(R.id.ns_im_tv_cancel_video_play_top);
            backView.setOnClickListener(this);
            // The seek bar's max is the duration in milliseconds, so progress is a position in ms;
            // only user drags seek, so the programmatic updates from REFRESH_PROGRESS never feed
            // back into seekTo. Example: a drag to 65300 passes "65" to timeFormat.
            sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoView.seekTo(progress);
                        tvTimeNow.setText(NSDateUtil.timeFormat(progress/1000 + ""));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            // 显示预览视频的UI
            flBottomWithButtons.setVisibility(View.VISIBLE);
            llBottomWithProgress.setVisibility(View.GONE);
            topBackView.setVisibility(View.GONE);

            dialog = new NSProgressDialogWithBackEvent(mActivity);
            dialog.hideProgressBar();
            dialog.hideProgressInfo();

            ivPlay = view.findViewById(R.id.ns_im_iv_play_video_preview_bottom);
            tvChoose = (TextView) view.findViewById(R.id.ns_im_tv_choose_video_preview_bottom);
            tvChoose.setOnClickListener(this);
            view.findViewById(R.id.ns_im_tv_cancel_video_preview_bottom).setOnClickListener(this);
            //生成缩略图片
            new Thread() {
                public void run() {
                    super.run();
                    NSMediaLoadThreadManager.getInstance().creatThumb(item);
                    sendHandlerMessage(REFRESH_PIC);
                }
            }.start();
        }
        ivPlay.setOnClickListener(this);

        // Without a path there is nothing to play, so the activity is finished before any
        // VideoView listener is set.
        if (NSIMStringUtils.isEmpty(item.mediaPath)) { // 如果视频的URI地址为null提醒
            Toast.makeText(mActivity, getString(R.string.ns_im_video_not_exit), Toast.LENGTH_SHORT).show();
            mActivity.finish();
            return;
        }
        final Uri uri = Uri.parse(item.mediaPath);
        // A null controller keeps VideoView's stock controls hidden; this screen draws its own
        // play button and seek bar.
        videoView.setMediaController(null); // 要想显示控制条，在这里设置控制器
        videoView.setVideoURI(uri);
        videoView.requestFocus();

        if (withProgress) {
            // Duration is only known once prepared, so the seek bar max, the total time label and
            // the first progress refresh all wait for this callback.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    sbProgress.setMax(videoView.getDuration());
                    tvTimeTotal.setText(NSDateUtil.timeFormat(String.valueOf(videoView.getDuration() / 1000)));
                    sendHandlerMessage(REFRESH_PROGRESS);
                }
            });
        }
        // At the end of playback, play mode shows the bars again and rewinds the bar, the clock
        // and the player to zero. Both modes clear the selected state, which stops the
        // REFRESH_PROGRESS loop and makes the next press call start.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (withProgress) {
                    showProgressUI();
                    sbProgress.setProgress(0);
                    tvTimeNow.setText(NSDateUtil.timeFormat("0"));
                    videoView.seekTo(0);
                }
                ivPlay.setSelected(false);
                needResume = false;
            }
        });
        // When the built-in player fails, the thumbnail is shown again and the same URI is offered
        // to any external app that handles item.mimeType; if startActivity throws because none
        // does, a toast reports the type as unsupported.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                ivPlay.setSelected(false);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, item.mimeType);
                    startActivity(intent);
                } catch (Exception err) {
                    Toast.makeText(mActivity, R.string.ns_im_media_unsupported_file, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        if (withProgress) {
            // Taps toggle the bars only while playing. Hiding cancels any pending HIDE_UI, and
            // showing restarts the 4000 ms countdown so the bars hide again on their own.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (ivPlay.isSelected()) {
                        if (llBottomWithProgress.getVisibility() == View.VISIBLE) {
                            hideProgressUI();
                            removeMessages(HIDE_UI);
                        } else {
                            showProgressUI();
                            removeMessages(HIDE_UI);
                            sendHandlerMessage(HIDE_UI, 4000L);
                        }
                    }
                    return false;
                }
            });
            // Play mode starts at once, so the play button is marked selected here to match the
            // player, and the first auto-hide is scheduled.
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.start();
            ivPlay.setSelected(true);
            sendHandlerMessage(HIDE_UI, 4000L);
        }
    }

    //显示上下UI
    private void showProgressUI() {
        // Starts the slide-in animations and then sets the views visible, so the animation plays
        // from off-screen into place.
        topBackView.startAnimation(mShowAnimTop);
        llBottomWithProgress.startAnimation(mShowAnimBottom);
        topBackView.setVisibility(View.VISIBLE);
        llBottomWithProgress.setVisibility(View.VISIBLE);
    }

    //隐藏上下UI
    private void hideProgressUI() {
        // The slide-out runs on views that are set GONE at once; the animation still plays over
        // the view's old area.
        topBackView.startAnimation(mHideAnimTop);
        llBottomWithProgress.startAnimation(mHideAnimBottom);
        topBackView.setVisibility(View.GONE);
        llBottomWithProgress.setVisibility(View.GONE);
    }

    /**
     * Activity.isDestroyed, used in the compress callbacks below, needs API 17.
     */
    @TargetApi(17)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ns_im_tv_cancel_video_preview_bottom) {              // 放弃选择
            mActivity.finish();
        } else if (id == R.id.ns_im_tv_choose_video_preview_bottom) {       // 选择
            // 暂停播放，压缩
            videoView.pause();
            ivPlay.setSelected(false);
            // The size limit is 100 * 1024 * 1024 = 104,857,600 bytes. Larger files only get a
            // notice dialog, and no compression is started.
            long sourceSize = new File(item.mediaPath).length();
            if (sourceSize > (100 * 1024 * 1024)){
                new NSIMCustomDialog.Builder(mActivity)
                        .setIconVisible(false)
                        .setTitleVisible(false)
                        .setMessageTxtGravity(Gravity.CENTER)
                        .setMessage(NSIMUtil.getString(R.string.ns_im_video_send_size_too_large))
                        .setNegativeButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            } else {
                dialog.show();
                // The callbacks either run at once on this thread (when an earlier result is
                // reused) or later on the compression thread; both post VIDEO_COMPRESS_FINISH with
                // arg1 1 for failure and 0 for success, and skip posting once the activity is
                // destroyed.
                doCompress(new MyVideoCompressListener() {
                    @Override
                    void onError(String errorMessage) {
                        super.onError(errorMessage);
                        Message message = new Message();
                        message.what = VIDEO_COMPRESS_FINISH;
                        message.arg1 = 1;
                        message.obj = NSIMUtil.getString(R.string.ns_im_video_send_not_support);
                        if (!mActivity.isDestroyed()) {
                            sendHandlerMessage(message);
                        }
                    }

                    @Override
                    void onFinish() {
                        super.onFinish();
                        Message message = new Message();
                        message.what = VIDEO_COMPRESS_FINISH;
                        message.arg1 = 0;
                        if (!mActivity.isDestroyed()) {
                            sendHandlerMessage(message);
                        }
                    }
                });
            }
        } else if (id == R.id.ns_im_iv_play_video_preview_bottom         // 暂停、播放
                || id == R.id.ns_im_iv_play_video_bottom) {
            // 重新计时隐藏上下UI
            removeMessages(HIDE_UI);
            if (v.isSelected()) {
                v.setSelected(false);
                videoView.pause();
            } else {
                v.setSelected(true);
                if (needResume) {
                    videoView.resume();
                } else {
                    // On a first start the thumbnail overlay gives way to the video surface;
                    // resume leaves the views as they are.
                    videoView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    videoView.start();
                }
                if (withProgress) {
                    sendHandlerMessage(REFRESH_PROGRESS);
                    sendHandlerMessage(HIDE_UI, 4000L);
                }
            }
        } else if (id == R.id.ns_im_tv_cancel_video_play_top) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The compress dialog only exists in select mode, hence the null check before dismissing
        // it.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void closeWindow() {
        super.closeWindow();
        mActivity.finish();
    }

    /**
     * Callback base with empty methods; the anonymous subclass in onClick overrides both, and
     * doCompress calls exactly one of them per run.
     */
    class MyVideoCompressListener {
        void onError(String errorMessage) {
        }

        void onFinish() {
        }
    }

    /**
     * Resolves item.mediaPath to a file to send, reusing earlier results when it can. A fail
     * marker plus a copied source from an earlier failure yields onError; a compressed file longer
     * than one byte yields onFinish; otherwise it starts an FFmpeg run on a new thread. All
     * working files sit in the video directory and are named by item.id.
     */
    private void doCompress(final MyVideoCompressListener listener) {
        final String cmd;
        final String videoSourcePath = item.mediaPath;
        final File file = new File(NSFileAccessor.getVideoPathName().getAbsolutePath() + "/" + item.id + ".MP4");
        final String videoPath = file.getAbsolutePath();
        // FFmpeg writes to this temp path and the output is renamed to the final .MP4 only on
        // success, so a broken run never leaves a file that the reuse check below would accept.
        final String tmpVideoPath = NSFileAccessor.getVideoPathName().getAbsolutePath() + "/" + item.id + "-temp.MP4";

        // 转码失败时的标记文件
        final String failPathFile = NSFileAccessor.getVideoPathName().getAbsolutePath() + "/" + item.id + "-fail.mc";

        // 转码失败时，源文件复制到此路径（保留源文件扩展名）
        int sourceNameStart = videoSourcePath.lastIndexOf('/') + 1;
        int sourceDotIndex = videoSourcePath.lastIndexOf('.');
        String sourceExtension = sourceDotIndex >= sourceNameStart ? videoSourcePath.substring(sourceDotIndex) : "";
        String tmpVideoTargetPathFile = videoPath.replace(".MP4", sourceExtension);


        // Both the marker and the copy must exist; a marker without its copy falls through to a
        // fresh attempt.
        if (new File(failPathFile).exists() && new File(tmpVideoTargetPathFile).exists()) {
            //之前转码失败，直接使用已复制的源文件
            item.mediaPath = tmpVideoTargetPathFile;
            listener.onError("compress failed");
            return;
        }

        if (file.exists() && file.length() > 1) {  //已有压缩结果，直接使用
            item.mediaPath = videoPath;
            listener.onFinish();
            return;
        } else {
            // Removes an output of one byte or less before trying again.
            file.delete();
        }

        // 源路径含空白字符时，先复制到视频目录再作为转码输入
        final File sourceCopy = containsWhitespace(videoSourcePath)
                ? new File(NSFileAccessor.getVideoPathName().getAbsolutePath() + "/" + item.id + "-source")
                : null;
        final String inputPath = sourceCopy != null ? sourceCopy.getAbsolutePath() : videoSourcePath;

        // Re-encodes the video with libx264 at a 544x304 frame size and CRF 28 with the ultrafast
        // preset, copies the audio stream unchanged, and -y lets it overwrite a leftover temp
        // file.
        cmd = "ffmpeg -y -i " + inputPath + " -vcodec libx264 -vprofile high -vlevel 2.1 -coder 1 -preset ultrafast -refs 4 -crf 28 -acodec copy -s 544x304 -aspect 16:9 -keyint_min 2 " + tmpVideoPath;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The copy happens on the worker thread because it can be as large as the 100 MB
                // limit; any stale copy is removed first.
                if (sourceCopy != null) {
                    if (sourceCopy.exists()) {
                        sourceCopy.delete();
                    }
                    NSIMUtil.copyFile(new File(videoSourcePath), sourceCopy);
                }
                // An exit code of zero counts as success; the source copy is deleted either way
                // once FFmpeg returns.
                boolean succeeded = FFMpegAgent.executeCommandLine(cmd) == 0;
                if (sourceCopy != null && sourceCopy.exists()) {
                    sourceCopy.delete();
                }
                if (succeeded) {
                    //转码成功
                    File temFile=new File(tmpVideoPath);
                    temFile.renameTo(file);
                    // mediaPath now points to the compressed file, so the size dialog shown for
                    // VIDEO_COMPRESS_FINISH reports the compressed size.
                    item.mediaPath = videoPath;
                    listener.onFinish();
                } else {
                    //转码失败
                    File failFile = new File(failPathFile);
                    File tmpVideoTargetFile = new File(tmpVideoTargetPathFile);
                    // Old markers and copies are cleared before the source is copied to the
                    // fallback path and a new marker is written; the marker makes the next
                    // doCompress for this id skip FFmpeg and reuse the copy.
                    if (failFile.exists()){
                        failFile.delete();
                    }
                    if (tmpVideoTargetFile.exists()){
                        tmpVideoTargetFile.delete();
                    }
                    NSIMUtil.copyFile(new File(item.mediaPath), new File(tmpVideoTargetPathFile));
                    try {
                        failFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.mediaPath = tmpVideoTargetPathFile;
                    listener.onError("compress failed");
                }
            }
        }.start();
    }


    /**
     * Scans every character with Character.isWhitespace, so tabs and other Unicode spaces count as
     * well as plain spaces; an empty string returns false.
     */
    private static boolean containsWhitespace(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(17)
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_PROGRESS:
                // Positions are in milliseconds, matching the seek bar max set in onPrepared; the
                // clock gets whole seconds, so 65300 ms becomes "65".
                sbProgress.setProgress(videoView.getCurrentPosition());
                tvTimeNow.setText(NSDateUtil.timeFormat(String.valueOf(videoView.getCurrentPosition() / 1000)));
                // The loop ends by itself once the activity is destroyed or playback is paused or
                // complete; the play button restarts it.
                if (!mActivity.isDestroyed() && ivPlay.isSelected()) {
                    sendHandlerMessage(REFRESH_PROGRESS, 500);
                }
                break;

            case HIDE_UI:
                // 判断是否在播放
                if (!mActivity.isDestroyed() && ivPlay.isSelected()) {
                    hideProgressUI();
                }
                break;
            case REFRESH_PIC:

                String uri = null;
                if (item.thumbnailPath.startsWith("http")){
                    uri = item.thumbnailPath;
                } else {
                    uri = "file://" + item.thumbnailPath;
                }
                RequestOptions options = new RequestOptions();
                // Disk caching is off, so Glide reads the thumbnail file as it is on each load;
                // memory caching stays on.
                options.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .fitCenter();
                Glide.with(this)
                        .load(uri)
                        .apply(options)
                        .into(imageView);
                break;
            case VIDEO_COMPRESS_FINISH:
                // arg1 1 means compression failed and mediaPath points to the uncompressed copy,
                // so this dialog shows that copy's size with the uncompressed-size wording.
                if (msg.arg1 == 1) {
                    dialog.dismiss();
                    new NSIMCustomDialog.Builder(mActivity)
                            .setIconVisible(false)
                            .setTitleVisible(false)
                            .setMessage(String.format(NSIMUtil.getString(R.string.ns_im_video_send_uncompress_size_tip), NSIMUtil.getIntegerFileSizeDescription(new File(item.mediaPath).length())))
                            .setNegativeButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming puts the item, with its rewritten mediaPath, into
                                    // the shared selection cache and returns RESULT_OK with
                                    // ORIGINAL set to true before finishing; cancel only closes
                                    // the dialog, leaving the user on this screen.
                                    NSMediaCache.tempSelectMedia.add(item);
                                    Intent intent = new Intent();
                                    intent.putExtra("ORIGINAL", true);
                                    mActivity.setResult(Activity.RESULT_OK, intent);
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                            .setPositiveButton(R.string.ns_im_item_cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();

                } else if (msg.arg1 == 0) {
                    dialog.dismiss();
                    new NSIMCustomDialog.Builder(mActivity)
                            .setIconVisible(false)
                            .setTitleVisible(false)
                            .setMessage(String.format(NSIMUtil.getString(R.string.ns_im_video_send_size_tip), NSIMUtil.getIntegerFileSizeDescription(new File(item.mediaPath).length())))
                            .setNegativeButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NSMediaCache.tempSelectMedia.add(item);
                                    Intent intent = new Intent();
                                    intent.putExtra("ORIGINAL", true);
                                    mActivity.setResult(Activity.RESULT_OK, intent);
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                            .setPositiveButton(R.string.ns_im_item_cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();

                }
                break;
            default:
                break;
        }
    }

    private void initAnim(){
        // Each animation moves its view by its own height over 300 ms: the top bar between its
        // place and one height above, and the bottom bar between its place and one height below.
        mHideAnimTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,              //X 轴方向
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);           //Y 轴方向
        mHideAnimTop.setDuration(300);

        mHideAnimBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,              //X 轴方向
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);           //Y 轴方向
        mHideAnimBottom.setDuration(300);
        mShowAnimTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,              //X 轴方向
                Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);           //Y 轴方向
        mShowAnimTop.setDuration(300);

        mShowAnimBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,              //X 轴方向
                Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);           //Y 轴方向
        mShowAnimBottom.setDuration(300);
    }

    /**
     * Builds the long-press menu. Collect and cloud save appear only when NSSdkIMEngine reports
     * those abilities; forward, save-to-device and cancel are always added.
     */
    private void showPopWindow() {
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("");
        if (NSSdkIMEngine.canCollectionflagAbility()){
            builder.addItemAction(new NSPopItemAction(getResources().

                    getString(R.string.ns_im_store), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // The actions wrap the single message set through setMessage in a list,
                    // because the bridge calls take lists of messages.
                    List<NSIMCommNormalMessage> messages = new ArrayList<>();
                    messages.add(message);
                    NSMessageBridge.getInstance().setCollection(messages,NSVideoPreviewFragment.this);
                }
            }));
        }
        builder.addItemAction(new NSPopItemAction(getResources().
                getString(R.string.ns_im_item_message_forward), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                List<NSIMCommNormalMessage> messages = new ArrayList<>();
                messages.add(message);
                navigateToContactSelectPage(messages);

            }
        }));
        builder.addItemAction(new NSPopItemAction(getResources().
                getString(R.string.ns_im_chato_image_save), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                // Saves a copy named after the current time in milliseconds under the external
                // storage root, then sends a media scanner broadcast for the new file so that
                // gallery apps can list it.
                File file = new File(NSGlobal.getInstance().getRootExternalStorageState());
                String imageName= System.currentTimeMillis()+".mp4";
                File targetFile = NSFileUtils.createNewFile(file.getAbsolutePath() + "/" + imageName);
                NSIMFileUtils.copyFile(new File(item.mediaPath), targetFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(targetFile);
                intent.setData(uri);
                mActivity.sendBroadcast(intent);
                Toast.makeText(mActivity, NSIMUtil.getString(R.string.ns_im_contact_photoview_save_ok), Toast.LENGTH_LONG).show();
            }
        }));

        if (NSSdkIMEngine.canMcmability()){
            builder.addItemAction(new NSPopItemAction(getResources().
                    getString(R.string.ns_sdk_save_on_cloud), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    String fileid = "";
                    String content = "";

                    // Picks the content to save by the message's MIME type; only the two cloud
                    // types supply a fileid, and types with no match leave both values at their
                    // initial empty strings.
                    if (NSContentParser.
                            getMimeType(message) == NSContentParser.MIME_CLOUDFILE) {
                        NSCloudfileContent nsCloudfileContent = NSContentParser.
                                getCloudfileDocument(message);
                        fileid = nsCloudfileContent.fileid;
                        content = nsCloudfileContent.toString();
                    } else if (NSContentParser.getMimeType(message) == NSContentParser.MIME_CLOUDIMAGE) {
                        NSCloudImageContent nsCloudImageContent = NSContentParser.getCloudImageDocument(message);
                        fileid = nsCloudImageContent.fileid;
                        content = nsCloudImageContent.toString();
                    } else if (NSContentParser.getMimeType(message) == NSContentParser.MIME_IMAGE) {
                        content = NSContentParser.getImage(message).toString();
                    } else if (NSContentParser.getMimeType(message) == NSContentParser.MIME_SMALLVIDEO) {
                        content = NSContentParser.getSmallvideo(message).toString();
                    } else if (NSContentParser.getMimeType(message) == NSContentParser.MIME_VIDEO) {//录视频
                        content = NSContentParser.getSmallvideo(message).toString();
                    } else if (NSContentParser.getMimeType(message) == NSContentParser.MIME_FILE) {
                        content = NSContentParser.getDocument(message).toString();
                    }
                    NSDocumentUtils.saveDocument(fileid, content, NSVideoPreviewFragment.this);
                }
            }));
        }

        builder.addItemAction(new NSPopItemAction(getResources().
                getString(R.string.ns_im_item_cancel), NSPopItemAction.PopItemStyle.Cancel));
        builder.create().show();
    }
}
