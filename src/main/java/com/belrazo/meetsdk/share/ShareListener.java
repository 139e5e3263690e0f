package com.belrazo.meetsdk.share;

import android.graphics.RectF;

import com.belrazo.binder.core.entity.Page;
import com.belrazo.binder.ui.annotation.model.AnnotationShape;

/**
 * Callbacks that a file share fragment forwards from its page views to the host.
 */
public interface ShareListener {
    void onAnnotationSelected(RectF anchorRect, AnnotationShape object,
                              boolean isNew);

    void onObjectRemoved(Object object);

    void onObjectChanged(Object object);

    void onRectVisibilityChanged(boolean isVisible,RectF rect);

    void onViewStarted();

    void onViewStopped();

    void onPageSwitched();

    void onScrollEnabledChanged(boolean enabled);

    void onToolbarVisibilityChanged(boolean visible);

    void onPageProgress(String progress, long page, long total);

    void onPageChanged(Page page);

    void onPageTitleChanged(String title);
}
