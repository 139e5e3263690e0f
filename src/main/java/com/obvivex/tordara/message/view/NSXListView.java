package com.obvivex.tordara.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * The chat message list. Pulling down at the top loads older messages: the list keeps a header
 * row (its first row) with a spinner, and a pull past the threshold calls onRefresh until
 * onRefreshComplete.
 */
public class NSXListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_THRESHOLD_DP = 60;

    private final LinearLayout header;
    private final ProgressBar spinner;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private float downY = -1;

    public NSXListView(Context context) {
        this(context, null);
    }

    public NSXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        header.addView(spinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            spinner.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Ends a refresh started by a pull.
     */
    public void onRefreshComplete() {
        refreshing = false;
        spinner.setVisibility(View.GONE);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
                downY = -1;
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                if (pullRefreshEnable && !refreshing && atTop() && pulled > threshold && listener != null) {
                    refreshing = true;
                    spinner.setVisibility(View.VISIBLE);
                    listener.onRefresh();
                } else if (pullLoadEnable && listener != null && getLastVisiblePosition() == getCount() - 1 && pulled < -threshold) {
                    listener.onLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
