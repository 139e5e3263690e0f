package com.belrazo.binder.element;

import com.belrazo.binder.element.BoardDataListener.BoardEventCallback;
import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.PageItem;

import java.util.List;

/**
 * Subscribes to the file and page list of a binder and pushes later changes to the handler.
 */
public interface PageSubscription extends AsyncResult {
    /**
     * Call this before subscribePages. The subscriber reads the binder's object id when it builds
     * requests and items.
     */
    void setEventHandler(Binder2 binder, BoardEventCallback handler);

    /**
     * A new subscription replaces any earlier one.
     */
    void subscribePages(Binder itemBinder, Callback2<List<PageItem>> callback);

    void unsubscribe();
}
