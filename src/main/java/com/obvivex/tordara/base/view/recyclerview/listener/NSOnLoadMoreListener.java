package com.obvivex.tordara.base.view.recyclerview.listener;

/**
 * The list was scrolled to its end: load the next page, then call refreshComplete.
 */
public interface NSOnLoadMoreListener {
    void onLoadMore();
}
