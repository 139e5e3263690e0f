package com.obvivex.tordara.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.util.NSImageUtil;

/**
 * A person's avatar: the photo when there is one, else a coloured tile with the short form of the
 * name. Loading and the fallback are done by NSImageUtil.renderPortrait.
 */
public class NSPortraitLayout extends FrameLayout {

    /** Photo, shown once it has loaded. */
    protected ImageView photoView;
    /** Coloured tile behind the name, shown while there is no photo. */
    protected ImageView noPhotoView;
    protected TextView textView;

    protected boolean enableRadius = true;
    /** Set by setBackgroundColor: the tile takes this colour instead of one chosen from the name. */
    protected boolean customBackground;
    protected int backgroundColor;
    protected int strokeWidth;
    protected int strokeColor;

    public NSPortraitLayout(Context context) {
        this(context, null);
    }

    public NSPortraitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NSPortraitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        noPhotoView = new ImageView(context);
        noPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // renderPortrait paints the tile through its background, which must be a GradientDrawable.
        noPhotoView.setBackground(new GradientDrawable());
        addView(noPhotoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setBackground(new GradientDrawable());
        photoView.setVisibility(GONE);
        addView(photoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param name    short form used to pick the tile colour (e.g. the pinyin initial)
     * @param account full name; its last characters are written on the tile
     * @param url     photo address; empty or null shows the tile only
     */
    public void setData(String name, String account, String url) {
        NSImageUtil.renderPortrait(getContext(), photoView, noPhotoView, textView, name, account, url,
                strokeWidth, strokeColor, backgroundColor, customBackground, enableRadius);
    }

    /** A fixed picture (e.g. the file assistant or an anonymous author) instead of a person. */
    public void setImageSource(int resId) {
        // a reused row's photo request, if it fails later, would put the last person's initials back
        Glide.with(getContext()).clear(photoView);
        photoView.setImageResource(resId);
        photoView.setVisibility(VISIBLE);
        noPhotoView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    /** Rounded corners (the default) or a square tile, e.g. inside a group avatar. */
    public void enableRadius(boolean enable) {
        enableRadius = enable;
    }

    public void setFontSize(int sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setFont(float sizeSp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
    }

    /** Colour of the name tile (not of the whole view); applies from the next setData. */
    @Override
    public void setBackgroundColor(int color) {
        customBackground = true;
        backgroundColor = color;
    }
}
