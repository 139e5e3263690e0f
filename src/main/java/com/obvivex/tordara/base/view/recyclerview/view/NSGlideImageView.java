package com.obvivex.tordara.base.view.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner image view that Glide loads chat pictures, video snapshots and app icons into;
 * the shape and listeners are those of NSShapeImageView.
 */
public class NSGlideImageView extends NSShapeImageView {

    public NSGlideImageView(Context context) {
        super(context);
    }

    public NSGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSGlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
