/*
 * Wraps an inflated layout holding a video snapshot, play button, progress ring, video view and
 * duration label. showSnapshot puts it into the snapshot state: it hides the progress ring and
 * video view, loads the image with Glide and routes taps on the play button or snapshot area to
 * the registered OnVideoClickListener. The click handlers read the listener field at click time,
 * so the listener may be set before or after showSnapshot.
 */
package com.obvivex.tordara.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.sdk.R;

public class NSVideoLayout extends RelativeLayout {

    private RelativeLayout mShortVideoSnapshotLayout;
    private ImageView mShortVideoSnapshot;
    private Button mShortVideoPlayButton;
    private NSRoundProgressBar mRoundedProgressBar;
    private RelativeLayout mShortVideoLayout;
    private TextView mShortVideoDurationText;

    private OnVideoClickListener mOnVideoClickListener;
    private NSCustomVideoView mShortVideoView;

    private boolean mIsLoading = false;

    public NSVideoLayout(Context context) {
        super(context);
        initView(context);
    }

    public NSVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NSVideoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor; inflate attaches the layout to this view before the lookups
     * below.
     */
    public void initView(Context context) {

        inflate(context, R.layout.ns_sdk_widget_video_layout, this);

        mShortVideoSnapshotLayout = findViewById(R.id.short_video_snapshot_layout);
        mShortVideoSnapshot = findViewById(R.id.short_video_snapshot);
        mShortVideoPlayButton = findViewById(R.id.short_video_play_button);
        mRoundedProgressBar = findViewById(R.id.round_progress_bar);
        mShortVideoLayout = findViewById(R.id.short_video_layout);
        mShortVideoView = findViewById(R.id.short_video_view);
        mShortVideoDurationText = findViewById(R.id.short_video_duration);

    }

    public void showSnapshot(String snapshotUrl) {

        // A null or empty URL returns early, leaving visibility, the loading flag and any earlier
        // click handlers as they were.
        if (TextUtils.isEmpty(snapshotUrl)) {
            return;
        }

        mShortVideoSnapshotLayout.setVisibility(VISIBLE);
        mShortVideoPlayButton.setVisibility(VISIBLE);
        mShortVideoSnapshot.setVisibility(VISIBLE);
        mRoundedProgressBar.setVisibility(GONE);
        mShortVideoView.setVisibility(GONE);
        mShortVideoView.setBackgroundColor(getResources().getColor(R.color.ns_sdk_white));
        // Resetting the flag lets taps on the snapshot area through again.
        mIsLoading = false;

        // The same drawable serves as placeholder while loading and as the error image;
        // DiskCacheStrategy.ALL keeps the image in Glide's disk cache.
        Glide.with(getContext()).load(snapshotUrl)
                .apply(new RequestOptions().error(R.drawable.ns_sdk_background_placeholder).
                        placeholder(R.drawable.ns_sdk_background_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mShortVideoSnapshot);
        // The play button forwards taps regardless of mIsLoading, unlike the snapshot area below.
        mShortVideoPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.onVideoBeforePlayClick(v);
                }
            }
        });

        mShortVideoSnapshotLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While mIsLoading is true, taps on the snapshot area are dropped.
                if (mIsLoading) {
                    return;
                }
                if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.onVideoBeforePlayClick(v);
                }
            }
        });
    }

    public void setVideoDuration(String duration) {

        // An empty duration leaves the label unchanged rather than hiding it.
        if (TextUtils.isEmpty(duration)) {
            return;
        }
        mShortVideoDurationText.setVisibility(VISIBLE);
        mShortVideoDurationText.setText(duration);

    }

    /**
     * Overloads View.setLayoutParams for a RelativeLayout.LayoutParams argument, so a call with
     * that static type sizes the inner snapshot image and video container, sharing one params
     * object, instead of this layout.
     */
    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        mShortVideoSnapshot.setLayoutParams(params);
        mShortVideoLayout.setLayoutParams(params);

    }

    public void setWidthHeightOfPlayButton(int width, int height) {
        // Changes the button's existing params object in place; the cast relies on the button
        // sitting inside a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mShortVideoPlayButton.getLayoutParams();
        param.width = width;
        param.height = height;
    }


    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mOnVideoClickListener = listener;
    }

    /**
     * onVideoBeforePlayClick receives whichever view was tapped, the play button or the snapshot
     * area.
     */
    public interface OnVideoClickListener {
        void onVideoBeforePlayClick(View view);

        void onVideoPlayingClick(View view, String videoUrl);
    }
}
