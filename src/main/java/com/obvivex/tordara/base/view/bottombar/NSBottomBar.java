package com.obvivex.tordara.base.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main screen: equal-width module tabs, one selected. A tap on another tab
 * reports the tab left (onTabUnselected) and then the new one (onTabSelected); a tap on the
 * selected tab is a reselect.
 */
public class NSBottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<NSBottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition;

    public NSBottomBar(Context context) {
        this(context, null);
    }

    public NSBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.ns_sdk_white));
    }

    public NSBottomBar addItem(final NSBottomBarTab tab) {
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tab.setSelected(position == currentPosition);
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects a tab as a tap would (after the current layout pass). */
    public void setCurrentItem(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < tabs.size()) {
                    onTabClick(position);
                }
            }
        });
    }

    private void onTabClick(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int prePosition = currentPosition;
        if (listener != null) {
            listener.onTabUnselected(prePosition);
        }
        tabs.get(prePosition).setSelected(false);
        tabs.get(position).setSelected(true);
        currentPosition = position;
        if (listener != null) {
            listener.onTabSelected(position, prePosition);
        }
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public NSBottomBarTab getItem(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public List<NSBottomBarTab> getBottomBarTab() {
        return tabs;
    }
}
