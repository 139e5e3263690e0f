/*
 * Draws an ellipse inscribed in the rectangle spanned by the press point and the pointer. The
 * ellipse is recomputed on every move and on release inside the page, and the edit listener's
 * finish is called on release.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.privivik.path.SvgEllipse;

public class EllipseTool extends MultiItemTool<SvgEllipse> {

    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        result.handled = false;
        result.dismissed = false;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(evt)) {
                    updatePoint(startPoint, evt);
                    annotation = new SvgEllipse();
                    applyStyle(annotation);
                    result.handled = true;
                } else {
                    result.handled = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (hitTest(evt) && annotation != null) {
                    updatePoint(endPoint, evt);
                    // Start (100,50) and end (300,150) give centre (200,100) and radii 100 and 50;
                    // abs lets the drag go in any direction.
                    annotation.setCenterX((startPoint.x + endPoint.x) / 2);
                    annotation.setCenterY((startPoint.y + endPoint.y) / 2);
                    annotation.setRadiusX(Math.abs(startPoint.x - endPoint.x) / 2);
                    annotation.setRadiusY(Math.abs(startPoint.y - endPoint.y) / 2);
                    updateResult();
                }
                // A release outside the page still finishes, keeping the shape from the last move
                // inside.
                if (evt.getAction() == MotionEvent.ACTION_UP) {
                    if (annotation != null) {
                        toolListener.finish();
                    }
                }
                break;
        }
        return result;
    }
}
