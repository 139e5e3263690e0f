/*
 * Stores one quadratic Bézier step. PathElement and updateCommand treat (x2, y2) as the control
 * point and (x1, y1) as the end point. SmoothPathElement fills it with the previous input point as
 * control and a PointUtils.midpoint result as end.
 */
package com.privivik.path;

import java.io.Serializable;

public class QuadraticSegment implements PathSegment, Serializable {
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private String command = null;

    public QuadraticSegment(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public String getCommand() {
        return command;
    }

    /**
     * Writes the control point before the end point and truncates with (int). Control (3.6, 4) and
     * end (10.2, 8.9) give "Q3,4,10,8 ". When set, buildPathData emits this text verbatim.
     */
    public void updateCommand() {
        String strCommand = new StringBuffer(400).
                append("Q").
                append((int) getX2()).append(",").append((int) getY2()).append(",").
                append((int) getX1()).append(",").append((int) getY1()).append(" ").toString();
        this.command = strCommand;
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

    @Override
    public SegmentType getType() {
        return SegmentType.curveToQuadratic;
    }
}
