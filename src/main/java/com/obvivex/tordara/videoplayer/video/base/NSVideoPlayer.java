package com.obvivex.tordara.videoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.obvivex.tordara.videoplayer.listener.NSSampleListener;

/**
 * A video view on the platform MediaPlayer: a TextureView, with a cover picture shown until the
 * video plays.
 */
public class NSVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    protected final TextureView textureView;
    protected final FrameLayout thumbContainer;
    protected MediaPlayer mediaPlayer;
    protected String url;
    protected NSSampleListener callBack;
    private Surface surface;
    private boolean pendingStart;

    public NSVideoPlayer(Context context) {
        this(context, null);
    }

    public NSVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, NSSampleListener callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Starts (or resumes) playing the url.
     */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return;
        }
        if (surface == null) {
            pendingStart = true;
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    thumbContainer.setVisibility(GONE);
                    mp.start();
                    if (callBack != null) {
                        callBack.onPrepared(url);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callBack != null) {
                        callBack.onAutoComplete(url);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    if (callBack != null) {
                        callBack.onPlayError(url);
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (callBack != null) {
                callBack.onPlayError(url);
            }
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        pendingStart = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        thumbContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (pendingStart) {
            pendingStart = false;
            startPlayLogic();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
