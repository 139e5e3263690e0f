package com.obvivex.tordara.videoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.videoplayer.listener.NSLockClickListener;
import com.obvivex.tordara.videoplayer.utils.NSOrientationUtils;
import com.obvivex.tordara.videoplayer.video.base.NSVideoPlayer;

/**
 * The standard player: a top bar (back, title), a start button in the middle and a bottom bar
 * with the full-screen button. Full screen turns the screen to landscape.
 */
public class NSStandardSptonVideoPlayer extends NSVideoPlayer {

    private static boolean inFullscreen;

    protected final ImageView backButton;
    protected final TextView titleTextView;
    protected final ImageView startButton;
    protected final ImageView fullscreenButton;
    protected NSLockClickListener lockClickListener;

    public NSStandardSptonVideoPlayer(Context context) {
        this(context, null);
    }

    public NSStandardSptonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleTextView = new TextView(context);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getStartButton() {
        return startButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setLockClickListener(NSLockClickListener listener) {
        this.lockClickListener = listener;
    }

    /**
     * As a tap on the start button: plays, or pauses while playing.
     */
    public void clickStartIcon() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onVideoPause();
        } else {
            startPlayLogic();
        }
    }

    /**
     * Turns the activity to landscape for full-screen playing.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            inFullscreen = true;
        }
    }

    /**
     * The full-screen copy of this player; full screen here reuses this view, so there is none.
     */
    public NSVideoPlayer getFullWindowPlayer() {
        return null;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, NSOrientationUtils orientationUtils) {
        requestLayout();
    }

    /**
     * Leaves full screen (back to portrait); true when it was in full screen.
     */
    public static boolean backFromWindowFull(Context context) {
        if (inFullscreen && context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            inFullscreen = false;
            return true;
        }
        return false;
    }

    public void stopPlayback(Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }
}
