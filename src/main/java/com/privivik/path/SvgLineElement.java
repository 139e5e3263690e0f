/*
 * Holds a straight segment from (x1,y1) to (x2,y2) that is drawn with the stroke paint, written as
 * an SVG line tag with an inline style, and edited by dragging either endpoint. translate,
 * setScale and onMove each rebuild the path through updatePath. The plain setters change only the
 * field, and draw builds the path only when none exists yet, so a setter's change shows only after
 * updatePath.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SvgLineElement extends SvgElement {

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void copyFrom(SvgElement e) {
        super.copyFrom(e);

        // Throws ClassCastException unless e is a line element; the four coordinates are copied as
        // values.
        SvgLineElement le = (SvgLineElement) e;
        this.x1 = le.getX1();
        this.x2 = le.getX2();
        this.y1 = le.getY1();
        this.y2 = le.getY2();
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
    public ElementType getType() {
        return ElementType.svgLine;
    }

    ////////////////////////////////////////////
    /////// XML Conversion
    ////////////////////////////////////////////

    @Override
    public String getText() {
        StringBuffer sb = new StringBuffer();
        String refString = "none";
        // Colours are written as rgb() of their red, green and blue channels; alpha is dropped,
        // and a null colour becomes none.
        Integer refColor = getStrokeColor();
        if (refColor != null) {
            int ir = Color.red(refColor);
            int ig = Color.green(refColor);
            int ib = Color.blue(refColor);
            refString = String.format(Locale.US, "rgb(%d,%d,%d)", ir,
                    ig, ib);
        }
        String fillString = "none";
        if (getFillColor() != null){
            int itr = Color.red(getFillColor());
            int itg = Color.green(getFillColor());
            int itb = Color.blue(getFillColor());
            fillString = String.format(Locale.US, "rgb(%d,%d,%d)", itr,
                    itg, itb);
        }

        // stroke-opacity maps the 0-255 opacity to 0-1 with six decimals, so 127 becomes 0.498039.
        // The stroke width is truncated and also used as miterlimit, linejoin is always round, and
        // any cap other than ROUND is written as butt.
        sb.append(String.format(
                Locale.US,
                "style=\"fill:%s;stroke:%s;stroke-opacity:%f;stroke-width:%d;stroke-linecap:%s;stroke-linejoin:%s;stroke-miterlimit:%d;\"",
                fillString, refString,
                getOpacity() * 1.0 / 255.0, (int) getStrokeWidth(), getStrokeCap() == Paint.Cap.ROUND ? "round" : "butt",
                "round", (int) getStrokeWidth()));
        return sb.toString();
    }

    @Override
    public String toSvgString() {
        StringBuffer sb = new StringBuffer();

        sb.append("<line ");
        // %.0f rounds to whole numbers, so 10.6 is written as 11.
        sb.append(String.format(Locale.US, "x1=\"%.0f\" y1=\"%.0f\" ",
                x1, y1));
        sb.append(String.format(Locale.US, "x2=\"%.0f\" y2=\"%.0f\" ",
                x2, y2));
        sb.append(getText());
        sb.append(" />");
        return sb.toString();
    }

    @Override
    public void updatePath() {
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }

        path.moveTo(getX1(), getY1());
        path.lineTo(getX2(), getY2());
        setPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        // Invisible lines draw nothing, and the path is built here only if it was never built
        // before.
        if (!isVisible())
            return;
        if (path == null) {
            updatePath();
        }

        Paint paint = getStrokePaint();
        if (paint != null)
            canvas.drawPath(path, paint);
    }

    @Override
    public void setScale(float scaleValue) {
        // The base class scales its own state first; the endpoints are then scaled about the
        // canvas origin, so scale 2 moves (5,10) to (10,20).
        super.setScale(scaleValue);
        x1 *= scaleValue;
        y1 *= scaleValue;
        x2 *= scaleValue;
        y2 *= scaleValue;
        updatePath();
    }

    @Override
    public void translate(float dx, float dy) {
        // There is no label to keep in step here, only the path.
        x1 += dx;
        y1 += dy;
        x2 += dx;
        y2 += dy;
        updatePath();
    }

    @Override
    public List<PointF> getHandles() {
        // Returns new PointF objects, start first, so changing them does not move the line.
        List<PointF> list = new ArrayList<>();
        list.add(new PointF(x1, y1));
        list.add(new PointF(x2, y2));
        return list;
    }

    @Override
    public void onMove(float x, float y) {
        //move start point.
        Log.d("SvgLineElement", "currentHandle: " + hitPoint);
        Log.d("SvgLineElement", "current x1 = " + x1 + ", y1 = " + y1 + ", x2 = " + x2 + ", y2 = " + y2);
        Log.d("SvgLineElement", "moveHandle() called with: toX = [" + x + "], toY = [" + y + "]");
        // Matches by exact float equality, so hitPoint must equal an endpoint exactly; when both
        // endpoints coincide, the start point moves. Afterwards hitPoint follows the new position,
        // so the next call keeps dragging the same endpoint.
        if (hitPoint.x == x1 && hitPoint.y == y1) {
            x1 = x;
            y1 = y;
        } else if (hitPoint.x == x2 && hitPoint.y == y2) {
            x2 = x;
            y2 = y;
        }
        updatePath();

        hitPoint.x = x;
        hitPoint.y = y;
    }

    @Override
    public String toString() {
        return "uniqueId = " + getUniqueId() + " isHidden: " + isHidden() +" " +
                "Line: [" + x1 + ", " + y1 + "] -> [" + x2 + ", " + y2 + "]";
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Line;
    }
}
