/*
 * Callbacks for attaching an item view, a loaded page entity, and the page being shown or hidden.
 */
package com.belrazo.binder.ui.page;

import com.belrazo.binder.sync.entity.Page;

public interface PageListener<T> {
    void attachView(T item);

    void onEntityLoaded(Page entity);

    void onPageShown();

    void onPageHidden();
}
