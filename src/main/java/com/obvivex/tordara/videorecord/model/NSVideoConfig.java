package com.obvivex.tordara.videorecord.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvivex.tordara.videorecord.activity.NSRecorderActivity;
import com.obvivex.tordara.videorecord.exception.NSNullProfileException;
import com.obvivex.tordara.videorecord.exception.NSNullRecordTimeException;

import java.io.File;

/**
 * Settings of one video recording (length, quality, compression) and where it is written; start
 * opens the recorder. init must come first, with the folder for the video files.
 */
public class NSVideoConfig {

    public enum CompressMode {
        fast, normal
    }

    private static NSVideoConfig instance;

    private static String cacheDirectory;
    private static String originPath;
    private static boolean compress;
    private static CompressMode compressMode = CompressMode.fast;

    /** Longest recording in ms; 0 when not set. */
    private int time;
    /** CamcorderProfile quality; -1 when not set. */
    private int profile = -1;

    public static void init(Context context, String directory) {
        cacheDirectory = directory;
        new File(directory).mkdirs();
        instance = new NSVideoConfig();
    }

    public static NSVideoConfig get() {
        if (instance == null) {
            instance = new NSVideoConfig();
        }
        return instance;
    }

    public NSVideoConfig setTime(int time) {
        this.time = time;
        return this;
    }

    public int getTime() {
        return time;
    }

    public NSVideoConfig setProfile(int profile) {
        this.profile = profile;
        return this;
    }

    public int getProfile() {
        return profile;
    }

    public NSVideoConfig setCompress(boolean compress) {
        NSVideoConfig.compress = compress;
        return this;
    }

    public NSVideoConfig setCompressMode(CompressMode mode) {
        NSVideoConfig.compressMode = mode;
        return this;
    }

    /**
     * Fails when the length or the quality is missing.
     */
    public NSVideoConfig check() throws NSNullRecordTimeException, NSNullProfileException {
        if (time <= 0) {
            throw new NSNullRecordTimeException("record time not set");
        }
        if (profile < 0) {
            throw new NSNullProfileException("record profile not set");
        }
        return this;
    }

    /**
     * Opens the recorder (back camera) for a chat or Moments; the video goes back as an
     * NSVideoRecordMessageEvent with sendToIM set.
     */
    public void start(Activity activity) {
        open(activity, true, true);
    }

    /**
     * Opens the recorder for an H5 app, which picks the camera; the event has sendToIM unset.
     */
    public void start(Activity activity, boolean backCamera) {
        open(activity, backCamera, false);
    }

    private void open(Activity activity, boolean backCamera, boolean sendToIM) {
        originPath = cacheDirectory + File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
        Intent intent = new Intent(activity, NSRecorderActivity.class);
        intent.putExtra(NSRecorderActivity.EXTRA_BACK_CAMERA, backCamera);
        intent.putExtra(NSRecorderActivity.EXTRA_SEND_TO_IM, sendToIM);
        activity.startActivity(intent);
    }

    /** The file the recorder writes. */
    public static String getOriginPath() {
        return originPath;
    }

    public static boolean getCompress() {
        return compress;
    }

    public static CompressMode getCompressMode() {
        return compressMode;
    }

    public static String getCacheDirectory() {
        return cacheDirectory;
    }
}
