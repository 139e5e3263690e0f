package com.obvivex.tordara.plus.share;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even horizontal gaps, in pixels, between the items of a horizontal list.
 */
public class NSHorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public NSHorizontalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space / 2;
    }
}
