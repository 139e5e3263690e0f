package com.belrazo.binder.ui.annotation.pageview.tool.listener;

import android.graphics.RectF;

import com.privivik.path.SvgElement;

/**
 * Selection state a tool can query and move; contains reports whether a point falls inside the
 * current selection.
 */
public interface SelectionHandler {

    void setBounds(RectF bounds);

    void setAnnotation(SvgElement annotation);

    boolean contains(float x, float y);

    void moveBy(float dx, float dy);

    void setText(String text);

    boolean isEmpty();

    /**
     * Selects the element at (x, y); returns whether one was found.
     */
    boolean selectAt(float x, float y);

    /**
     * Selects the elements inside rect; returns whether any were found.
     */
    boolean selectInRect(RectF rect);

    /**
     * The bounds of the selected elements, or null when nothing is selected.
     */
    RectF getSelectedBounds();
}
