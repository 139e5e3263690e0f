package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.view.MotionEvent;

import com.privivik.path.SvgHighlightElement;

/**
 * Freehand highlight; points outside bounds are dropped rather than clamped.
 */
public class HighlightTool extends MultiItemTool<SvgHighlightElement> {

    @Override
    public TouchResult handleTouch(MotionEvent evt) {
        // handled and dismissed are not reset here, so they carry over from earlier events.
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(evt)) {
                    annotation = new SvgHighlightElement();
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
