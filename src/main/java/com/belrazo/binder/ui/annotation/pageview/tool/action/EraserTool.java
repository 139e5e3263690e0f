/*
 * Erases by passing each touch position inside the page bounds to the selection handler's moveBy,
 * whether the event is a press, a move or a release. Every event is claimed as handled, but only
 * those inside the bounds are marked dismissed; nothing is drawn.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.privivik.path.SvgElement;

public class EraserTool extends BaseTool<SvgElement> {

    @Override
    public TouchResult handleTouch(MotionEvent event) {
        result.dismissed = false;
        result.handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (hitTest(event)) {
                    selectionHandler.moveBy(event.getX(), event.getY());
                    result.dismissed = true;
                }
                break;
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        //do nothing;
    }

}
