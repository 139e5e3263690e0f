/*
 * Plays one video, either a local file or a server file resolved by id, in a player view that can
 * open a fullscreen window. onCreate chooses between the two sources from the "video" extra,
 * derives a local save path and a play url, configures the player through an option builder, and
 * starts playback after a delay. NSOrientationUtils stays disabled until the player reports it is
 * prepared, and the fullscreen, lock and back handlers all steer it. The player is paused in
 * onPause, and stopped and released in onDestroy.
 */
package com.obvivex.tordara.videorecord.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.uaa.NSUAAManager;
import com.obvivex.tordara.videoplayer.NSVideoManager;
import com.obvivex.tordara.videoplayer.builder.NSVideoOptionBuilder;
import com.obvivex.tordara.videoplayer.listener.NSLockClickListener;
import com.obvivex.tordara.videoplayer.listener.NSSampleListener;
import com.obvivex.tordara.videoplayer.utils.NSOrientationUtils;
import com.obvivex.tordara.videoplayer.video.NSStandardSptonVideoPlayer;
import com.obvivex.tordara.videoplayer.video.base.NSVideoPlayer;
import com.obvivex.tordara.videoplayer.video.view.NSLandLayoutVideo;
import com.obvivex.tordara.videorecord.R;

import java.io.File;

/**
 * 视频播放界面
 */
public class NSRealTimeVideoActivity extends AppCompatActivity {


    private NSLandLayoutVideo videoPlayerStandard;
    /**
     * Becomes true when the player's onPrepared callback fires. Until then, configuration changes
     * are not forwarded to the player.
     */
    private boolean isPlay;
    private NSVideoOptionBuilder sptonVideoOptionBuilder;
    private NSOrientationUtils orientationUtils;
    private String videoFileName;
    private String videoDir;
    private ProgressBar downloadProgressBar;

    private ImageView backIV;
    /**
     * Stays empty for local files, and that empty value is what selects the local path as the play
     * url.
     */
    private String videoFileId = "";
    private String videoLocalPath = "";
    /**
     * Read from the "fromtype" extra, which defaults to 1; only the value 1 reports an analytics
     * click event.
     */
    private int formType = 1;

