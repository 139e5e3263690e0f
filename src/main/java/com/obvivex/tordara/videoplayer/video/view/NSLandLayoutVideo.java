package com.obvivex.tordara.videoplayer.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvivex.tordara.videoplayer.video.NSStandardSptonVideoPlayer;

/**
 * The standard player as the video page uses it (landscape-friendly layout).
 */
public class NSLandLayoutVideo extends NSStandardSptonVideoPlayer {

    public NSLandLayoutVideo(Context context) {
        super(context);
    }

    public NSLandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
