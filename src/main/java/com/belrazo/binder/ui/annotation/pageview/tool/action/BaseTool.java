/*
 * Holds the state and defaults shared by drawing tools: the current style values, the element
 * being edited, the page bounds, and the collaborators the page injects through setters.
 * Subclasses build elements in handleTouch and style them with applyStyle. They report changes
 * through the one TouchResult that updateResult fills with the dirty area. The gesture and
 * selection queries default to false.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.privivik.path.AudioBubble;
import com.privivik.path.SvgElement;
import com.privivik.path.TextShape;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoLayer;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.AnnotationCallback;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.EditListener;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.SelectionHandler;

public abstract class BaseTool<T extends SvgElement> implements Tool {
    /**
     * When set, its bounds are merged into every dirty area that updateResult reports.
     */
    protected SvgElement otherAnnotation;

    protected Integer strokeColor = Color.BLUE;

    protected Integer fillColor = null;
    protected float strokeWidth = 3;
    protected float fontSize;
    protected TextTagData style;

    protected T annotation;

    protected RectF bounds;
    protected UndoLayer viewport;

    /**
     * One instance is reused for every event, so each handleTouch must reset the flags it relies
     * on; any flag left unreset carries over from the previous event.
     */
    protected TouchResult result = new TouchResult();

    protected EditListener toolListener;

    protected SelectionHandler selectionHandler;
    protected PageControl pageHolder;
    protected boolean ready = true;

    protected AnnotationCallback pageCallback;

    protected int pointerId = -1;

    @Override
    public void setAnnotation(SvgElement annotation) {
        // The path is rebuilt first. If another element was being edited, the listener's finish
        // runs before it is replaced. The cast to T is unchecked, so a wrong element type fails
        // only where it is later used as T.
        annotation.updatePath();

        if (this.annotation != null && toolListener != null) {
            toolListener.finish();
        }
        this.annotation = (T) annotation;
    }

    protected boolean hitTest(MotionEvent evt) {
        // setBounds must be called before the first touch.
        return bounds.contains(evt.getX(), evt.getY());
    }

    @Override
    public void setStrokeColor(Integer color) {
        this.strokeColor = color;
    }

    @Override
    public void setStrokeWidth(float size) {
        strokeWidth = size;
    }

    @Override
    public void setFillColor(Integer color) {
        fillColor = color;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setToolListener(EditListener toolListener) {
        this.toolListener = toolListener;
    }

    public void setSelectionHandler(SelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    @Override
    public void setPageCallback(AnnotationCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void setPageHolder(PageControl page) {
        this.pageHolder = page;
    }

    @Override
    public void reset() {
        this.annotation = null;
    }


    public SvgElement getAnnotation() {
        return annotation;
    }

    public void finish() {
        // Clears the element being edited and marks the tool ready again.
        annotation = null;
        ready = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (annotation != null) {
            // The path is rebuilt on each draw so that changes made since the last frame appear.
            annotation.updatePath();
            annotation.draw(canvas);
        }
    }


    protected void updateResult() {
        // This marks the event as handled and dismissed. The dirty area is the element's rounded
        // bounds, joined with otherAnnotation's bounds. With no element, dirtyRect keeps its
        // previous value.
        T shape = annotation;
        result.dismissed = true;
        result.handled = true;
        if (shape != null) {
            result.dirtyRect = shape.getRoundedBounds();
            if (otherAnnotation != null) {
                result.dirtyRect.union(otherAnnotation.getRoundedBounds());
            }
        }
    }

    protected void applyStyle(SvgElement stroke) {
        // The single fontSize value becomes the font size for text shapes and the bubble size for
        // audio bubbles.
        stroke.setStroke(strokeColor);
        stroke.setStrokeWidth(strokeWidth);
        stroke.setFill(fillColor);
        if (stroke instanceof TextShape) {
            TextShape textShape = ((TextShape) stroke);
            textShape.setFontSize(fontSize);
        }

        if (stroke instanceof AudioBubble) {
            AudioBubble audioBubble = ((AudioBubble) stroke);
            audioBubble.setBubbleSize(fontSize);
        }
    }

    protected void updatePoint(PointF point, MotionEvent e) {
        point.x = e.getX();
        point.y = e.getY();
    }

    public void setStyle(TextTagData style) {
        this.style = style;
    }

    @Override
    public void setViewport(UndoLayer annotationView) {
        this.viewport = annotationView;
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public boolean onDrag(float offsetX, float offsetY) {
        return false;
    }


    @Override
    public boolean onResize(float x, float y, float z, float radius) {
        return false;
    }

    @Override
    public boolean onScroll(int offset) {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean contains2(float x, float y) {
        return false;
    }

    @Override
    public boolean isEditing() {
        return false;
    }
}
