/*
 * Rectangle annotation that works in one of two modes, picked by updateCenter on each call. When
 * it returns true, drawing, bounds, handles and moves go to the label held in transform; otherwise
 * the inherited drawing and the posX, posY, fitWidth, fitHeight box are used. translate and onMove
 * drop any change that would leave the config bounds, and resizing keeps the width-to-height ratio
 * while keeping the label's box in step.
 */
package com.privivik.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RectAnnotation extends TextAnnotation {

    private static final String TAG = "ad";

    public RectAnnotation() {
        super();
        locked = true;
    }

    @Override
    public void copyFrom(SvgElement aOther) {
        super.copyFrom(aOther);
        // Set again after super.copyFrom so a copy is locked whatever the source held.
        locked = true;

        if (aOther.transform != null) {
            // The clone gives the copy its own label object instead of sharing the source's; if
            // cloning fails, the error is logged and transform keeps whatever super.copyFrom left.
            try {
                this.transform = (LabelAnnotation) aOther.transform.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "Error when clone element", e);
            }
        }
    }

    @Override
    protected Paint getSelectPaint() {
        if (selectPaint == null) {
            selectPaint = new Paint();
            selectPaint.setAntiAlias(true);
            selectPaint.setStyle(Paint.Style.FILL);
            selectPaint.setColor(Color.parseColor("#FFC107"));
        }

        if (isSelected()) {
            selectPaint.setColor(Color.parseColor("#FFC107"));
        } else {
            selectPaint.setColor(Color.parseColor("#969699"));
        }
        return selectPaint;
    }

    @Override
    public void draw(Canvas canvas) {
        if (updateCenter()) {
            if (transform == null) {
                createLabel();
            }
            transform.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void render(Canvas canvas) {
        if (updateCenter()) {
            transform.render(canvas);
        } else {
            // selected is forced to true before the inherited render and stays true afterwards.
            selected = true;
            super.render(canvas);
            drawHandles(canvas);
        }
    }

    @Override
    public RectF getBounds() {
        // Both fallbacks return the fitted box; the label's bounds are used only in label mode
        // once the label exists.
        if (!updateCenter()) {
            return new RectF(posX, posY, posX + fitWidth, posY + fitHeight);
        } else if (transform != null) {
            return transform.getBounds();
        }
        return new RectF(posX, posY, posX + fitWidth, posY + fitHeight);
    }

    @Override
    public void translate(float toX, float toY) {
        // The candidate box uses width and height, not fitWidth and fitHeight; a move that would
        // leave the config bounds is dropped whole, not clipped.
        RectF newRect = new RectF(posX + toX, posY + toY, posX + width + toX, posY + height + toY);
        if (AnnotationConfig.getInstance().getBounds() != null && !AnnotationConfig.getInstance().getBounds().contains(newRect)) {
            return;
        }

        if (updateCenter() && transform != null) {
            transform.translate(toX, toY);
        }
        super.translate(toX, toY);
    }

    @Override
    public void translateIgnoringFlag(float toX, float toY, boolean isRedo) {
        // On redo the offset goes through translate, so the bounds check applies.
        if (isRedo) {
            translate(toX, toY);
        } else {
            // Outside redo the offset is applied with no bounds check, label first and then this
            // shape.
            if (updateCenter() && transform != null) {
                transform.translate(toX, toY);
            }
            super.translate(toX, toY);
        }
    }


    @Override
    public List<PointF> getHandles() {
        if (updateCenter() && transform != null) {
            return transform.getHandles();
        }

        List<PointF> list = new ArrayList<>();

        // Count 2 yields no handle; otherwise there is one handle at the top-right of the fitted
        // box, placed from originX and originY.
        if (AnnotationConfig.getInstance().getCount() == 2) {
            return list;
        }
        list.add(new PointF(originX + fitWidth, originY));
        return list;
    }


    // resize keeping the aspect ratio, within the minimum size and the page bounds
    @Override
    public void onMove(float aToX, float aToY) {
        float oldY = this.posY;

        // Width is later derived from height through this ratio, so a drag changes size but not
        // shape. Example: fitWidth 200, fitHeight 50, posY 100, hit y 100, drag to y 90: toHeight
        // = 50+100-90 = 60, new width = 4*60 = 240, posY = 90.
        float scale = fitWidth / fitHeight;
        float maxY = posY + fitHeight;

        float toWidth = fitWidth - hitPoint.x + aToX;
        float toHeight = fitHeight + hitPoint.y - aToY;
        float minWidth = AnnotationConfig.getInstance().getOpacity() * 100;
        float minHeight = AnnotationConfig.getInstance().getOpacity() * 24;
        if (toWidth < minWidth) {
            hitPoint.x = posX + minWidth;
        } else {
            hitPoint.x = aToX;
        }
        // When the height is too small, the bottom edge maxY stays fixed and the top moves to maxY
        // minus the minimum height.
        if (toHeight < minHeight) {
            this.posY = maxY - minHeight;
            hitPoint.y = this.posY;
            toHeight = minHeight;
        } else {
            this.posY = aToY;
            hitPoint.y = aToY;
        }
        float toWidth2 = scale * toHeight;
        RectF newRect = new RectF(posX, posY, posX + toWidth2, posY + toHeight);
        // Out of bounds the top edge and hit point are restored and nothing is resized. As in
        // translate, with no bounds set any size is allowed.
        if (AnnotationConfig.getInstance().getBounds() != null && !AnnotationConfig.getInstance().getBounds().contains(newRect)) {
            hitPoint.x = posX + fitWidth;
            this.posY = oldY;
            hitPoint.y = this.posY;
            return;
        }

        fitWidth = toWidth2;
        fitHeight = toHeight;
        width = fitWidth;
        height = fitHeight;
        hitPoint.x = posX + fitWidth;

        updatePath();

        // In label mode the label gets the new box so it matches the resized shape.
        if (updateCenter() && transform != null) {
            transform.setX(posX);
            transform.setY(posY);
            transform.setWidth(width);
            transform.setHeight(height);
            transform.updatePath();
        }
    }

    /**
     * True when the config count is 1, or when it is 2 or 3 and the href is empty or the literal
     * string "null"; every mode switch in this class follows this result.
     */
    protected boolean updateCenter() {
        if (AnnotationConfig.getInstance().getCount() == 1) {
            return true;
        }
        if (AnnotationConfig.getInstance().getCount() == 3 ||
                AnnotationConfig.getInstance().getCount() == 2) {
            if (com.belrazo.isdk.util.TextUtils.isEmpty(getHref()) || getHref().equals("null")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Sign;
    }

    @Override
    public boolean hasText() {
        // android TextUtils.isEmpty treats null as empty, so this is true only for a non-null,
        // non-empty href other than "null".
        return !android.text.TextUtils.isEmpty(getHref()) && !getHref().equals("null");
    }

    @Override
    public int getZIndex() {
        return 60;
    }

}
