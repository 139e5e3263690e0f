package com.belrazo.binder.ui.annotation.pageview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.privivik.path.SvgElement;

import java.util.Date;

/**
 * An annotatable page view, as a page fragment shows it.
 */
public interface AnnotationPageView {

    /**
     * What a page view reports to its host: loading and progress, editing and zooming, and the
     * annotations the user selects, changes or removes.
     */
    interface Listener {
        void onAnnotationSelected(RectF anchorRect, AnnotationTool tool, boolean isNew);

        void onStrokeChanged(Integer annotationTypeId, float strokeWidth);

        void onPageSwitched();

        void onScrollEnabledChanged(boolean scrollEnabled);

        void onToolbarVisibilityChanged(boolean visible);

        void onViewStarted();

        void onViewStopped();

        void onShowStateChanged(boolean show);

        String getSignaturePath();

        String getDefaultText();

        void onEditStarted();

        void onEditEnded();

        void onZoomStarted();

        void onZoomEnded();

        void onPageLoaded();

        void onPageReleased();

        String formatDate(Date time);

        void onAnnotationUpdated(AnnotationTool tool);

        void onPointMoved(PointF point, float x, float y);

        void onObjectChanged(SvgElement object);

        boolean isPageLocked(String pageId);

        void onObjectRemoved(SvgElement object);

        void onStampAdded(String text, float x, float y, Integer stampId, float scaleRatio,
                          Integer colorId, float opacity, Typeface ttf);

        void onRectVisibilityChanged(boolean isVisible, RectF rect);

        void onPageProgress(String progress, long page, long total);

        void onPageTitleChanged(String title);
    }
}