    public static final String EXTRA_VIDEO = "video";
    //传入视频对应的缩略图
    public static final String EXTRA_SNAPSHOT = "snapshot";
    public static final String EXTRA_FROMTYPE = "fromtype";

    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_videorecord_activity_real_time_video);
        videoPlayerStandard = (NSLandLayoutVideo) findViewById(R.id.video_view);
        downloadProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        backIV = (ImageView) findViewById(R.id.close_icon);

        // When the video extra is missing, onCreate returns early, so initVideo never runs and
        // orientationUtils stays null. onBackPressed checks orientationUtils for null before using
        // it.
        String fileId = getIntent().getStringExtra(EXTRA_VIDEO);
        formType = getIntent().getIntExtra(EXTRA_FROMTYPE, 1);
        String firstPhotoFileId = getIntent().getStringExtra(EXTRA_SNAPSHOT);
        // Returns early when the video id is empty, since there is nothing to play.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        //本地播放
        if (fileId.trim().startsWith("/") || fileId.startsWith("file://")) {
            videoLocalPath = fileId.trim();
        } else {
            videoFileId = fileId;
            NSConstants.getPhotoUrlByFileId(firstPhotoFileId);
            videoLocalPath = getVideoSavePath(videoFileId);

        }

        // Splits the path at the last '/'. For example, "/a/b/c.mp4" gives the name "c.mp4" and
        // the directory "/a/b". When the path contains no '/', the directory is left empty.
        int index = videoLocalPath.lastIndexOf('/');
        videoFileName = videoLocalPath.substring(index + 1);
        videoDir = index >= 0 ? videoLocalPath.substring(0, index) : "";

        // A local file (videoFileId still "") plays from its path, a server video from its url.
        String url = TextUtils.isEmpty(videoFileId) ? videoLocalPath : NSConstants.getPhotoUrlByFileId(videoFileId) + "&autoplay=1";
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSRealTimeVideoActivity.this.finish();
            }
        });
        // initVideo receives the raw extra value, and its preview-image lookup uses that same
        // value.
        initVideo(fileId);
        playVideo(url);

        // Only screens opened with fromtype 1 are reported to NSUAAManager, under the
        // "moment_videoPlay" event.
        if (formType == 1) {
            NSUAAManager.getInstance(NSSDKApplication.getApplicationContext()).onHostClickEvent("moment_videoPlay", NSUtils.getString(R.string.moment_videoPlay));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes are forwarded only after preparation and while isPause is false, so the
        // player gets none before playback has started.
        if (isPlay && !isPause) {
            videoPlayerStandard.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the orientation to portrait and closes any fullscreen window before the default
        // back handling finishes the activity.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        NSStandardSptonVideoPlayer.backFromWindowFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // parseVideo pauses the player while the activity is paused.
        parseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }


    /**
     * 判断本地是否存在该路径的文件
     */
    private boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Builds a path under the user's video directory: each "/" in the id becomes "_", and ".mp4"
     * is appended unless already present, so id "a/b" gives "<dir>/a_b.mp4". It returns an empty
     * string when no video directory is available, and then the name and directory derived in
     * onCreate are both empty.
     */
    private String getVideoSavePath(String fileId) {
        File videoParentFile = NSUserFileAccessor.getVideoPath();
        if (videoParentFile != null) {
            String path = videoParentFile.getAbsolutePath() + "/" + fileId.replace("/", "_");
            if (!path.endsWith(".mp4")) {
                path = path + ".mp4";
            }
            return path;
        }
        return "";
    }


    private void downloadVideo() {
    }

    /**
     * 初始化播放器
     */
    private void initVideo(final String videoFileId) {

        // The player access key is set from a string resource before any of the player
        // configuration below.
        BDCloudMediaPlayer.setAK(this.getResources().getString(R.string.ns_party_video_accesskeyid));
        NSVideoManager.instance(this).setContext(this);

        // Rotation stays disabled until onPrepared enables it, so the screen cannot rotate before
        // playback starts.
        orientationUtils = new NSOrientationUtils(this, videoPlayerStandard);
        orientationUtils.setEnable(false);

        String preUrl = NSConstants.getPhotoUrlByFileId(videoFileId);

        // The thumbnail view shows black through the placeholder and error colors. Glide replaces
        // that with the preview only when a non-empty url was produced.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置初始的视频的第一帧
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.color.ns_sdk_black)
                .placeholder(R.color.ns_sdk_black)
                .centerCrop();
        if (NSStringUtils.areNotEmpty(preUrl))
            Glide.with(this).setDefaultRequestOptions(options).load(preUrl).into(imageView);

        sptonVideoOptionBuilder = new NSVideoOptionBuilder();
        // The builder is kept in a field so that playVideo can later add the url and build it onto
        // the same view again.
        sptonVideoOptionBuilder.setThumbImageView(imageView)
                .setIsTouchWiget(true)//控制滑动快进快退
                .setRotateViewAuto(false)//设置自动旋转
                .setLockLand(false)//锁屏后旋转页面
                .setShowFullAnimation(false)//设置全屏动画
                .setNeedLockFull(true)//设置是否可以锁屏
                .setSeekRatio(1)//设置滑动的快慢
                .setCacheWithPlay(false)//设置播放view控件缓存视频功能
                .setStandardVideoAllCallBack(new NSSampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                });
        sptonVideoOptionBuilder.build(videoPlayerStandard);

        //设置进入全屏按钮监听
        videoPlayerStandard.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayerStandard.startWindowFullscreen(NSRealTimeVideoActivity.this, true, true);
            }

        });

        // While the player is locked, rotation is turned off; unlocking turns it back on.
        videoPlayerStandard.setLockClickListener(new NSLockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        // Hides the inline player's title, back and start buttons, since the activity closes
        // through its own close icon.
        resolveNormalVideoUI();

    }

    private void resolveNormalVideoUI() {
        if (videoPlayerStandard != null) {
            videoPlayerStandard.getTitleTextView().setVisibility(View.GONE);
            videoPlayerStandard.getBackButton().setVisibility(View.GONE);
            videoPlayerStandard.getStartButton().setVisibility(View.GONE);
        }
    }

    private void playVideo(final String url) {
        if (videoPlayerStandard != null) {
            // Any earlier playback is released first; then the builder, now carrying the url with
            // play-time caching off, is applied to the view.
            videoPlayerStandard.release();
            sptonVideoOptionBuilder
                    .setUrl(url)
                    .setCacheWithPlay(false)
                    .build(videoPlayerStandard);

            sptonVideoOptionBuilder.build(videoPlayerStandard);
            //延迟一秒后开始播放
            videoPlayerStandard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the delay elapses, playback begins by simulating a press on the
                    // player's start icon.
                    videoPlayerStandard.clickStartIcon();
                }
            }, 1000);
        }
    }

    /**
     * Returns the fullscreen window player when one is open, and the inline view otherwise.
     */
    private NSVideoPlayer getCurPlay() {
        if (videoPlayerStandard.getFullWindowPlayer() != null) {
            return videoPlayerStandard.getFullWindowPlayer();
        }
        return videoPlayerStandard;
    }

    private void releaseVideo() {
        if (videoPlayerStandard != null) {
            // Playback is stopped for this activity before the view is released, and afterwards
            // the inline controls are hidden again.
            videoPlayerStandard.stopPlayback(this);
            videoPlayerStandard.release();
        }
        resolveNormalVideoUI();
    }

    /**
     * Only pauses the player; releasing it is left to releaseVideo in onDestroy.
     */
    private void parseVideo() {

        if (videoPlayerStandard != null) {
            videoPlayerStandard.onVideoPause();
        }

    }


}
