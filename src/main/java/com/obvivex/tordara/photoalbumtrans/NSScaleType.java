package com.obvivex.tordara.photoalbumtrans;

import android.widget.ImageView;

/**
 * How the thumbnail the viewer opens from is cropped, so the opening picture matches it.
 */
public enum NSScaleType {
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER);

    private final ImageView.ScaleType scaleType;

    NSScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
