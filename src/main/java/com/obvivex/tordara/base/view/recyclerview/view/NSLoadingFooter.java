package com.obvivex.tordara.base.view.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

/**
 * Load-more footer of NSRefreshRecyclerView: a spinner with "Loading…" while the next page is
 * fetched, "No more data" after a short page, and nothing otherwise.
 */
public class NSLoadingFooter extends RelativeLayout {

    public enum State {
        Normal, Loading, NoMore
    }

    private final ProgressBar progressBar;
    private final TextView statusText;
    private State state = State.Normal;

    public NSLoadingFooter(Context context) {
        this(context, null);
    }

    public NSLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        row.addView(progressBar, progressParams);
        statusText = new TextView(context);
        statusText.setTextColor(getResources().getColor(R.color.ns_sdk_gray_text_color));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(statusText);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                statusText.setText(R.string.ns_sdk_loading);
                break;
            case NoMore:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                statusText.setText(R.string.ns_sdk_no_more);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
