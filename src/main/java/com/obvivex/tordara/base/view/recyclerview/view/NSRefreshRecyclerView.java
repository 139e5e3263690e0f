package com.obvivex.tordara.base.view.recyclerview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnLoadMoreListener;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;

/**
 * List with pull-to-refresh and load-more, used with an NSLRecyclerViewAdapter. Pulling down at
 * the top opens the refresh header (onRefresh once let go past its height); scrolling to the end
 * shows the footer and asks for the next page (onLoadMore). refreshComplete ends both.
 */
public class NSRefreshRecyclerView extends RecyclerView {

    /** The header follows the finger at a third of its speed. */
    private static final float DRAG_RATE = 3f;

    private NSArrowRefreshHeader mRefreshHeader;
    private NSLoadingFooter mLoadMoreFooter;
    private NSLRecyclerViewAdapter mWrapAdapter;
    private NSOnRefreshListener mRefreshListener;
    private NSOnLoadMoreListener mLoadMoreListener;
    private View mEmptyView;

    /** Off until setNoPullDownRefresh(true). */
    private boolean mPullRefreshEnabled;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /** Set when the last page was shorter than a full page: no further load-more. */
    private boolean mNoMore;
    /** Spinner style codes of the original list; -1 is the system spinner, the only one drawn. */
    private int mRefreshProgressStyle = -1;
    private int mLoadingMoreProgressStyle = -1;
    private float mLastY = -1;
    /** Rows before the running load-more, to tell a short (last) page. */
    private int mItemsBeforeLoad;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public NSRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public NSRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        if (adapter instanceof NSLRecyclerViewAdapter) {
            mWrapAdapter = (NSLRecyclerViewAdapter) adapter;
            if (mPullRefreshEnabled) {
                mWrapAdapter.setRefreshHeader(getRefreshHeader());
            }
            if (mLoadMoreEnabled) {
                mWrapAdapter.setLoadMoreFooter(getLoadMoreFooter());
            }
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        updateEmptyView();
    }

    public void setRefreshHeader(NSArrowRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null && mPullRefreshEnabled) {
            mWrapAdapter.setRefreshHeader(refreshHeader);
        }
    }

    public void setLoadMoreFooter(NSLoadingFooter footer) {
        mLoadMoreFooter = footer;
        if (mWrapAdapter != null && mLoadMoreEnabled) {
            mWrapAdapter.setLoadMoreFooter(footer);
        }
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    /**
     * Despite its name, true turns pull-to-refresh on: the screens with a refresh listener pass
     * true, the plain lists false.
     */
    public void setNoPullDownRefresh(boolean pullDownRefresh) {
        mPullRefreshEnabled = pullDownRefresh;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? getRefreshHeader() : null);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setLoadMoreFooter(enabled ? getLoadMoreFooter() : null);
        }
    }

    public void setOnRefreshListener(NSOnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(NSOnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Shown instead of the list while the adapter has no rows of its own. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Ends the running refresh or load-more. pageSize is the size of a full page: a load-more
     * that brought fewer new rows means the end was reached, and the footer says so.
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            mNoMore = false;
            NSArrowRefreshHeader header = getRefreshHeader();
            header.setState(NSArrowRefreshHeader.STATE_NORMAL);
            header.setVisibleHeight(0);
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            mNoMore = mWrapAdapter != null && mWrapAdapter.getInnerItemCount() - mItemsBeforeLoad < pageSize;
        }
        getLoadMoreFooter().setState(mNoMore ? NSLoadingFooter.State.NoMore : NSLoadingFooter.State.Normal);
    }

    private NSArrowRefreshHeader getRefreshHeader() {
        if (mRefreshHeader == null) {
            mRefreshHeader = new NSArrowRefreshHeader(getContext());
        }
        return mRefreshHeader;
    }

    private NSLoadingFooter getLoadMoreFooter() {
        if (mLoadMoreFooter == null) {
            mLoadMoreFooter = new NSLoadingFooter(getContext());
        }
        return mLoadMoreFooter;
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        int rows = mWrapAdapter != null ? mWrapAdapter.getInnerItemCount()
                : (getAdapter() != null ? getAdapter().getItemCount() : 0);
        mEmptyView.setVisibility(rows == 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                if (canPull()) {
                    NSArrowRefreshHeader header = getRefreshHeader();
                    if (deltaY > 0 || header.getVisibleHeight() > 0) {
                        header.setVisibleHeight((int) (header.getVisibleHeight() + deltaY));
                        header.setState(header.getVisibleHeight() >= header.getRefreshHeight()
                                ? NSArrowRefreshHeader.STATE_RELEASE_TO_REFRESH : NSArrowRefreshHeader.STATE_NORMAL);
                        if (header.getVisibleHeight() > 0) {
                            return false;
                        }
                    }
                }
                break;
            default:
                mLastY = -1;
                if (canPull()) {
                    NSArrowRefreshHeader header = getRefreshHeader();
                    if (header.getVisibleHeight() >= header.getRefreshHeight()) {
                        startRefresh();
                    } else if (header.getVisibleHeight() > 0) {
                        header.setVisibleHeight(0);
                        header.setState(NSArrowRefreshHeader.STATE_NORMAL);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** At the top of the list (or with the header already open) and nothing running. */
    private boolean canPull() {
        if (!mPullRefreshEnabled || mWrapAdapter == null || mRefreshing || mLoadingMore) {
            return false;
        }
        return !canScrollVertically(-1) || getRefreshHeader().getVisibleHeight() > 0;
    }

    private void startRefresh() {
        mRefreshing = true;
        NSArrowRefreshHeader header = getRefreshHeader();
        header.setVisibleHeight(header.getRefreshHeight());
        header.setState(NSArrowRefreshHeader.STATE_REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !mLoadMoreEnabled || mLoadMoreListener == null
                || mRefreshing || mLoadingMore || mNoMore || mWrapAdapter == null) {
            return;
        }
        // Reached the end: the footer is the last row and can no longer scroll further.
        if (!canScrollVertically(1) && mWrapAdapter.getInnerItemCount() > 0) {
            mLoadingMore = true;
            mItemsBeforeLoad = mWrapAdapter.getInnerItemCount();
            getLoadMoreFooter().setState(NSLoadingFooter.State.Loading);
            mLoadMoreListener.onLoadMore();
        }
    }
}
