package com.obvivex.tordara.base.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view instead of itself while its adapter has no rows beyond
 * a given number of fixed ones (headers).
 */
public class NSEmptyRecyclerView extends RecyclerView {

    private View mEmptyView;
    private int mFixedCount;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public NSEmptyRecyclerView(Context context) {
        super(context);
    }

    public NSEmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSEmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    /**
     * @param fixedCount rows that are not data (e.g. headers); with no more rows than this the
     *                   list counts as empty
     */
    public void setEmptyView(View emptyView, int fixedCount) {
        mEmptyView = emptyView;
        mFixedCount = fixedCount;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (mEmptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() <= mFixedCount;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
