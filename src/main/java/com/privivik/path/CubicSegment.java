/*
 * Stores one cubic Bézier step as three points. PathElement passes (x2, y2) and (x3, y3) to
 * cubicTo and to the SVG C command as the two control points, and (x1, y1) as the end point. The
 * first pair is therefore the destination even though it comes first in the constructor. translate
 * and setScale use the setters to move all three points in place.
 */
package com.privivik.path;

import java.io.Serializable;

public class CubicSegment implements PathSegment, Serializable {
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private float x3;
    private float y3;
    /**
     * Never assigned in this class, so buildPathData always formats the curve from the
     * coordinates.
     */
    private String command = null;

    public CubicSegment(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    @Override
    public String getCommand() {
        return command;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public float getX3() {
        return x3;
    }

    public void setX3(float x3) {
        this.x3 = x3;
    }

    public float getY3() {
        return y3;
    }

    public void setY3(float y3) {
        this.y3 = y3;
    }

    @Override
    public SegmentType getType() {
        return SegmentType.curveToCubic;
    }
}
