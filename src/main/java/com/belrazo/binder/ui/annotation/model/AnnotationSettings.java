package com.belrazo.binder.ui.annotation.model;

import android.content.res.Resources;

/**
 * Display settings for annotation labels and image borders: the screen density the borders scale
 * with, whether image elements draw a border, and the text sizes of the sign labels.
 */
public class AnnotationSettings {
    private static final AnnotationSettings instance = new AnnotationSettings();

    /** 0 draws no border around image elements; any other value draws one. */
    private int borderMode = 1;
    private float density;
    private float labelTextSize;
    private float signatureLabelTextSize;
    private float initialLabelTextSize;

    public static AnnotationSettings getInstance() {
        return instance;
    }

    private AnnotationSettings() {
        density = Resources.getSystem().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1f;
        }
        labelTextSize = 14 * density;
        signatureLabelTextSize = 16 * density;
        initialLabelTextSize = 12 * density;
    }

    public int getBorderMode() {
        return borderMode;
    }

    public void setBorderMode(int borderMode) {
        this.borderMode = borderMode;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getLabelTextSize() {
        return labelTextSize;
    }

    public void setLabelTextSize(float size) {
        this.labelTextSize = size;
    }

    public float getSignatureLabelTextSize() {
        return signatureLabelTextSize;
    }

    public void setSignatureLabelTextSize(float size) {
        this.signatureLabelTextSize = size;
    }

    public float getInitialLabelTextSize() {
        return initialLabelTextSize;
    }

    public void setInitialLabelTextSize(float size) {
        this.initialLabelTextSize = size;
    }
}
