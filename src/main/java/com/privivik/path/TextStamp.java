/*
 * Text stamp with corner radius 5 and automatic width that, like RectAnnotation, chooses on each
 * call between a label in transform and the inherited TextShape behavior, based on
 * syncEditorFields. Drawing, rendering, bounds and translation all follow that choice, and the
 * label is created on the first draw or render. translate refuses moves that leave the config
 * bounds, and fitToText sizes the width to the measured href with a minimum.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;

public class TextStamp extends TextShape {

    public TextStamp() {
        super();

        this.cornerRadius = 5;
        this.autoWidth = true;

    }

    @Override
    public void draw(Canvas canvas) {
        if (syncEditorFields()) {
            if (transform == null) {
                createLabel();
            }
            transform.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void render(Canvas canvas) {
        if (syncEditorFields()) {
            if (transform == null) {
                createLabel();
            }
            transform.render(canvas);
        } else {
            super.render(canvas);
        }
    }

    @Override
    public RectF getBounds() {
        if (syncEditorFields() && transform != null) {
            return transform.getBounds();
        }
        return super.getBounds();
    }

    @Override
    public void translate(float toX, float toY) {
        // The candidate box is built from x, y, width and height; a move outside the config bounds
        // is dropped whole.
        RectF newRect = new RectF(x + toX, y + toY, x + width + toX, y + height + toY);
        if (AnnotationConfig.getInstance().getBounds() != null && !AnnotationConfig.getInstance().getBounds().contains(newRect)) {
            return;
        }

        if (syncEditorFields() && transform != null) {
            transform.translate(toX, toY);
        }
        super.translate(toX, toY);
    }


    @Override
    public void translateIgnoringFlag(float toX, float toY, boolean isRedo) {
        // Redo goes through translate and its bounds check; otherwise the offset is applied
        // unchecked.
        if (isRedo) {
            translate(toX, toY);
        } else {
            if (syncEditorFields() && transform != null) {
                transform.translate(toX, toY);
            }
            super.translate(toX, toY);
        }
    }

    /**
     * Like updateCenter in RectAnnotation but also true for count 4: true for count 1, or for
     * counts 2 to 4 with a null, empty or literal "null" href.
     */
    protected boolean syncEditorFields() {
        if (AnnotationConfig.getInstance().getCount() == 1) {
            return true;
        }
        if (AnnotationConfig.getInstance().getCount() == 3 ||
                AnnotationConfig.getInstance().getCount() == 2 ||
                AnnotationConfig.getInstance().getCount() == 4) {

            if (TextUtils.isEmpty(getHref()) || getHref().equals("null")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Sign;
    }

    @Override
    public Integer getFillColor() {
        // Always black, whatever the state.
        return Color.BLACK;
    }

    @Override
    public boolean hasText() {
        // This checks text, while fitToText measures getHref().
        return !TextUtils.isEmpty(text);
    }


    @Override
    protected Paint getFillPaint() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true); //抗锯齿
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#FFC107"));
        }

        // Recolored on every call to follow selection.
        if (isSelected()) {
            fillPaint.setColor(Color.parseColor("#FFC107"));
        } else {
            fillPaint.setColor(Color.parseColor("#969699"));
        }
        return fillPaint;
    }

    public void fitToText() {
        // Example with getOpacity() = 1: the minimum is 100, so an href measuring 80 gives 85 and
        // a width of 100, while one measuring 150 gives 155. applyPaint runs first, so measureText
        // uses textPaint as applyPaint leaves it.
        if (!hasText()) {
            setWidth(AnnotationConfig.getInstance().getOpacity() * 100);
        } else {
            applyPaint();
            float toWidth = textPaint.measureText(getHref()) + 5;
            if (toWidth > AnnotationConfig.getInstance().getOpacity() * 100) {
                setWidth(toWidth);
            } else {
                this.setWidth(AnnotationConfig.getInstance().getOpacity() * 100);
            }
        }
        // The path is rebuilt after the width changes.
        updatePath();
    }

    @Override
    public int getZIndex() {
        return 90;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
