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
}
