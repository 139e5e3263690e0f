/*
 * Common view of one path step: getType selects the cast PathElement uses, and getCommand offers
 * optional cached SVG text.
 */
package com.privivik.path;

public interface PathSegment {
    public enum SegmentType {
        moveTo,
        lineTo,
        curveToCubic,
        curveToQuadratic,
        arcTo,
        close
    }

    SegmentType getType();

    String getCommand();
}
