/*
 * Image element that reports the Signature tool, uses defaultPaint for selection and has a z-index
 * of 30.
 */
package com.privivik.path;

import android.graphics.Paint;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

public class TextAnnotation extends SvgImageElement {

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Signature;
    }

    @Override
    protected Paint getSelectPaint() {
        return defaultPaint;
    }

    @Override
    public int getZIndex() {
        return 30;
    }
}
