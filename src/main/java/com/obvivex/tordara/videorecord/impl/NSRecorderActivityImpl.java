package com.obvivex.tordara.videorecord.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.fiberhome.wx.mediacenter.ffmpeg.FFMpegAgent;
import com.obvivex.tordara.videorecord.event.NSVideoRecordMessageEvent;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;

import java.io.File;
import java.io.FileOutputStream;

import mabeijianxi.camera.model.OnlyCompressOverBean;

import org.greenrobot.eventbus.EventBus;

/**
 * What the recorder screens share: button animations, the check of a recording, compression and
 * the cover picture, and handing the result back.
 */
public class NSRecorderActivityImpl {

    private static final long ANIM_MS = 100;

    public static void scaleSmallAnim(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ANIM_MS);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static void scaleBigAnim(View view, Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(0.85f, 1f, 0.85f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ANIM_MS);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * True when the recording is unusable (missing or empty).
     */
    public static boolean judgeFile(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.length() == 0;
    }

    /**
     * Compresses the recording with ffmpeg (fast or normal preset) and makes its cover; on
     * failure the original file is kept.
     */
    public static OnlyCompressOverBean compressVideo(String path, NSVideoConfig.CompressMode mode) {
        OnlyCompressOverBean bean = new OnlyCompressOverBean();
        File src = new File(path);
        String out = new File(src.getParentFile(), "compress_" + src.getName()).getAbsolutePath();
        String preset = mode == NSVideoConfig.CompressMode.fast ? "ultrafast" : "medium";
        String cmd = "ffmpeg -y -i " + path + " -vcodec libx264 -preset " + preset + " -crf 28 -acodec copy " + out;
        boolean ok = FFMpegAgent.executeCommandLine(cmd) == 0 && new File(out).length() > 0;
        bean.setSucceed(ok);
        bean.setVideoPath(ok ? out : path);
        bean.setPicPath(getVideoThumble(null, bean.getVideoPath(), src.getParent()));
        return bean;
    }

    /**
     * Writes the first frame of the video as a JPEG in the folder and returns its path ("" when
     * no frame can be read).
     */
    public static String getVideoThumble(Context context, String videoPath, String directory) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            return "";
        }
        String name = new File(videoPath).getName();
        int dot = name.lastIndexOf('.');
        File thumb = new File(directory, (dot > 0 ? name.substring(0, dot) : name) + "_thumb.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumb);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hands the video to whoever opened the recorder and closes the screen.
     */
    public static void setResultAndFinish(Activity activity, NSVideoInfo videoInfo, boolean sendToIM) {
        EventBus.getDefault().post(new NSVideoRecordMessageEvent(videoInfo, sendToIM));
        activity.finish();
    }
}
