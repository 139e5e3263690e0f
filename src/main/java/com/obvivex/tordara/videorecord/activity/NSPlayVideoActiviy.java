/*
 * Shows a just-recorded video in a looping preview and lets the user either discard it or accept
 * it. The recording's location comes from NSVideoConfig.getOriginPath(), which onCreate, playback,
 * thumbnail extraction and both button handlers each read again. Discarding deletes that file and
 * reopens the recorder. Accepting checks the file, then on a worker thread either compresses it or
 * writes a thumbnail, and passes the resulting paths and the playback duration to
 * NSRecorderActivityImpl.setResultAndFinish. A spinner dialog covers the screen while that worker
 * runs.
 */
package com.obvivex.tordara.videorecord.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvivex.tordara.videorecord.R;
import com.obvivex.tordara.videorecord.impl.NSRecorderActivityImpl;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import mabeijianxi.camera.model.OnlyCompressOverBean;

/**
 * 视频预览界面，有保存和取消功能
 */
public class NSPlayVideoActiviy extends Activity {

    public static final String TAG = "NSPlayVideoActiviy";
    private ImageView mPlayImageView;
	private ImageView mThumbnailImageView;
    private ScalableVideoView mScalableVideoView;


    private ImageView btn_cancel;//放弃录制的视频
    private ImageView btn_sure;//使用录制的视频
    /**
     * Output paths that the accept worker thread fills in and then reads itself when it builds the
     * result.
     */
    String videoPath;
    String thumblePath;

    private ProgressDialog dialog;

