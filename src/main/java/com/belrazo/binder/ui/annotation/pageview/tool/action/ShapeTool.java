/*
 * Places and moves a TextShape. An up that is not part of a drag first tries selectAt and creates
 * a shape at the touch point when no annotation is set; a down inside an existing shape's bounds
 * starts dragging it. isDrawing links the events: down sets it on a hit, moves translate only
 * while it is set, and finish clears it.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.privivik.path.TextShape;

public class ShapeTool extends BaseTool<TextShape> {

    /**
     * While true, moves translate the shape and draw paints its full content, not only its
     * background.
     */
    private boolean isDrawing;
    private PointF startPoint;

    public ShapeTool() {
        isDrawing = false;
        this.startPoint = new PointF();
    }

    @Override
    public void finish() {
        super.finish();
        isDrawing = false;
    }

    @Override
    public TouchResult handleTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN :
                if (this.hitTest(motionEvent)) {
                    // The down point is stored even when no shape exists, as the origin for the
                    // first move delta.
                    updatePoint(startPoint, motionEvent);
                    if ( this.annotation != null) {


                        if (annotation.getBounds().contains(motionEvent.getX(), motionEvent.getY())) {
                            isDrawing = true;
                            result.needsRedraw = true;
                            updateResult();
                        } else {
                            // A down outside the shape's bounds ends editing of it.
                            toolListener.finish();
                            isDrawing = false;
                        }

                    } else {
                        result.needsRedraw = false;
                    }
                } else {
                    isDrawing = false;
                    result.needsRedraw = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.hitTest(motionEvent) && isDrawing) {
                    if ( this.annotation != null) {
                        // Translates by the step since the last point, then moves startPoint
                        // forward so the next move adds only its own delta.
                        annotation.translate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                        result.needsRedraw = false;
                        updateResult();
                        updatePoint(startPoint, motionEvent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap first tries to select an existing element; a new shape is made only if
                // annotation is still null afterwards.
                if (this.hitTest(motionEvent) && !isDrawing) {
                    selectionHandler.selectAt(motionEvent.getX(), motionEvent.getY());
                    if (this.annotation == null) {
                        this.annotation = new TextShape();
                        this.applyStyle(annotation);
                        // Configuration from style is applied after applyStyle, and only when
                        // style is non-null.
                        if (this.style != null) {
                            annotation.applyConfig(style);
                        }
                        annotation.setX(motionEvent.getX());
                        annotation.setY(motionEvent.getY());
                        result.needsRedraw = false;
                        pageCallback.onAnnotationAdded(annotation);
                    } else {
                        isDrawing = true;
                        updateResult();
                    }
                }
                // Keeps the redraw flag set on every up while a shape is being moved.
                if (isDrawing) {
                    result.needsRedraw = true;
                }
                break;
        }
        return this.result;
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn whenever a shape exists; its content is drawn only during a
        // drag.
        if (annotation != null) {
            annotation.drawBackground(canvas);
            if (isDrawing) {
                annotation.draw(canvas);
            }
        }
    }
    @Override
    public boolean isSelectable() {
        return true;
    }
}
