/*
 * Models an ellipse by its centre and radii, and turns that geometry into an SVG ellipse tag, an
 * Android Path for drawing, and four corner handles for editing. updatePath rebuilds the oval Path
 * from the fields; draw builds it only when none exists yet, while translate and onMove rebuild it
 * after changing the fields. onMove moves the dragged corner of the bounding box while the
 * opposite corner stays fixed. The dragged corner is found through the inherited hitPoint, which
 * must equal one of the corners from getHandles.
 */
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
 * SVG ellipse element.
 */
public class SvgEllipse extends SvgElement {

    /**
     * Centre and radii share the canvas coordinate space; the setters and setScale do not rebuild
     * the path, so updatePath must follow them before an existing path reflects the change.
     */
    private float centerX;
    private float centerY;
    private float radiusX;
    private float radiusY;

    @Override
    public void copyFrom(SvgElement src) {
        super.copyFrom(src);
        // The cast throws ClassCastException when src is not an SvgEllipse.
        SvgEllipse path = (SvgEllipse) src;
        this.centerX = path.centerX;
        this.centerY = path.centerY;
        this.radiusX = path.radiusX;
        this.radiusY = path.radiusY;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerx) {
        this.centerX = centerx;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centery) {
        this.centerY = centery;
    }

    public float getRadiusX() {
        return radiusX;
    }

    public void setRadiusX(float radiusx) {
        this.radiusX = radiusx;
    }

    public float getRadiusY() {
        return radiusY;
    }

    public void setRadiusY(float radiusy) {
        this.radiusY = radiusy;
    }

    @Override
    public ElementType getType() {
        return ElementType.svgEllipse;
    }

    @Override
    public String getText() {
        // Builds only the style attribute, not a whole element. Colours keep red, green and blue
        // and drop alpha; opacity 0–255 maps to 0–1, so 128 gives stroke-opacity:0.501961, and a
        // stroke width of 2.7 is truncated to 2.
        StringBuffer sb = new StringBuffer();
        String stroke = "none";
        Integer strokeColor = getStroke();
        if (strokeColor != null) {
            int r = Color.red(strokeColor);
            int g = Color.green(strokeColor);
            int b = Color.blue(strokeColor);
            stroke = String.format(Locale.US, "rgb(%d,%d,%d)", r, g, b);
        }

        String fill = "none";
        if (getFill() != null) {
            int r = Color.red(getFill());
            int g = Color.green(getFill());
            int b = Color.blue(getFill());
            fill = String.format(Locale.US, "rgb(%d,%d,%d)", r, g, b);
        }
        String styleFormat = "style=\"fill:%s;stroke:%s;stroke-opacity:%f;stroke-width:%d;"
                + "stroke-linecap:%s;stroke-linejoin:%s;stroke-miterlimit:%d;\"";
        String style = String.format(Locale.US, styleFormat, fill, stroke, getOpacity() * 1.0 / 255.0,
                (int) getStrokeWidth(), getStrokeCap() == Paint.Cap.ROUND ? "round" : "butt", "round",
                (int) getStrokeWidth());
        sb.append(style);
        return sb.toString();
    }

    @Override
    public String toSvgString() {
        StringBuffer sb = new StringBuffer();
        // <ellipse cx="10" cy="10" rx="5" ry="5" style="..." />
        sb.append("<ellipse ");
        // %.0f rounds to whole units, so a centre x of 10.6 is written as cx="11".
        String position = String.format(Locale.US, "cx=\"%.0f\" cy=\"%.0f\" ", centerX, centerY);
        sb.append(position);
        String radius = String.format(Locale.US, "rx=\"%.0f\" ry=\"%.0f\" ", radiusX, radiusY);
        sb.append(radius);
        sb.append(getText());
        sb.append(" />");
        return sb.toString();
    }

    @Override
    public void updatePath() {
        // Rewinding reuses the existing Path, so the rebuild on every onMove call does not
        // allocate a new one.
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }

