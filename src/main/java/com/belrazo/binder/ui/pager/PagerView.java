/*
 * Screen side of the pager: progress on and off, full list replacement, generic add, update and
 * remove of item lists, refresh, and jumping to one page.
 */
package com.belrazo.binder.ui.pager;

import com.belrazo.binder.sync.entity.PageItem;

import java.util.List;

public interface PagerView {
    <T> void updateItems(List<T> pages);

    <T> void addItems(List<T> pages);

    <T> void removeItems(List<T> pages);

    void setListItems(List<PageItem> pages);

    void refresh();

    void showProgress();

    void endLoading();

    void showPage(PageItem page);

    interface ViewListener {
        void onDone();

        void onFailed(int code);
    }
}
