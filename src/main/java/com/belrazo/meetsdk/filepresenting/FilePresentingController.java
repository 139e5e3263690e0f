/*
 * Internal file presenting contract that extends the public FilePresentingProvider with dismiss
 * and presenting listener types, and lets FileShareFragment instances register and unregister as
 * share listeners.
 */
package com.belrazo.meetsdk.filepresenting;

import android.graphics.RectF;

import com.belrazo.meetsdk.FilePresentingProvider;
import com.belrazo.meetsdk.share.FileShareFragment;

public interface FilePresentingController extends FilePresentingProvider{
    interface FilePresentingDismissListener {
        void onDismissed();
    }
    /**
     * Presenting lifecycle and page callbacks; onPageRendered carries the binder UI model's
     * AnnotationTool, a different type from this package's AnnotationTool.
     */
    interface FilePresentingListener {
        void onPresentingStarted(FilePresentingProvider presentingProvider);
        void onPresentingResumed(FilePresentingProvider presentingProvider);
        void onPresentingPaused(FilePresentingProvider presentingProvider);
        /**
         * Unlike the other lifecycle callbacks, this one receives no provider.
         */
        void onPresentingStopped();
        void onViewportChanged(FilePresentingProvider presentingProvider, boolean viewportEnabled, RectF rect);
        void onPageRendered(FilePresentingProvider presentingProvider, RectF cropRect, com.belrazo.binder.ui.annotation.model.AnnotationTool renderState, boolean landscape);
        void onPageSelected(FilePresentingProvider presentingProvider, Object page);
        void onPageChanged(FilePresentingProvider presentingProvider, Object page);
    }

    void addShareListener(FileShareFragment fileShareFragment);

    void removeShareListener(FileShareFragment fileShareFragment);
}
