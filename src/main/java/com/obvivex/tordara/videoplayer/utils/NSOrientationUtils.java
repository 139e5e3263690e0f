package com.obvivex.tordara.videoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.obvivex.tordara.videoplayer.video.base.NSVideoPlayer;

/**
 * Turns the video page between portrait and landscape when asked (the full-screen button, back).
 */
public class NSOrientationUtils {

    private final Activity activity;
    private final NSVideoPlayer player;
    private boolean enable;
    private boolean landscape;

    public NSOrientationUtils(Activity activity, NSVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The full-screen button: switches between portrait and landscape.
     */
    public void resolveByClick() {
        landscape = !landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back to portrait.
     */
    public void backToProtVideo() {
        if (landscape) {
            landscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
