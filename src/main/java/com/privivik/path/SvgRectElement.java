package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SVG rect element: a (rounded) rectangle given by its top-left corner, size and corner radii.
 */
public class SvgRectElement extends SvgElement {
    private float x;
    private float y;
    private float width;
    private float height;
    private float cornerRadiusX;
    private float cornerRadiusY;

    @Override
    public void copyFrom(SvgElement src) {
        super.copyFrom(src);
        SvgRectElement rect = (SvgRectElement) src;
        this.x = rect.x;
        this.y = rect.y;
        this.width = rect.width;
        this.height = rect.height;
        this.cornerRadiusX = rect.cornerRadiusX;
        this.cornerRadiusY = rect.cornerRadiusY;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
        updatePath();
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
        updatePath();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        updatePath();
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
        updatePath();
    }

    public float getCornerRadiusX() {
        return cornerRadiusX;
    }

    public void setCornerRadiusX(float cornerRadiusX) {
        this.cornerRadiusX = cornerRadiusX;
        updatePath();
    }

    public float getCornerRadiusY() {
        return cornerRadiusY;
    }

    public void setCornerRadiusY(float cornerRadiusY) {
        this.cornerRadiusY = cornerRadiusY;
        updatePath();
    }

    @Override
    public ElementType getType() {
        return ElementType.svgRect;
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Rect;
    }

    @Override
    public String getText() {
        String stroke = "none";
        Integer strokeColor = getStroke();
        if (strokeColor != null) {
            stroke = String.format(Locale.US, "rgb(%d,%d,%d)", Color.red(strokeColor),
                    Color.green(strokeColor), Color.blue(strokeColor));
        }
        String fill = "none";
        Integer fillColor = getFill();
        if (fillColor != null) {
            fill = String.format(Locale.US, "rgb(%d,%d,%d)", Color.red(fillColor),
                    Color.green(fillColor), Color.blue(fillColor));
        }
        return String.format(Locale.US, "style=\"fill:%s;stroke:%s;stroke-opacity:%f;stroke-width:%d;"
                        + "stroke-linecap:%s;stroke-linejoin:%s;stroke-miterlimit:%d;\"",
                fill, stroke, getOpacity() * 1.0 / 255.0, (int) getStrokeWidth(),
                getStrokeCap() == Paint.Cap.ROUND ? "round" : "butt", "round", (int) getStrokeWidth());
    }

    @Override
    public String toSvgString() {
        // <rect x="10" y="10" width="50" height="20" rx="4" ry="4" style="..." />
        StringBuilder sb = new StringBuilder("<rect ");
        sb.append(String.format(Locale.US, "x=\"%.0f\" y=\"%.0f\" width=\"%.0f\" height=\"%.0f\" ",
                x, y, width, height));
        if (cornerRadiusX > 0 || cornerRadiusY > 0) {
            sb.append(String.format(Locale.US, "rx=\"%.0f\" ry=\"%.0f\" ", cornerRadiusX, cornerRadiusY));
        }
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
        path.addRoundRect(new RectF(x, y, x + width, y + height), cornerRadiusX, cornerRadiusY,
                Path.Direction.CCW);
        setPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        if (path == null) {
            updatePath();
        }
        Paint fillPaint = getFillPaint();
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }
        Paint strokePaint = getStrokePaint();
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        cornerRadiusX *= scale;
        cornerRadiusY *= scale;
        updatePath();
    }

    @Override
    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
        updatePath();
    }

    @Override
    public List<PointF> getHandles() {
        List<PointF> handles = new ArrayList<PointF>(4);
        handles.add(new PointF(x, y));
        handles.add(new PointF(x, y + height));
        handles.add(new PointF(x + width, y + height));
        handles.add(new PointF(x + width, y));
        return handles;
    }

    /**
     * Drags the grabbed corner to (toX, toY) while the opposite corner stays put.
     */
    @Override
    public void onMove(float toX, float toY) {
        if (hitPoint == null) {
            return;
        }
        float left = x;
        float top = y;
        float right = x + width;
        float bottom = y + height;
        float fixedX = hitPoint.x == left ? right : left;
        float fixedY = hitPoint.y == top ? bottom : top;
        x = Math.min(fixedX, toX);
        y = Math.min(fixedY, toY);
        width = Math.abs(fixedX - toX);
        height = Math.abs(fixedY - toY);
        hitPoint.x = toX < fixedX ? x : x + width;
        hitPoint.y = toY < fixedY ? y : y + height;
        updatePath();
    }
}
