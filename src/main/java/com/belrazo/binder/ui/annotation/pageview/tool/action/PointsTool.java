package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.view.MotionEvent;

import com.privivik.path.SmoothPathElement;

/**
 * Freehand smooth path; points outside bounds are skipped.
 */
public class PointsTool extends MultiItemTool<SmoothPathElement> {

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        // The result flags are not reset per event and keep values set by updateResult.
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
                    toolListener.finish();
                }
                break;

        }
        return result;
    }
}
