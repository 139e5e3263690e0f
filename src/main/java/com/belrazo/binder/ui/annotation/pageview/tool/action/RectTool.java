/*
 * Draws a rectangle with rounded corners spanning the press point and the pointer. The shape is
 * updated on moves and on a release inside the page, and a release calls the edit listener's
 * finish once a rectangle exists. The tool extends BaseTool directly.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.privivik.path.SvgRectElement;

public class RectTool extends BaseTool<SvgRectElement> {

    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        result.dismissed = false;
        result.handled = true;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(evt)) {
                    annotation = new SvgRectElement();
                    applyStyle(annotation);
                    // Every rectangle drawn with this tool gets a corner radius of 4 on both axes.
                    annotation.setCornerRadiusX(4);
                    annotation.setCornerRadiusY(4);
                    startPoint.x = evt.getX();
                    startPoint.y = evt.getY();
                } else {
                    result.handled = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (annotation != null && hitTest(evt)) {
                    endPoint.x = evt.getX();
                    endPoint.y = evt.getY();
                    updateRect();
                    updateResult();
                } else {
                    // Moves outside the page, or moves before a rectangle was started, are
                    // reported as unhandled.
                    result.handled = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (hitTest(evt) && annotation != null) {
                    endPoint.x = evt.getX();
                    endPoint.y = evt.getY();
                    updateRect();
                    updateResult();
                }
                // A release outside the page still finishes, keeping the size from the last move
                // inside it.
                if (annotation != null) {
                    toolListener.finish();
                }
                break;
        }
        return result;
    }

    private void updateRect() {
        // Taking the minimum corner and absolute sizes allows a drag in any direction: start
        // (300,200) and end (100,260) give x 100, y 200, width 200 and height 60.
        annotation.setX(Math.min(startPoint.x, endPoint.x));
        annotation.setY(Math.min(startPoint.y, endPoint.y));
        annotation.setWidth(Math.abs(startPoint.x - endPoint.x));
        annotation.setHeight(Math.abs(startPoint.y - endPoint.y));
    }


}
