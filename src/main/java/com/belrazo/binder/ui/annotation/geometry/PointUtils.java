/*
 * Static helpers for 2D points: the midpoint of two points and the straight-line distance between
 * them.
 */
package com.belrazo.binder.ui.annotation.geometry;

import android.graphics.PointF;

public class PointUtils {
    public static PointF midpoint(final PointF p1, final PointF p2) {
        return new PointF(((p1.x + p2.x) / 2.f), (p2.y + p1.y) / 2.f);
    }

    public static float distance(final PointF a, final PointF b) {
        final float dx = a.x - b.x;
        final float dy = a.y - b.y;
        // Euclidean length, e.g. (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
