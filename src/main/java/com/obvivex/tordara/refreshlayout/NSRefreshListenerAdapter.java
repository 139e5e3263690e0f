package com.obvivex.tordara.refreshlayout;

/**
 * Callbacks of {@link NSTwinklingRefreshLayout}; every method does nothing here, so callers
 * override only the ones they need.
 */
public abstract class NSRefreshListenerAdapter {

    /** The list is being pulled down; fraction is the pull against the header's height. */
    public void onPullingDown(NSTwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** The user pulled the list down far enough and let go: reload, then call finishRefreshing. */
    public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
    }

    /** The user pulled the end of the list up far enough: load the next page, then finishLoadmore. */
    public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
    }

    /** A pull-up was let go before it reached the load-more distance. */
    public void onLoadmoreCanceled() {
    }
}
