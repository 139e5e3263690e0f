/*
 * Draws one arrow per drag. A press inside the page bounds creates an ArrowLine, styles it from
 * the tool's current settings and fixes its start. Each move inside the bounds sets the end and
 * reports the dirty area. On release, the edit listener's finish is called.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.privivik.path.ArrowLine;

public class ArrowLineTool extends MultiItemTool<ArrowLine> {


    public ArrowLineTool() {
    }

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        // A press outside the bounds and moves without a started arrow stay unhandled; moves
        // become handled only through updateResult.
        result.handled = false;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(evt)) {
                    annotation = new ArrowLine();
                    applyStyle(annotation);
                    annotation.start = new PointF(evt.getX(), evt.getY());
                    result.handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hitTest(evt)) {
                    if (annotation != null) {
                        annotation.end = new PointF(evt.getX(), evt.getY());
                        updateResult();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (annotation != null) {
                    result.handled = true;
                    // A tap with no move leaves end null, so the arrow is discarded before finish
                    // is called.
                    if (annotation.end == null) {
                        annotation = null;
                    }
                    toolListener.finish();
                }
                break;

        }
        return result;
    }
}