        // The bounding box is the centre plus or minus the radii: centre (50,40) with radii
        // (20,10) gives left 30, top 30, right 70, bottom 50.
        RectF rect = new RectF();
        rect.top = getCenterY() - getRadiusY();
        rect.bottom = getCenterY() + getRadiusY();
        rect.left = getCenterX() - getRadiusX();
        rect.right = getCenterX() + getRadiusX();
        path.addOval(rect, Path.Direction.CCW);

        setPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible())
            return;

        if (path == null) {
            updatePath();
        }

        // Only the stroke paint is used, so a fill colour is written to SVG but not drawn here;
        // with no stroke paint nothing is drawn.
        Paint paint = getStrokePaint();
        if (paint != null)
            canvas.drawPath(path, paint);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        // Scaling is about the origin, so centre (10,20) at scale 2 becomes (20,40) and both radii
        // double.
        centerX *= scale;
        centerY *= scale;
        radiusX *= scale;
        radiusY *= scale;
    }

    @Override
    public void translate(float dx, float dy) {
        centerX += dx;
        centerY += dy;
        updatePath();
    }

    @Override
    public List<PointF> getHandles() {
        // Corners in the order top-left, bottom-left, bottom-right, top-right, with y growing
        // downward; onMove compares hitPoint against these same expressions.
        List<PointF> handles = new ArrayList<PointF>(4);
        handles.add(new PointF(centerX - radiusX, centerY - radiusY));
        handles.add(new PointF(centerX - radiusX, centerY + radiusY));
        handles.add(new PointF(centerX + radiusX, centerY + radiusY));
        handles.add(new PointF(centerX + radiusX, centerY - radiusY));

        return handles;
    }

    /**
     * dx and dy act as the new absolute position of the dragged corner, not as an offset. Dragging
     * the top-left of the box 30..70 by 30..50 to (20,25) gives centre (45,37.5) and radii
     * (25,12.5). If hitPoint equals no corner exactly, the ellipse stays as it was.
     */
    @Override
    public void onMove(float dx, float dy) {

        float oldLeft = centerX - radiusX;
        float oldTop = centerY - radiusY;
        float oldRight = centerX + radiusX;
        float oldBottom = centerY + radiusY;

        if (hitPoint.x == oldLeft && hitPoint.y == oldTop) {
            // top left point
            centerX = (dx + oldRight) / 2;
            centerY = (dy + oldBottom) / 2;
            // Math.abs keeps the radius non-negative when the corner is dragged past the opposite
            // one.
            radiusX = Math.abs(dx - oldRight) / 2;
            radiusY = Math.abs(dy - oldBottom) / 2;

            // hitPoint is moved to the recomputed corner so the exact comparison matches again on
            // the next move.
            hitPoint.x = centerX - radiusX;
            hitPoint.y = centerY - radiusY;
        } else if (hitPoint.x == oldLeft && hitPoint.y == oldBottom) {
            // left bottom point
            centerX = (dx + oldRight) / 2;
            centerY = (dy + oldTop) / 2;
            radiusX = Math.abs((dx - oldRight) / 2);
            radiusY = Math.abs((dy - oldTop) / 2);

            hitPoint.x = centerX - radiusX;
            hitPoint.y = centerY + radiusY;

        } else if (hitPoint.x == oldRight && hitPoint.y == oldBottom) {
            // right bottom point
            centerX = (dx + oldLeft) / 2;
            centerY = (dy + oldTop) / 2;

            radiusX = Math.abs((dx - oldLeft) / 2);
            radiusY = Math.abs((dy - oldTop) / 2);

            hitPoint.x = centerX + radiusX;
            hitPoint.y = centerY + radiusY;

        } else if (hitPoint.x == oldRight && hitPoint.y == oldTop) {
            // right top point
            centerX = (dx + oldLeft) / 2;
            centerY = (dy + oldBottom) / 2;
            radiusX = Math.abs((dx - oldLeft) / 2);
            radiusY = Math.abs((dy - oldBottom) / 2);

            hitPoint.x = centerX + radiusX;
            hitPoint.y = centerY - radiusY;

        }

        updatePath();

    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Ellipse;
    }

}
