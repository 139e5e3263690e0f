/*
 * Draws a smooth freehand path. A press inside the page starts a new element at the touch point,
 * each move inside the page appends a point and reports the dirty area, and a release calls the
 * edit listener's finish once a path exists.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.view.MotionEvent;

import com.privivik.path.SmoothPathElement;

public class PointsTool extends MultiItemTool<SmoothPathElement> {

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        // Each event is handled only on the page, and dismissed only once it draws.
        result.handled = hitTest(evt);
        result.dismissed = false;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(evt)) {
                    annotation = new SmoothPathElement();
                    applyStyle(annotation);
                    annotation.addPoint(evt.getX(), evt.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hitTest(evt)) {
                    if (annotation != null) {
                        annotation.addPoint(evt.getX(), evt.getY());
                        updateResult();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (annotation != null) {
                    // The release adds no point, so the path ends at the last move inside the
                    // page.
                    toolListener.finish();
                }
                break;

        }
        return result;
    }
}
