package com.belrazo.binder.element;

import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;

import java.util.List;

/**
 * Groups callback types for board data; it declares no methods of its own.
 */
public interface BoardDataListener extends AsyncResult {
    /**
     * Each list callback carries the items affected by that one change, not the whole board.
     */
    interface BoardEventCallback {
        /**
         * Called to reset all local data.
         */
        void onReset();

        /**
         * Callback for board loaded.
         */
        void onBoardLoaded(Binder board);

        /**
         * Callback for pages resource loaded.
         */
        void onPagesLoaded(List<FileItem> pages);

        /**
         * Callback for pages resource updated.
         */
        void onPagesUpdated(List<FileItem> pages);

        /**
         * Callback for pages resource removed.
         */
        void onPagesRemoved(List<FileItem> pages);

        /**
         * Callback for page annotations created.
         */
        void onAnnotationsAdded(List<Page> annotations);

        /**
         * Callback for page annotations updated.
         */
        void onAnnotationsUpdated(List<Page> annotations);

        /**
         * Callback for page annotations removed.
         */
        void onAnnotationsRemoved(List<Page> annotations);
    }
}
