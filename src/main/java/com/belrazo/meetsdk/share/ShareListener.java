/*
 * Callbacks that a host receives from FileShareFragment about annotations, page objects, page
 * changes, progress and view state. Methods with default empty bodies may be left unimplemented.
 */
package com.belrazo.meetsdk.share;

import android.graphics.RectF;

import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;

public interface ShareListener {
    void onAnnotationSelected(RectF anchorRect, AnnotationTool object,
                              boolean isNew);

    /**
     * Typed as Object, although FileShareFragment passes the SvgElement it received.
     */
    void onObjectRemoved(Object object);

    void onObjectChanged(Object object);

    void onRectVisibilityChanged(boolean isVisible,RectF rect);

    void onViewStarted();

    void onViewStopped();

    void onPageSwitched();

    void onScrollEnabledChanged(boolean enabled);

    void onToolbarVisibilityChanged(boolean visible);

    default void onPageProgress(String progress, long page, long total) {
    }

    void onPageChanged(Page page);

    default void onPageTitleChanged(String title) {
    }

    /**
     * The presenter's laser pointer moved on, or left, the given page.
     */
    default void onLaserPointerMoved(String pageId, long x, long y) {
    }

    default void onLaserPointerCleared(String pageId) {
    }
}
