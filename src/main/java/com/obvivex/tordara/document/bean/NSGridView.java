/*
 * Grid view that measures its height as if unbounded, so it lays out every row instead of
 * scrolling internally.
 */
package com.obvivex.tordara.document.bean;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class NSGridView extends GridView {
    public NSGridView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NSGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NSGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让高度按全部内容展开，可嵌套在滚动视图中
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE / 4 (536870911) fits inside the 30-bit size field of a MeasureSpec, so
        // the AT_MOST mode bits are not overwritten and GridView sizes itself to the full content
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
