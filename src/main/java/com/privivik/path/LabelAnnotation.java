/*
 * Draws a rounded-rectangle label whose colors follow the selection state of the SvgElement given
 * to its constructor, not its own. The fill and stroke paints are built once and then recolored on
 * every get call. draw fills the box, outlines it only when the model is unselected, then hands
 * over to TextShape; render fills and outlines first, then calls draw and adds handles. One
 * top-right handle is offered, and onMove resizes from whichever corner the hit point lies on.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;

import java.util.ArrayList;
import java.util.List;

public class LabelAnnotation extends TextShape {
    /**
     * Both paints and draw read selection from here.
     */
    private SvgElement model;

    /**
     * Only getHandles reads this; false removes the handle.
     */
    private boolean visible = true;

    public LabelAnnotation(SvgElement model) {
        super();
        this.model = model;
        setVerticalCenter(true);
    }

    @Override
    protected Paint getStrokePaint() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2 * AnnotationConfig.getInstance().getScale());
            strokePaint.setColor(Color.parseColor("#5252E5"));
        }

        // Width and color are set again on every call because the model's selection can change
        // after the paint was first built.
        if (model.isSelected()) {
            strokePaint.setStrokeWidth(2 * AnnotationConfig.getInstance().getScale());
            strokePaint.setColor(Color.parseColor("#5252E5"));
        } else {
            strokePaint.setStrokeWidth(1 * AnnotationConfig.getInstance().getScale());
            strokePaint.setColor(Color.parseColor("#C8C8C8"));

        }
        return strokePaint;
    }

    @Override
    protected Paint getFillPaint() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#FFC107"));
        }

        if (model.isSelected()) {
            fillPaint.setColor(Color.parseColor("#FFC107"));
        } else {
            fillPaint.setColor(Color.parseColor("#F0F0F5"));
        }
        return fillPaint;
    }


    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(getBounds(), 3, 3, getFillPaint());
        // When selected, the outline is skipped and only the fill shows.
        if (!model.isSelected()) {
            canvas.drawRoundRect(getBounds(), 3, 3, getStrokePaint());
        }

        super.draw(canvas);
    }

    @Override
    public void render(Canvas canvas) {
        canvas.drawRoundRect(getBounds(), 3, 3, getFillPaint());
        canvas.drawRoundRect(getBounds(), 3, 3, getStrokePaint());

        draw(canvas);

        drawHandles(canvas);
    }

    @Override
    public List<PointF> getHandles() {
        List<PointF> list = new ArrayList<>();

        if (!visible) {
            return list;
        }

        // With a config count of 2 no handle is offered, whatever visible holds.
        if (AnnotationConfig.getInstance().getCount() == 2) {
            return list;
        }

        list.add(new PointF(this.x + this.width, this.y));
        return list;
    }


    // resize from the corner that matches the current hit point
    @Override
    public void onMove(float aToX, float aToY) {
        // Corners are matched by exact float equality with the hit point; if none matches, the
        // size stays and only the hit point moves. Example: x=10, y=20, width=100, height=50, hit
        // at top-right (110,20), move to (120,15): width=100-110+120=110, height=50+20-15=55,
        // y=15.
        if (hitPoint.x == x && hitPoint.y == y) {
            this.width = this.width + hitPoint.x - aToX;
            this.height = this.height + hitPoint.y - aToY;
            x = aToX;
            y = aToY;
        } else if (hitPoint.x == x && hitPoint.y == y + height) {
            this.width = this.width + hitPoint.x - aToX;
            this.height = height - hitPoint.y + aToY;
            x = aToX;
        } else if (hitPoint.x == x + width && hitPoint.y == y) {
            width = width - hitPoint.x + aToX;
            height = height + hitPoint.y - aToY;
            y = aToY;
        } else if (hitPoint.x == x + width && hitPoint.y == y + height) {
            width = width - hitPoint.x + aToX;
            height = height - hitPoint.y + aToY;
        }
        updatePath();

        // The hit point follows the pointer, so it lands on the moved corner and the next call
        // takes the same branch.
        hitPoint.x = aToX;
        hitPoint.y = aToY;
    }


    @Override
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
