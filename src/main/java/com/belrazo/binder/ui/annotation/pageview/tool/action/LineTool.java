/*
 * Draws a straight line from the press point to the pointer. Moves and a release inside the page
 * update the end point and report the dirty area. The edit listener's finish is called on release,
 * but only when a line was started.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.view.MotionEvent;

import com.privivik.path.SvgLineElement;

public class LineTool extends MultiItemTool<SvgLineElement> {

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        result.handled = true;
        result.dismissed = false;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(evt)) {
                    annotation = new SvgLineElement();
                    applyStyle(annotation);
                    annotation.setX1(evt.getX());
                    annotation.setY1(evt.getY());
                    result.dismissed = false;
                } else {
                    result.handled = false;
                    result.dismissed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (annotation != null && hitTest(evt)) {
                    annotation.setX2(evt.getX());
                    annotation.setY2(evt.getY());
                    updateResult();
                } else {
                    // Moves outside the page, or moves with no line started, are reported as
                    // unhandled.
                    result.handled = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // A non-null annotation means a line was started on touch down
                if (annotation != null) {
                    // A release outside the page keeps the end point set by the last move inside
                    // it.
                    if (hitTest(evt)) {
                        annotation.setX2(evt.getX());
                        annotation.setY2(evt.getY());
                        updateResult();
                    }
                    if (toolListener != null) {
                        toolListener.finish();
                    }
                } else {
                    result.handled = false;
                }
                break;

        }
        return result;
    }
}
