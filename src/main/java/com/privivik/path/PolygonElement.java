/*
 * Keeps a closed polygon as an ordered list of points and draws it through an Android Path that
 * updatePath rebuilds from them. The first point starts the contour, each later point adds a
 * straight edge, and the contour is closed back to the start. translate and setScale change the
 * points in place and then rebuild the Path. draw builds the Path only if none exists yet.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.util.ArrayList;
import java.util.List;

public class PolygonElement extends SvgElement {
    private ArrayList<PointF> points = new ArrayList<PointF>();

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * element must be a PolygonElement. Each point is copied into a new PointF, so later edits to
     * one polygon leave the other unchanged.
     */
    public void copyFrom(SvgElement element) {
        super.copyFrom(element);
        PolygonElement src = (PolygonElement) element;
        points = new ArrayList<PointF>(src.getPoints().size());
        for (PointF pt : src.getPoints()) {
            points.add(new PointF(pt.x, pt.y));
        }
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
    }

    /**
     * Returns the live list; points changed through it appear in the drawing only after
     * updatePath.
     */
    public List<PointF> getPoints() {
        return points;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgPolygon;
    }

    @Override
    public String toSvgString() {
        return null;
    }

    public void updatePath() {
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }

        boolean first = true;
        for (PointF pt : getPoints()) {
            if (first) {
                path.moveTo(pt.x, pt.y);
                first = false;
            } else {
                path.lineTo(pt.x, pt.y);
            }
        }

        // The contour is always closed, so three points give a triangle with all three edges
        // stroked. With no points the Path stays empty.
        path.close();

        setPath(path);
    }

    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        if (path == null) {
            updatePath();
        }
        if (path == null) {
            return;
        }
        Paint fillPaint = getFillPaint();
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }

        Paint strokePaint = getStrokePaint();
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        for (PointF pt : points) {
            pt.x = pt.x + dx;
            pt.y = pt.y + dy;
        }

        updatePath();
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        for (PointF pt : points) {
            // Scales about the origin: at scale 0.5, (8, 6) becomes (4, 3).
            pt.x = pt.x * scale;
            pt.y = pt.y * scale;
        }

        updatePath();
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.None;
    }
}
