package com.obvivex.tordara.base.application;

import jp.wasabeef.glide.transformations.CropTransformation;

/**
 * Crops an image to width x height around its centre, scaling it to cover that size.
 */
public class NSCropTransformation extends CropTransformation {

    public NSCropTransformation(int width, int height) {
        super(width, height);
    }
}
