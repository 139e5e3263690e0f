/*
 * Models an SVG circle by its center and radius and draws it on an Android canvas. updatePath
 * turns the three values into a clockwise circle Path and hands it to setPath, which refreshes the
 * stored bounds. The setters only store values, so updatePath or refresh must follow them for the
 * drawn path to change; translate rebuilds on its own.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SvgCircle extends SvgElement {
    private float cx;
    private float cy;
    private float radius;

    @Override
    public void copyFrom(SvgElement o) {
        super.copyFrom(o);
        // The source must be an SvgCircle; the cast throws ClassCastException otherwise.
        SvgCircle element = ((SvgCircle) o);

        this.cx = element.cx;
        this.cy = element.cy;
        this.radius = element.radius;
    }

    @Override
    public com.belrazo.binder.ui.annotation.model.AnnotationTool getAnnotationType() {
        return com.belrazo.binder.ui.annotation.model.AnnotationTool.None;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (SvgCircle) super.clone();
    }

    public float getCx() {
        return cx;
    }

    public void setCx(float cx) {
        this.cx = cx;
    }

    public float getCy() {
        return cy;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgCircle;
    }

    @Override
    public void updatePath() {
        if (path == null) {
            path = new Path();
        } else {
            // rewind() reuses the existing Path object.
            path.rewind();
        }

        path.addCircle(getCx(), getCy(), getRadius(), Path.Direction.CW);

        // Bounds come from getBounds, widened by the stroke width when a stroke color exists:
        // radius 10 at (50,50) with width 2 spans 38 to 62.
        setPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isDrawable()) {
            return;
        }

        if (path == null) {
            updatePath();
        }

        if (path != null) {
            // Fill is drawn before stroke so the stroke stays on top; either is skipped when its
            // color is null.
            Paint fillPaint = createFillPaint();
            if (fillPaint != null) {
                canvas.drawPath(path, fillPaint);
            }

            Paint strokePaint = createStrokePaint();
            if (strokePaint != null) {
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    @Override
    public void translate(float dx, float dy) {
        this.cx += dx;
        this.cy += dy;

        updatePath();
    }

    @Override
    public String toSvgString() {
        return null;
    }
}
