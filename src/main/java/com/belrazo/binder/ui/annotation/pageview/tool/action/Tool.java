/*
 * Defines the contract between the page view and the active tool. The page injects bounds, style,
 * viewport, page control and listeners, routes touches through handleTouch, and paints through
 * draw. The boolean gesture methods return whether the tool acted. getAnnotation, reset and finish
 * expose and clear the element being edited.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.privivik.path.SvgElement;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoLayer;
import com.belrazo.binder.ui.annotation.pageview.style.Stylable;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.AnnotationCallback;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.EditListener;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.SelectionHandler;

public interface Tool extends Stylable {

    TouchResult handleTouch(MotionEvent event);

    void draw(Canvas canvas);

    void setBounds(RectF bounds);

    void setAnnotation(SvgElement annotation);

    void setStyle(TextTagData style);

    public void setViewport(UndoLayer viewport);

    public void setPageHolder(PageControl pageViewControl);

    void setToolListener(EditListener toolListener);

    void setPageCallback(AnnotationCallback pageCallback);

    void setSelectionHandler(SelectionHandler handler);

    boolean hasSelection();

    boolean onDrag(float xStep, float yStep);

    /**
     * Callers get different meanings for the four values: the image tools use only the fourth
     * value as the zoom radius, and the bubble tool uses only the first as its size.
     */
    boolean onResize(float left, float top, float right, float bottom);

    boolean onScroll(int offset);

    boolean isSelectable();

    boolean contains2(float x, float y);

    void reset();

    SvgElement getAnnotation();

    void finish();

    boolean isEditing();
}
