/*
 * Models an SVG path as an ordered list of segments and derives two forms from it: an Android Path
 * that updatePath rebuilds for drawing, and SVG text that toSvgString produces on demand through
 * buildPathData and getText. translate and setScale change segment objects in place and then call
 * updatePath, so the drawn Path follows the new coordinates. copyFrom and clone rebuild every
 * segment as a new object, and draw builds the Path lazily on first use. Cubic and quadratic
 * segments keep their end point in (x1, y1) and their control points in the later pairs, and both
 * outputs follow that layout.
 */
package com.privivik.path;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("DefaultLocale")
public class PathElement extends SvgElement {
    /**
     * The steps in drawing order. A CopyOnWriteArrayList lets iteration continue over a snapshot
     * while another caller adds a segment. copyFrom and setSegments replace it with other lists.
     */
    protected List<PathSegment> segments = new CopyOnWriteArrayList<PathSegment>();
    /**
     * When true, updatePath closes the path after the last segment, in addition to any close
     * segments in the list.
     */
    private boolean closed = false;

    /**
     * Runs copyFrom on the clone so it gets its own segment objects. If that throws, the exception
     * is printed and the clone is returned anyway.
     */
    public Object clone() throws CloneNotSupportedException {
        SvgElement clone = (SvgElement) super.clone();
        if (clone != null) {
            try {
                clone.copyFrom(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clone;
    }

    /**
     * element must be a PathElement, or the cast throws ClassCastException. Each segment is
     * rebuilt from its coordinates according to its type, so cached command strings are not
     * carried over. The copy's buildPathData output therefore goes through the rounding fallback.
     */
    public void copyFrom(SvgElement element) {
        super.copyFrom(element);
        PathElement pathElement = (PathElement) element;
        List<PathSegment> newSegments = new ArrayList<PathSegment>();
        for (PathSegment segment : pathElement.segments) {
            PathSegment newSegment = null;
            switch (segment.getType()) {
                case moveTo:
                    MoveSegment moveSegment = (MoveSegment) segment;
                    newSegment = new MoveSegment(moveSegment.getX(),
                            moveSegment.getY());
                    break;
                case lineTo:
                    LineSegment lineSegment = (LineSegment) segment;
                    newSegment = new LineSegment(lineSegment.getX(),
                            lineSegment.getY());
                    break;
                case curveToCubic:
                    CubicSegment cubicSegment = (CubicSegment) segment;
                    newSegment = new CubicSegment(cubicSegment.getX1(),
                            cubicSegment.getY1(),
                            cubicSegment.getX2(),
                            cubicSegment.getY2(),
                            cubicSegment.getX3(),
                            cubicSegment.getY3());
                    break;
                case curveToQuadratic:
                    QuadraticSegment quadraticSegment = (QuadraticSegment) segment;
                    newSegment = new QuadraticSegment(quadraticSegment.getX1(),
                            quadraticSegment.getY1(),
                            quadraticSegment.getX2(),
                            quadraticSegment.getY2());
                    break;
                case arcTo:
                    ArcSegment arcSegment = (ArcSegment) segment;
                    newSegment = new ArcSegment(arcSegment.getX(),
                            arcSegment.getY(),
                            arcSegment.getRadiusX(),
                            arcSegment.getRadiusY(),
                            arcSegment.getRotation(),
                            arcSegment.isLargeArc(),
                            arcSegment.isSweep());
                    break;
                case close:
                    newSegment = new CloseSegment();
                    break;
            }
            if (newSegment != null) {
                newSegments.add(newSegment);
            }
        }
        // The copy gets a plain ArrayList, not the CopyOnWriteArrayList the field starts with.
        segments = newSegments;
        closed = pathElement.closed;
    }

    /**
     * Turns segments into an SVG d attribute value, one fragment per segment. A cached command is
     * used verbatim. Otherwise coordinates are formatted with %.0f, which rounds, while the cached
     * forms truncate: 10.7 becomes 11 here but 10 in a cached L or M. An empty list gives an empty
     * string.
     */
    public static String buildPathData(List<PathSegment> segments) {
        StringBuffer sb = new StringBuffer();
        int size = segments.size();
        for (int i = 0; i < size; i++) {
            PathSegment segment = segments.get(i);
            String command = segment.getCommand();
            PathSegment.SegmentType type = segment.getType();
            if (type == PathSegment.SegmentType.moveTo) {
                MoveSegment moveSegment = (MoveSegment) segment;
                if (command != null) {
                    sb.append(command);
                } else {
                    sb.append(String.format(Locale.US, "M%.0f,%.0f ",
                            moveSegment.getX(), moveSegment.getY()));
                }
            } else if (type == PathSegment.SegmentType.lineTo) {
                // Path data must begin with a move. When the first segment is not a moveTo, M0,0
                // is written first, so drawing starts at the origin.
                if (i == 0) {
                    sb.append("M0,0 ");
                }
                LineSegment lineSegment = (LineSegment) segment;
                if (command != null) {
                    sb.append(command);
                } else {
                    sb.append(String.format(Locale.US, "L%.0f,%.0f ",
                            lineSegment.getX(), lineSegment.getY()));
                }
            } else if (type == PathSegment.SegmentType.curveToCubic) {
                if (i == 0) {
                    sb.append("M0,0 ");
                }
                CubicSegment cubicSegment = (CubicSegment) segment;
                if (command != null) {
                    sb.append(command);
                } else {
                    // Writes both control points and then the end point (x1, y1), matching cubicTo
                    // in updatePath. Controls (1,2) and (3,4) with end (9,9) give C1,2,3,4,9,9.
                    sb.append(String.format(Locale.US, "C%.0f,%.0f,%.0f,%.0f,%.0f,%.0f ",
                            cubicSegment.getX2(), cubicSegment.getY2(),
                            cubicSegment.getX3(), cubicSegment.getY3(),
                            cubicSegment.getX1(), cubicSegment.getY1()));
                }
            } else if (type == PathSegment.SegmentType.curveToQuadratic) {
                if (i == 0) {
                    sb.append("M0,0 ");
                }
                QuadraticSegment quadraticSegment = (QuadraticSegment) segment;
                if (command != null) {
                    sb.append(command);
                } else {
                    // A quadratic without cached text is written as a cubic whose controls are
                    // (x2, y2) and (x1, y1) and whose end is (x1, y1). Control (2,5) and end (8,8)
                    // give C2,5,8,8,8,8.
                    sb.append(String.format(Locale.US, "C%.0f,%.0f,%.0f,%.0f,%.0f,%.0f ",
                            quadraticSegment.getX2(), quadraticSegment.getY2(),
                            quadraticSegment.getX1(), quadraticSegment.getY1(),
                            quadraticSegment.getX1(), quadraticSegment.getY1()));
                }
            } else if (type == PathSegment.SegmentType.arcTo) {
                if (i == 0) {
                    sb.append("M0,0 ");
                }
                ArcSegment arcSegment = (ArcSegment) segment;
                if (command != null) {
                    sb.append(command);
                } else {
                    // An arc is written as a straight L to its end point; radii, rotation and
                    // flags do not reach the output.
                    sb.append(String.format(Locale.US, "L%.0f,%.0f ",
                            arcSegment.getX(), arcSegment.getY()));
                }
            } else if (type == PathSegment.SegmentType.close) {
                if (i == 0) {
                    // Same origin move but with no trailing space, so a lone close becomes M0,0Z.
                    sb.append("M0,0");
                }
                if (command != null) {
                    sb.append(command);
                } else {
                    sb.append("Z");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the drawn Path only after
     * updatePath.
     */
    public List<PathSegment> getSegments() {
        return segments;
    }

    /**
     * Adopts the caller's list as given; the Path is not rebuilt until updatePath runs.
     */
    public void setSegments(List<PathSegment> segments) {
        this.segments = segments;
    }

    public void addSegment(PathSegment segment) {
        segments.add(segment);
    }

    /**
     * Returns null when there are no segments.
     */
    public PathSegment getLastSegment() {
        int count = segments.size();
        if (count > 0) {
            return segments.get(count - 1);
        }
        return null;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * A null point gives false. Otherwise the test is against the rectangle from getBounds(), so a
     * point inside the bounds but away from the stroke still counts.
     */
    public boolean containsPoint(PointF pt) {
        if (pt == null) {
            return false;
        }
        if (path == null) {
            return getBounds().contains(pt.x, pt.y);
        }
        return getBounds().contains(pt.x, pt.y);
    }

    @Override
    public ElementType getType() {
        return ElementType.svgPath;
    }

    @Override
    public String getText() {
        // Colours become rgb(r,g,b) with alpha dropped, and a null colour becomes none. Any cap
        // other than ROUND is written as butt.
        StringBuffer sb = new StringBuffer();
        String strFillColor = "none";
        String strStrokeColor = "none";

        Integer fillColor = getFill();
        if (fillColor != null) {
            int red = Color.red(fillColor);
            int green = Color.green(fillColor);
            int blue = Color.blue(fillColor);
            strFillColor = String.format(Locale.US, "rgb(%d,%d,%d)",
                    red, green, blue);
        }
        if (getStroke() != null) {
            int red = Color.red(getStroke());
            int green = Color.green(getStroke());
            int blue = Color.blue(getStroke());
            strStrokeColor = String.format(Locale.US, "rgb(%d,%d,%d)",
                    red, green, blue);
        }
        // stroke-width is also passed for miterlimit, as the other shapes write it. Opacity 0..255
        // maps to 0..1, e.g. 255 gives 1.000000.
        sb.append(String.format(
                Locale.US,
                "style=\"fill:%s;stroke:%s;stroke-opacity:%f;stroke-width:%d;" +
                        "stroke-linecap:%s;stroke-linejoin:%s;" +
                        "stroke-miterlimit:%d;\"",
                strFillColor,
                strStrokeColor,
                getOpacity() * 1.0 / 255,
                (int) getStrokeWidth(),
                getStrokeCap() == Paint.Cap.ROUND ? "round" : "butt",
                "round",
                (int) getStrokeWidth()));
        return sb.toString();
    }

    /**
     * Builds a complete path element: d from buildPathData over the current segments, then the
     * style attribute from getText. For a move to (1,2) and a line to (3,4), d is "M1,2 L3,4 ".
     */
    @Override
    public String toSvgString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<path ");
        sb.append("d=\"");
        sb.append(buildPathData(segments));
        sb.append("\" ");
        sb.append(getText());
        sb.append(" />");
        return sb.toString();
    }

    /**
     * Rebuilds the Android Path from the segments. rewind keeps the existing Path object.
     */
    public void updatePath() {
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }

        List<PathSegment> segments = getSegments();
        // Handles exactly a move followed by a line, the shape SmoothPathElement builds from a
        // single point. For example, M(5,5) followed by L(5,5) is drawn from (5,5) to (6,6).
        if (getSegments().size() == 2) {
            PathSegment s1 = getSegments().get(0);
            PathSegment s2 = getSegments().get(1);
            if (s1.getType() == PathSegment.SegmentType.moveTo && s2.getType() == PathSegment.SegmentType.lineTo) {
                MoveSegment m = ((MoveSegment) s1);
                LineSegment l = ((LineSegment) s2);
                // A zero-length line is stretched by one pixel so that it still gets drawn
                if (m.getX() == l.getX() && m.getY() == l.getY()) {
                    path.moveTo(m.getX(), m.getY());
                    path.lineTo(l.getX() + 1, l.getY() + 1);
                    setPath(path);
                    if (isClosed()) {
                        path.close();
                    }
                    return;
                }
            }
        }

        // Each segment maps to one Path call. Cubic and quadratic segments pass their control
        // points first and (x1, y1) last as the end point. Arcs become a straight lineTo to their
        // end point.
        for (PathSegment segment : segments) {
            PathSegment.SegmentType type = segment.getType();
            if (type == PathSegment.SegmentType.moveTo) {
                MoveSegment moveSegment = (MoveSegment) segment;
                path.moveTo(moveSegment.getX(), moveSegment.getY());
            } else if (type == PathSegment.SegmentType.lineTo) {
                LineSegment lineSegment = (LineSegment) segment;
                path.lineTo(lineSegment.getX(), lineSegment.getY());
            } else if (type == PathSegment.SegmentType.curveToCubic) {
                CubicSegment cubicSegment = (CubicSegment) segment;
                path.cubicTo(
                        cubicSegment.getX2(),
                        cubicSegment.getY2(),
                        cubicSegment.getX3(),
                        cubicSegment.getY3(),
                        cubicSegment.getX1(),
                        cubicSegment.getY1());
            } else if (type == PathSegment.SegmentType.curveToQuadratic) {
                QuadraticSegment quadraticSegment = (QuadraticSegment) segment;
                path.quadTo(
                        quadraticSegment.getX2(),
                        quadraticSegment.getY2(),
                        quadraticSegment.getX1(),
                        quadraticSegment.getY1());
            } else if (type == PathSegment.SegmentType.arcTo) {
                ArcSegment arcSegment = (ArcSegment) segment;
                path.lineTo(arcSegment.getX(), arcSegment.getY());
            } else if (type == PathSegment.SegmentType.close) {
                path.close();
            }
        }

        // The closed flag is applied after all segments, joining the end of the current contour
        // back to its start.
        if (isClosed()) {
            path.close();
        }

        setPath(path);
    }

    /**
     * Does nothing while hidden. The Path is built only on the first draw, and later coordinate
     * changes reach the screen only through updatePath, which translate and setScale call. Fill is
     * painted before stroke so the outline sits on top, and either is skipped when its paint is
     * null.
     */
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
        canvas.save();
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }

        Paint strokePaint = getStrokePaint();
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
    }

    /**
     * Shifts every stored coordinate by (dx, dy), including both curve control points, then
     * rebuilds the Path. A move at (10, 20) with dx 5 and dy -5 ends at (15, 15). Close segments
     * have no coordinates and are left alone.
     */
    @Override
    public void translate(float dx, float dy) {
        for (PathSegment segment : getSegments()) {
            PathSegment.SegmentType type = segment.getType();
            if (type == PathSegment.SegmentType.moveTo) {
                MoveSegment ms = (MoveSegment) segment;
                ms.setX(ms.getX() + dx);
                ms.setY(ms.getY() + dy);
            } else if (type == PathSegment.SegmentType.lineTo) {
                LineSegment ls = (LineSegment) segment;
                ls.setX(ls.getX() + dx);
                ls.setY(ls.getY() + dy);
            } else if (type == PathSegment.SegmentType.curveToCubic) {
                CubicSegment cs = (CubicSegment) segment;
                cs.setX1(cs.getX1() + dx);
                cs.setY1(cs.getY1() + dy);
                cs.setX2(cs.getX2() + dx);
                cs.setY2(cs.getY2() + dy);
                cs.setX3(cs.getX3() + dx);
                cs.setY3(cs.getY3() + dy);
            } else if (type == PathSegment.SegmentType.curveToQuadratic) {
                QuadraticSegment qs = (QuadraticSegment) segment;
                qs.setX1(qs.getX1() + dx);
                qs.setY1(qs.getY1() + dy);
                qs.setX2(qs.getX2() + dx);
                qs.setY2(qs.getY2() + dy);
            } else if (type == PathSegment.SegmentType.arcTo) {
                ArcSegment as = (ArcSegment) segment;
                as.setX(as.getX() + dx);
                as.setY(as.getY() + dy);
            }
        }
        updatePath();
    }

    /**
     * Calls super.setScale first, then multiplies each coordinate by scale about the origin (0,
     * 0), not the shape's centre. At scale 2, (10, 20) becomes (20, 40). Because the stored values
     * are overwritten, two calls compound the factor.
     */
    @Override
    public void setScale(float scale) {
        super.setScale(scale);

        for (PathSegment segment : getSegments()) {
            PathSegment.SegmentType type = segment.getType();

            if (type == PathSegment.SegmentType.moveTo) {
                MoveSegment ms = (MoveSegment) segment;
                ms.setX(ms.getX() * scale);
                ms.setY(ms.getY() * scale);
            } else if (type == PathSegment.SegmentType.lineTo) {
                LineSegment ls = (LineSegment) segment;
                ls.setX(ls.getX() * scale);
                ls.setY(ls.getY() * scale);
            } else if (type == PathSegment.SegmentType.curveToCubic) {
                CubicSegment cs = (CubicSegment) segment;
                cs.setX1(cs.getX1() * scale);
                cs.setY1(cs.getY1() * scale);
                cs.setX2(cs.getX2() * scale);
                cs.setY2(cs.getY2() * scale);
                cs.setX3(cs.getX3() * scale);
                cs.setY3(cs.getY3() * scale);
            } else if (type == PathSegment.SegmentType.curveToQuadratic) {
                QuadraticSegment qs = (QuadraticSegment) segment;
                qs.setX1(qs.getX1() * scale);
                qs.setY1(qs.getY1() * scale);
                qs.setX2(qs.getX2() * scale);
                qs.setY2(qs.getY2() * scale);
            } else if (type == PathSegment.SegmentType.arcTo) {
                ArcSegment as = (ArcSegment) segment;
                as.setX(as.getX() * scale);
                as.setY(as.getY() * scale);
            }
        }

        updatePath();
    }

    /**
     * With no handles, first draws a translucent blue stroke (alpha 100 of 255) that is 10 units
     * wider than the element's stroke, then the element itself on top. With handles, the
     * superclass renders instead.
     */
    @Override
    public void render(Canvas canvas) {
        if (getHandles() == null || getHandles().size() == 0) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLUE);
            p.setStyle(Paint.Style.STROKE);
            float d = getStrokeWidth();
            p.setStrokeWidth(d + 10);
            p.setAlpha(100);
            canvas.drawPath(path, p);
            draw(canvas);
        } else {
            super.render(canvas);
        }
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.None;
    }

    /**
     * Returns an ArrowLine filled with this element's state through its copyFrom, so the result is
     * of a different class than this element.
     */
    public ArrowLine copy() {
        ArrowLine arrowLine = new ArrowLine();
        arrowLine.copyFrom(this);
        return arrowLine;
    }
}
