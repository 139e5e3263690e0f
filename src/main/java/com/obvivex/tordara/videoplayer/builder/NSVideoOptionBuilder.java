package com.obvivex.tordara.videoplayer.builder;

import android.view.View;

import com.obvivex.tordara.videoplayer.listener.NSSampleListener;
import com.obvivex.tordara.videoplayer.video.base.NSVideoPlayer;

/**
 * Collects a player's options and applies them with build.
 */
public class NSVideoOptionBuilder {

    private View thumbImageView;
    private String url;
    private NSSampleListener callBack;
    private boolean isTouchWiget;
    private boolean rotateViewAuto;
    private boolean lockLand;
    private boolean showFullAnimation;
    private boolean needLockFull;
    private float seekRatio = 1;
    private boolean cacheWithPlay;

    public NSVideoOptionBuilder setThumbImageView(View view) {
        this.thumbImageView = view;
        return this;
    }

    public NSVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public NSVideoOptionBuilder setStandardVideoAllCallBack(NSSampleListener callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Sliding on the video seeks (kept; this player has no gestures). */
    public NSVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public NSVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public NSVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public NSVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public NSVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public NSVideoOptionBuilder setSeekRatio(float seekRatio) {
        this.seekRatio = seekRatio;
        return this;
    }

    /** Whether the video is also written to a cache file while it plays (this player streams). */
    public NSVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public void build(NSVideoPlayer player) {
        if (thumbImageView != null && thumbImageView.getParent() == null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setUp(url, callBack);
    }
}
