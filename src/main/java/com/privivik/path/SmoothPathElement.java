/*
 * Turns raw input points into a smoothed stroke by regenerating PathElement's segments from the
 * points on every change and then letting PathElement build the Android Path. The points are the
 * source of truth: addPoint, translate and setScale change them and then call updatePath. Fill is
 * switched off, so only the stroke is drawn.
 */
package com.privivik.path;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SmoothPathElement extends PathElement {
    public List<PointF> points = new ArrayList<PointF>();

    public void copyFrom(SvgElement element) {
        super.copyFrom(element);
        points = new ArrayList<PointF>();
        SmoothPathElement src = (SmoothPathElement) element;
        for (PointF pt : src.points) {
            points.add(new PointF(pt.x, pt.y));
        }
    }

    public void updatePath() {
        if (path != null) {
            path.reset();
        } else {
            path = new Path();
        }
        path.reset();
        // Discards every segment, so segments edited by any other means are replaced by ones
        // rebuilt from points.
        segments.clear();

        PointF pt2;
        PointF pt3 = null;
        int count = points.size();
        if (count >= 1) {
            pt3 = points.get(0);
        }
        // A single point becomes a move and a line to the same spot, which PathElement.updatePath
        // stretches by one pixel so that a dot shows. For example, (4.6, 2) caches M4,2 and L4,2.
        if (points.size() == 1) {
            MoveSegment ms = new MoveSegment(pt3.x, pt3.y);
            LineSegment ls = new LineSegment(pt3.x, pt3.y);
            ms.updateCommand();
            ls.updateCommand();
            segments.add(ms);
            segments.add(ls);
        } else if (points.size() == 2) {
            MoveSegment ms = new MoveSegment(points.get(0).x, points.get(0).y);
            LineSegment ls = new LineSegment(points.get(1).x, points.get(1).y);
            segments.add(ms);
            segments.add(ls);
        } else if (points.size() > 2) {
            MoveSegment ms = new MoveSegment(pt3.x, pt3.y);
            segments.add(ms);
            for (int i = 1; i < count; i++) {
                pt2 = points.get(i);
                PointF pt = com.belrazo.binder.ui.annotation.geometry.PointUtils.midpoint(pt2, pt3);
                QuadraticSegment qs = new QuadraticSegment(pt.x, pt.y, pt3.x, pt3.y);
                qs.updateCommand();
                segments.add(qs);
                pt3 = pt2;
            }
        }

        super.updatePath();
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
        updatePath();
    }

    public void setScale(float scale) {
        // super.setScale scales the segments and then calls this class's updatePath, which
        // rebuilds them from the still unscaled points. Only the updatePath after the points are
        // multiplied leaves the scaled result.
        super.setScale(scale);

        for (PointF pt : points) {
            pt.x = pt.x * scale;
            pt.y = pt.y * scale;
        }

        updatePath();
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
    Paint getFillPaint() {
        return null;
    }
}
