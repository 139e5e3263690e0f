/*
 * Ends a subpath; it has no coordinates and its command is always Z.
 */
package com.privivik.path;

public class CloseSegment implements PathSegment {
    @Override
    public SegmentType getType() {
        return SegmentType.close;
    }

    @Override
    public String getCommand() {
        return "Z";
    }
}
