/*
 * Stores the start point of a subpath, plus an SVG fragment that updateCommand caches and that
 * buildPathData then writes in place of its own formatting.
 */
package com.privivik.path;

import java.io.Serializable;

public class MoveSegment implements PathSegment, Serializable {
    private float x;
    private float y;
    private String command = null;

    public MoveSegment(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String getCommand() {
        return command;
    }

    /**
     * Truncates toward zero with (int), so (4.2, 7.9) gives "M4,7 ". setX and setY leave the
     * cached text unchanged, so call this again after moving the point.
     */
    public void updateCommand() {
        String strCommand = new StringBuffer(400).
                append("M").
                append((int) getX()).append(",").append((int) getY()).append(" ").toString();
        command = strCommand;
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

    @Override
    public SegmentType getType() {
        return SegmentType.moveTo;
    }
}
