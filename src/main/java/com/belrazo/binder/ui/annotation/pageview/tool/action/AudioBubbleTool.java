/*
 * Places and drags an audio bubble. A press inside the current bubble's bounds locks it and starts
 * a drag, and single-finger moves shift it by the change since the previous event. A release
 * outside the bubble calls the edit listener's finish. When no drag is underway, the release also
 * asks the page holder to add a new bubble built from the text style. Resize gestures set the
 * bubble size and scroll gestures shift its offset.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.privivik.path.AudioBubble;
import com.privivik.path.SvgElement;
import com.belrazo.binder.ui.annotation.model.BubbleTagData;
import com.belrazo.binder.ui.annotation.model.TextTagData;

public class AudioBubbleTool extends BaseTool<AudioBubble> {

    private PointF downPoint = new PointF();
    /**
     * An x of -1 means no drag start has been recorded, so moves are ignored until a press lands
     * on a bubble.
     */
    private PointF lastPoint = new PointF(-1, -1);
    private PointF upPoint = new PointF();
    private boolean dragging = false;

    @Override
    public void setAnnotation(SvgElement annotation) {
        super.setAnnotation(annotation);
        // A newly set bubble counts as dragged until the next press sets the flag again by whether
        // that press lands on it.
        dragging = true;
    }

    /**
     * Touching the current bubble drags it; a tap elsewhere adds a new bubble.
     */
    @Override
    public TouchResult handleTouch(MotionEvent event) {
        result.handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updatePoint(downPoint, event);
                if (annotation != null && annotation.getBounds().contains(event.getX(), event.getY())) {
                    annotation.setLocked(true);
                    dragging = true;
                    result.needsRedraw = true;
                    updateResult();
                    updatePoint(lastPoint, event);
                } else {
                    dragging = false;
                    result.needsRedraw = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-finger gestures are skipped. Translation is by the change since the last
                // event: from (100,200) to (110,195) the bubble moves by (10,-5).
                if (dragging && event.getPointerCount() == 1 && lastPoint.x != -1) {
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    annotation.translate(dx, dy);
                    updatePoint(lastPoint, event);
                    result.needsRedraw = false;
                    updateResult();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing outside the current bubble ends its editing before a new bubble may be
                // requested below.
                if (annotation != null && !annotation.getBounds().contains(event.getX(), event.getY())) {
                    toolListener.finish();
                }
                if (hitTest(event) && !dragging) {
                    // The release point of a tap inside the page that did not start a drag is
                    // stored here.
                    upPoint.x = event.getX();
                    upPoint.y = event.getY();
                    selectionHandler.contains(event.getX(), event.getY());
                }
                // A new bubble is requested when none exists, or when the release is outside the
                // current one and no drag began on it.
                if (annotation == null || (!annotation.getBounds().contains(event.getX(), event.getY()) && !dragging)) {

                    BubbleTagData bubbleTagData = new BubbleTagData(true);
                    // With no text style set, a default is created and kept in the field: black
                    // font, no outline, size 50.
                    if (style == null) {
                        style = new TextTagData();
                        style.fontColor = Color.BLACK;
                        style.outlineColor = null;
                        style.fontSize = 50;
                    }
                    if (style != null) {
                        bubbleTagData.fontName = style.fontName;
                        // The alignment is always centered, whatever the style holds; every other
                        // text setting is copied from the style.
                        bubbleTagData.align = "center";
                        bubbleTagData.fontBold = style.fontBold;
                        bubbleTagData.fontItalic = style.fontItalic;
                        bubbleTagData.outlineColor = style.outlineColor;
                        bubbleTagData.outlineWidth = style.outlineWidth;
                        bubbleTagData.fontColor = style.fontColor;
                        bubbleTagData.fontSize = style.fontSize;
                    }
                    pageHolder.addElementAction(bubbleTagData);
                }
                if (annotation != null) {
                    result.needsRedraw = true;
                }
                break;
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        if (annotation != null) {
            annotation.render(canvas);
        }
    }

    @Override
    public boolean hasSelection() {
        return annotation != null;
    }

    //zoom
    @Override
    public boolean onResize(float x, float y, float z, float radius) {
        // Only the first argument is used, and it becomes the bubble size.
        annotation.setBubbleSize(x);
        return true;
    }

    @Override
    public boolean onScroll(int offset) {
        // The scroll amount is subtracted from the current offset, so scrolling 20 from an offset
        // of 100 gives 80.
        annotation.setOffset(annotation.getOffset() - offset);
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
