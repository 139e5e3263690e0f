package com.obvivex.tordara.base.view.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

/**
 * Pull-to-refresh header of NSRefreshRecyclerView: its height follows the pull; the text says
 * whether letting go will refresh, and a spinner runs while refreshing.
 */
public class NSArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;

    private final TextView statusText;
    private final ProgressBar progressBar;
    /** Height at which letting go starts a refresh. */
    private final int measuredHeight;
    private int state = STATE_NORMAL;

    public NSArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public NSArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        measuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        addView(progressBar, progressParams);
        statusText = new TextView(context);
        statusText.setTextColor(getResources().getColor(R.color.ns_sdk_gray_text_color));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(statusText);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public int getRefreshHeight() {
        return measuredHeight;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText(R.string.ns_sdk_refresh_release);
                break;
            case STATE_REFRESHING:
                statusText.setText(R.string.ns_sdk_refresh_refreshing);
                break;
            default:
                statusText.setText(R.string.ns_sdk_refresh_pull);
                break;
        }
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params == null ? 0 : Math.max(0, params.height);
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }
}
