/*
 * GridView that reports the height of all its rows when measured, instead of a scrollable window.
 */
package com.obvivex.tordara.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NSAutoExpandGridView extends GridView {

    public NSAutoExpandGridView(Context context) {
        super(context);
    }

    public NSAutoExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSAutoExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the grid grow to fit every row. The shift by two keeps
        // the size inside the bits MeasureSpec leaves for it, because the top two bits hold the
        // mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
