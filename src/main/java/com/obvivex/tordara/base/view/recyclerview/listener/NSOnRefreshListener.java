package com.obvivex.tordara.base.view.recyclerview.listener;

/**
 * The list was pulled down to refresh: reload, then call refreshComplete.
 */
public interface NSOnRefreshListener {
    void onRefresh();
}
