/*
 * Builds a filled arrow outline from the two points start and end as a closed list of path
 * segments. updatePath sizes the shaft, fins and head from the line length, places positions back
 * from end with pointAlong, spreads point pairs sideways with computeArrowWings and sets the tail
 * with computeTip. translate, setScale and onMove change the points and then rebuild the outline.
 * copyFrom recovers the points either from another arrow or from a path's segments.
 */
package com.privivik.path;

import android.graphics.Color;
import android.graphics.PointF;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.geometry.PointUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArrowLine extends PathElement {
    /**
     * Tail and tip of the arrow; updatePath, translate and setScale do nothing until both are set.
     */
    public PointF start;
    public PointF end;

    //计算箭头
    private boolean computeArrowWings(PointF fromPoint, PointF toPoint,
                                      float arrowLen, PointF outTop, PointF outBottom) {
        // Places outTop and outBottom on either side of fromPoint, at right angles to the line
        // towards toPoint and arrowLen / 2 away each. The perpendiculars have the line's own
        // length, so scaling by arroRate / vectorMag shortens them to arroRate. Example: from
        // (0,0), to (10,0) and arrowLen 4 give (0,2) and (0,-2). A near-zero line puts both points
        // on fromPoint and returns false, which updatePath ignores.
        float arroRate = arrowLen / 2;
        PointF arrowPointer = new PointF();
        PointF temp1 = new PointF();
        PointF temp2 = new PointF();

        //求终点和起始点组成的向量;
        arrowPointer.x = toPoint.x - fromPoint.x;
        arrowPointer.y = toPoint.y - fromPoint.y;

        //顺时针求与arrowPointer垂直的向量
        temp1.x = -arrowPointer.y;
        temp1.y = arrowPointer.x;

        //逆时针求与arrowPointer垂直的向量
        temp2.x = arrowPointer.y;
        temp2.y = -arrowPointer.x;


        //把temp点按比例缩小
        float vectorMag = PointUtils.distance(fromPoint, toPoint);//计算箭头向量的模
        if (vectorMag <= 0.0001) { //如果线长度为0
            //只需要把每个数据结果指向fromPoint就行
            outTop.x = fromPoint.x;
            outTop.y = fromPoint.y;
            outBottom.x = fromPoint.x;
            outBottom.y = fromPoint.y;
            return false;
        }
        //计算缩小倍率
        float decXYRate = arroRate / vectorMag;
        //计算结果向量数据
        outTop.x = fromPoint.x + temp1.x * decXYRate;
        outTop.y = fromPoint.y + temp1.y * decXYRate;
        outBottom.x = fromPoint.x + temp2.x * decXYRate;
        outBottom.y = fromPoint.y + temp2.y * decXYRate;
        return true;
    }

    /**
     * 计算箭头向量位置
     */
    private PointF computeTip(PointF fromPoint, PointF arrow, PointF end2, PointF end3) {
        // Expects a perpendicular pair from computeArrowWings. Swapping the pair's halved x and y
        // gaps turns the sideways spread into a step along the line, and each sign moves away from
        // end3. The result therefore sits half the pair's spread behind end2. Example: (0,2),
        // (0,-2), end2 (0,0) and end3 (10,0) give (-2,0).
        PointF deltaPoint = new PointF();
        PointF outTip = new PointF();
        deltaPoint.y = Math.abs((arrow.y - fromPoint.y) / 2);//计算arrow的横坐标与现在点的横坐标差期望值
        deltaPoint.x = Math.abs((arrow.x - fromPoint.x) / 2);//计算横坐标的期望值
        if (end2.x - end3.x > 0)
            outTip.x = end2.x + deltaPoint.y;
        else
            outTip.x = end2.x - deltaPoint.y;
        if (end2.y - end3.y > 0)
            outTip.y = end2.y + deltaPoint.x;
        else
            outTip.y = end2.y - deltaPoint.x;
        return outTip;
    }

    /**
     * 取得数学向量PQ上的特定比例坐标
     */
    private PointF pointAlong(PointF start, PointF end, float ratio) {
        // Ratio 0 gives start and 1 gives end. Any ratio outside 0 to 1, including NaN from a
        // zero-length line, gives the midpoint instead.
        PointF retPoint = new PointF();
        if (ratio >= 0.0d && ratio <= 1.0d) {
            retPoint.x = start.x * (1 - ratio) + end.x * ratio;
            retPoint.y = start.y * (1 - ratio) + end.y * ratio;
        } else {
            retPoint = PointUtils.midpoint(start, end);
        }
        return retPoint;
    }

    @Override
    public void updatePath() {
        if (start == null || end == null) return;
        segments.clear();

        // The three lengths below are multipliers of arror_length, not pixels.
        float arror_length;
        float arror_top_length = 6;
        float arror_top_width = 6;
        float arror_body_length = 5;

        PointF na = new PointF();
        PointF nb = new PointF();
        PointF nc = new PointF();
        PointF ne = new PointF();
        PointF ni = new PointF();
        PointF nu = new PointF();
        PointF no;

        float lineDis = PointUtils.distance(start, end);
        // The head unit is a fifteenth of the length, kept within 2..10. The shaft width (a
        // thirtieth, 2..6) and the fin width (an eighth, 2..25) are clamped the same way. Example:
        // length 150 gives 10, 5 and 18.75.
        arror_length = lineDis / 15;
        if (arror_length < 2) {
            arror_length = 2;
        } else if (arror_length > 10) {
            arror_length = 10;
        }

        //计算箭尾宽度
        float shaftWidth = lineDis / 30;
        if (shaftWidth < 2) {
            shaftWidth = 2;
        } else if (shaftWidth > 6) {
            shaftWidth = 6;
        }


        //计算箭肩宽度
        float finWidth = lineDis / 8;
        if (finWidth < 2) {
            finWidth = 2;
        } else if (finWidth > 25) {
            finWidth = 25;
        }
        // On short lines both multipliers shrink by lineDis / (6 * arror_length), so the head base
        // ratio comes to 1, i.e. start, rather than beyond it; a ratio above 1 would make
        // pointAlong fall back to the midpoint. Example: length 10 gives unit 2, rate 0.833, top
        // multiplier 5 and ratio 5 * 2 / 10 = 1.
        if (arror_length * 6 > lineDis) {
            float rate = lineDis / arror_length / 6;
            arror_body_length = 5 * rate;
            arror_top_length = 6 * rate;
            arror_top_width = arror_top_length;
        }


        //计算末端两个顶点
        computeArrowWings(start, end, shaftWidth, na, nb);

        //计算杆身两点
        no = pointAlong(end, start, (arror_body_length * arror_length / lineDis));
        // na, nu and ni lie on one side of the line, and nb, nc and ne on the other. na and nb are
        // shaftWidth apart at start. nu and nc are finWidth apart, and ni and ne are arror_length
        // * arror_top_width apart, at arror_body_length and arror_top_length units back from end.
        // For length 150 these positions are a third and 0.4 of the way back.
        computeArrowWings(no, end, finWidth, nu, nc);

        //计算箭头两翼的点
        no = pointAlong(end, start, (arror_top_length * arror_length / lineDis));
        computeArrowWings(no, end, arror_length * arror_top_width, ni, ne);


        //根据na,nb计算定位点
        PointF C1 = computeTip(na, nb, start, end);

        // C1 lies shaftWidth / 2 behind start on the line, and C2 and C3 are na and nb moved by
        // that same offset. Example: start (0,0), end (10,0) and width 4 give (-2,2) and (-2,-2).
        PointF C2 = new PointF();
        C2.x = (C1.x - start.x) + na.x;
        C2.y = (C1.y - start.y) + na.y;

        PointF C3 = new PointF();
        C3.x = (C1.x - start.x) + nb.x;
        C3.y = (C1.y - start.y) + nb.y;

        // Outline order: na, two cubics around the tail, then lines to nc, ne, the tip at end, ni
        // and nu, then close. copyFrom reads the third line after a cubic as the tip.
        MoveSegment moveSegment = new MoveSegment(na.x, na.y);
        segments.add(moveSegment);

        CubicSegment curve1 = new CubicSegment(C1.x, C1.y, C2.x, C2.y,
                (C1.x + C2.x) / 2, (C1.y + C2.y) / 2);
        segments.add(curve1);

        CubicSegment curve2 = new CubicSegment(nb.x, nb.y, (C1.x + C3.x) / 2, (C1.y + C3.y) / 2,
                C3.x, C3.y);
        segments.add(curve2);

        segments.add(new LineSegment(nc.x, nc.y));
        segments.add(new LineSegment(ne.x, ne.y));
        segments.add(new LineSegment(end.x, end.y));
        segments.add(new LineSegment(ni.x, ni.y));
        segments.add(new LineSegment(nu.x, nu.y));

        segments.add(new CloseSegment());
        this.setSegments(segments);
        super.updatePath();

    }

    /**
     * From an ArrowLine the points are copied as new objects, and a source with a missing point
     * changes nothing here. From any other path, start comes from the move point and is averaged
     * with each cubic's x2, y2 point. end is taken from the third line after the latest cubic, and
     * is set only while end is still null.
     */
    @Override
    public void copyFrom(SvgElement e) {
        super.copyFrom(e);

        if (e instanceof ArrowLine) {
            ArrowLine a = (ArrowLine) e;
            if (a.start == null || a.end == null) {
                return;
            }
            start = new PointF(a.start.x, a.start.y);
            end = new PointF(a.end.x, a.end.y);
        } else if (e instanceof PathElement) {
            PathElement pe = (PathElement) e;
            int rightTop = 0;
            for (int i = 0; i < pe.getSegments().size(); i++) {
                PathSegment seg = pe.getSegments().get(i);
                PathSegment.SegmentType t = seg.getType();
                if (t == PathSegment.SegmentType.moveTo) {
                    MoveSegment mseg = (MoveSegment) seg;
                    start = new PointF(mseg.getX(), mseg.getY());
                } else if (t == PathSegment.SegmentType.lineTo) {
                    LineSegment lseg = (LineSegment) seg;
                    rightTop++;
                    if (3 == rightTop) {  // the third point is the tip point
                        if (end == null) {
                            end = new PointF(lseg.getX(), lseg.getY());
                        }
                    }
                } else if (t == PathSegment.SegmentType.curveToCubic) {
                    CubicSegment cseg = (CubicSegment) seg;
                    PointF tip = new PointF(cseg.getX2(), cseg.getY2());
                    start.set((start.x + tip.x) / 2, (start.y + tip.y) / 2);
                    rightTop = 0;
                }
            }
        }
    }

    @Override
    public void translate(float dx, float dy) {
        if (start == null || end == null) {
            return;
        }
        start.x += dx;
        start.y += dy;

        end.x += dx;
        end.y += dy;

        updatePath();
    }

    /**
     * The superclass always receives the scale; the points are scaled only if both exist.
     */
    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        if (start == null || end == null) {
            return;
        }

        start.x *= scale;
        start.y *= scale;
        end.x *= scale;
        end.y *= scale;

        updatePath();
    }

    /**
     * Returns the fields themselves, start then end, possibly null.
     */
    @Override
    public List<PointF> getHandles() {
        List<PointF> points = new ArrayList<PointF>(2);
        points.add(start);
        points.add(end);
        return points;
    }

    /**
     * start is checked first, so when both points are equal only start moves.
     */
    @Override
    public void onMove(float x, float y) {
        if (hitPoint.equals(start)) {
            start.x = x;
            start.y = y;
            updatePath();
        } else if (hitPoint.equals(end)) {
            end.x = x;
            end.y = y;
            updatePath();
        }
    }

    /**
     * Writes only the style attribute. A null colour gives none, and opacity 0-255 becomes 0-1
     * (128 gives 0.501961). The stroke width is truncated and reused as the miter limit.
     */
    @Override
    public String getText() {
        StringBuffer sb = new StringBuffer();

        String styleStroke = "none";
        Integer strokeColor = getStroke();
        if (strokeColor != null) {
            int r = Color.red(strokeColor);
            int g = Color.green(strokeColor);
            int b = Color.blue(strokeColor);
            styleStroke = String.format(Locale.US, "rgb(%d,%d,%d)", r, g, b);
        }

        String styleFill = "none";
        if (getFillColor() != null) {
            int r = Color.red(getFillColor());
            int g = Color.green(getFillColor());
            int b = Color.blue(getFillColor());
            styleFill = String.format(Locale.US, "rgb(%d,%d,%d)", r, g, b);
        }

        sb.append(String.format(Locale.US,
                "style=\"fill:%s;stroke:%s;stroke-opacity:%f;"
                        + "stroke-width:%d;stroke-linecap:%s;"
                        + "stroke-linejoin:%s;stroke-miterlimit:%d;\"",
                styleFill, styleStroke,
                (double) getOpacity() / (double) 255,
                (int) getStrokeWidth(), "butt", "miter",
                (int) getStrokeWidth()));

        return sb.toString();
    }

    @Override
    public int getZIndex() {
        return 10;
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.ArrowLine;
    }
}
