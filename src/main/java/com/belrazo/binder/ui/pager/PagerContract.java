/*
 * Presenter lifecycle for the pager screen: initialize, attach a view, load pages, then detach and
 * clean up.
 */
package com.belrazo.binder.ui.pager;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.sync.entity.PageItem;

import java.util.List;

public interface PagerContract {
    void initialize(PagerArgs value);

    void cleanup();

    void attachView(PagerView view);

    void detachView();

    void loadPages(AsyncResult.Callback2<List<PageItem>> callback);
}