    /**
     * Taken from the "sendToIM" intent extra, which defaults to true when absent, and passed
     * unchanged to setResultAndFinish.
     */
    private boolean sendToIM = true;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_videorecord_activity_play_video);

        mScalableVideoView =
                findViewById(R.id.ns_videorecord_video_view);
        // The view is prepared here once, and startPlayVideo at the end of onCreate sets the same
        // source and prepares it again before starting. A failure here is only printed, so the
        // user sees an error only through startPlayVideo.
        try {
            mScalableVideoView.setDataSource(NSVideoConfig.getOriginPath());
            mScalableVideoView.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendToIM = getIntent().getBooleanExtra("sendToIM", true);
        mPlayImageView = (ImageView) findViewById(R.id.ns_videorecord_playImageView);
        btn_cancel = (ImageView) findViewById(R.id.ns_videorecord_btn_cancel);
        // Both buttons shrink on press and grow back on release. Their action runs only when the
        // grow animation ends, so even a quick tap shows the full animation first.
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //缩小
                        NSRecorderActivityImpl.scaleSmallAnim(btn_cancel);
                        break;
                    case MotionEvent.ACTION_UP:
                        //放大
                        NSRecorderActivityImpl.scaleBigAnim(btn_cancel, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The recording is deleted before the recorder is reopened, so
                                // discarding leaves no file at the origin path. The null check
                                // avoids building a File from a missing path.
                                if (NSVideoConfig.getOriginPath() != null && new File(NSVideoConfig.getOriginPath()).exists()) {
                                    new File(NSVideoConfig.getOriginPath()).delete();
                                }

                                Intent intent=new Intent(NSPlayVideoActiviy.this,NSRecorderActivity.class);
                                startActivity(intent);
                                NSPlayVideoActiviy.this.finish();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        break;
                }
                // Returning true consumes every touch, including moves and cancels, so no click
                // listener on this view receives events.
                return true;
            }
        });

        btn_sure = (ImageView) findViewById(R.id.ns_videorecord_btn_sure);
        btn_sure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //缩小
                        NSRecorderActivityImpl.scaleSmallAnim(btn_sure);
                        break;
                    case MotionEvent.ACTION_UP:
                        //放大
                        NSRecorderActivityImpl.scaleBigAnim(btn_sure, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                judgeVideo();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        break;
                }
                return true;
            }
        });

        mThumbnailImageView =
                (ImageView) findViewById(R.id.ns_videorecord_thumbnailImageView);
        // The thumbnail overlay shows a frame near the start while the video is not playing. The
        // bitmap is null if extraction fails, which leaves the view empty.
        mThumbnailImageView.setImageBitmap(
                getVideoThumbnail(NSVideoConfig.getOriginPath()));

        initProgressDialog();
        startPlayVideo();

        //去除进入动画
        overridePendingTransition(-1, -1);
    }


    /**
     * 初始化Progressdialog
     */
    private void initProgressDialog() {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);//progressのテーマを変更
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//ダイアログの枠線の正常化
        // Touches outside cannot dismiss the spinner, so it stays up until the worker's UI-thread
        // callback hides it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getResources().getString(R.string.ns_videorecord_creatvideo));
    }

    private void judgeVideo() {
        // When judgeFile returns true, the recording is treated as failed: a toast is shown and
        // the screen closes without producing a result.
        if (NSRecorderActivityImpl.judgeFile(NSVideoConfig.getOriginPath())) {
            Toast.makeText(
                    this,getResources().getString(R.string.ns_videorecord_recordfail),Toast.LENGTH_SHORT)
                    .show();
            this.finish();
            return;
        } else {
            //显示进度条
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // Compression and thumbnail writing run off the main thread, so the spinner keeps
            // animating meanwhile.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With compression on, both paths come from the compressor's result. Otherwise
                    // the original file is used as is, and only a thumbnail is written into the
                    // configured cache directory.
                    if (NSVideoConfig.getCompress()) {
                        OnlyCompressOverBean onlyCompressOverBean =
                                NSRecorderActivityImpl.compressVideo(NSVideoConfig.getOriginPath(), NSVideoConfig.getCompressMode());
                        videoPath = onlyCompressOverBean.getVideoPath();
                        thumblePath = onlyCompressOverBean.getPicPath();
                    } else {
                        videoPath = NSVideoConfig.getOriginPath();

                        thumblePath = NSRecorderActivityImpl.getVideoThumble(NSPlayVideoActiviy.this, NSVideoConfig.getOriginPath(),
                                NSVideoConfig.getCacheDirectory());
                    }

                    // The dialog must be touched on the UI thread, so dismissal is posted there
                    // while the worker goes on to deliver the result.
                    NSPlayVideoActiviy.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //结束进度条
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    // The duration is read from the preview view at the moment the worker
                    // finishes, alongside the original path and the two output paths.
                    NSRecorderActivityImpl.setResultAndFinish(NSPlayVideoActiviy.this, NSVideoInfo.getVideo(NSVideoConfig.getOriginPath(), videoPath, thumblePath, mScalableVideoView.getDuration()), sendToIM);
                }
            }).start();
        }
    }

    /**
     * Grabs the frame at 1 ms, which TimeUnit converts to the 1000 microseconds that
     * getFrameAtTime expects. A path the retriever rejects with IllegalArgumentException yields
     * null. The retriever is released in every case, and a failure to release is only printed.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap b = null;
        try {
            mmr.setDataSource(videoPath);
            b = mmr.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return b;
    }


    /**
     * Stopping may throw IllegalStateException when the player is not in a stoppable state. That
     * exception is ignored, so the play icon and thumbnail are shown either way.
     */
    private void stopPlayVideo() {
        if (mScalableVideoView != null) {
            try {
                mScalableVideoView.stop();
            } catch (IllegalStateException e) {
            }
        }
        mPlayImageView.setVisibility(View.VISIBLE);
        mThumbnailImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches by view id: tapping the video stops it, tapping the play icon restarts it, and
     * any other id does nothing.
     */
    public void onClick( View v) {
        int id = v.getId();
        if (id == R.id.ns_videorecord_video_view) {
            stopPlayVideo();
        } else if (id == R.id.ns_videorecord_playImageView) {
            startPlayVideo();
        }
    }

    /**
     * The source is set and prepared again before every start, and looping repeats the preview
     * until it is stopped. The overlays are hidden only after start succeeds; on IOException they
     * stay visible and a toast reports the failure.
     */
    private void startPlayVideo() {
        try {
            mScalableVideoView.setDataSource(
                    NSVideoConfig.getOriginPath());
            mScalableVideoView.setLooping(true);
            mScalableVideoView.prepare();
            mScalableVideoView.start();
            mPlayImageView.setVisibility(View.GONE);
            mThumbnailImageView.setVisibility(View.GONE);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            Toast.makeText(this, this.getResources().getString(R.string.ns_videorecord_playfail),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        // The transition override must come after super.finish() so it applies to this exit.
        super.finish();
        //去除退出动画
        overridePendingTransition(-1, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After stop and release, the field is set to null, so a second call does nothing. An
     * IllegalStateException from either call is ignored, and the field is still cleared.
     */
    private void releaseMedia() {
        if (mScalableVideoView != null) {
            try {
                mScalableVideoView.stop();
                mScalableVideoView.release();
            } catch (IllegalStateException e) {
            }
            mScalableVideoView = null;
        }
    }
}
