/*
 * Keeps an open polyline as an ordered list of points and draws it through an Android Path that
 * updatePath rebuilds. The first point becomes a move and each later point a straight segment, and
 * the end is left open. translate shifts the points in place and then rebuilds the Path. draw
 * builds the Path only when none exists yet, then paints fill and stroke.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.util.ArrayList;
import java.util.List;

public class PolylineElement extends SvgElement {
    private ArrayList<PointF> points = new ArrayList<PointF>();

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Copies each point so the two polylines do not share PointF objects.
     */
    public void copyFrom(SvgElement element) {
        super.copyFrom(element);
        PolylineElement src = (PolylineElement) element;
        points = new ArrayList<PointF>(src.getPoints().size());
        for (PointF pt : src.getPoints()) {
            points.add(new PointF(pt.x, pt.y));
        }
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
    }

    /**
     * Returns the live list; edits made through it reach the drawing only after updatePath.
     */
    public List<PointF> getPoints() {
        return points;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgPolyline;
    }

    @Override
    public String toSvgString() {
        return null;
    }

    /**
     * The contour is not closed here, unlike in PolygonElement. A fill paint still treats the
     * shape as closed, while the stroke leaves out the edge from the last point back to the first.
     * rewind reuses the existing Path object.
     */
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
        setPath(path);
    }

    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        if (path == null) {
            updatePath();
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
        // Shifts each point by (dx, dy); (3, 4) with dx 2 and dy -1 becomes (5, 3).
        for (PointF pt : points) {
            pt.x = pt.x + dx;
            pt.y = pt.y + dy;
        }

        updatePath();
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.None;
    }
}
