/*
 * Holds one elliptical arc step: an end point (x, y), which translate and setScale in PathElement
 * move through the setters, plus radii, rotation and the large-arc and sweep flags, which are
 * fixed at construction. PathElement reads only x and y and turns the step into a straight line to
 * that point.
 */
package com.privivik.path;

import java.io.Serializable;

public class ArcSegment implements PathSegment, Serializable {
    private float x;
    private float y;
    private float radiusX;
    private float radiusY;
    private float rotation;
    private boolean largeArc;
    private boolean sweep;
    /**
     * Nothing in this class assigns it, so getCommand returns null and buildPathData formats the
     * segment itself.
     */
    private String command = null;

    public ArcSegment(float x, float y, float radiusX, float radiusY, float rotation, boolean largeArc, boolean sweep) {
        this.x = x;
        this.y = y;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.rotation = rotation;
        this.largeArc = largeArc;
        this.sweep = sweep;
    }

    @Override
    public String getCommand() {
        return command;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadiusX() {
        return radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isLargeArc() {
        return largeArc;
    }

    public boolean isSweep() {
        return sweep;
    }

    @Override
    public SegmentType getType() {
        return SegmentType.arcTo;
    }
}
