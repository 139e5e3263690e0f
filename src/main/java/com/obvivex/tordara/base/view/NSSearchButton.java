package com.obvivex.tordara.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

/**
 * A search bar at the top of a list that only looks like a field: tapping it opens the search
 * page (the caller's click listener).
 */
public class NSSearchButton extends LinearLayout {

    private final TextView tipView;

    public NSSearchButton(Context context) {
        this(context, null);
    }

    public NSSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.ns_sdk_search_bg);
        setClickable(true);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ns_sdk_ic_search);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = iconSize / 2;
        addView(icon, iconParams);
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setTextColor(getResources().getColor(R.color.ns_sdk_gray_text_color));
        tipView.setText(R.string.ns_sdk_search);
        addView(tipView);
    }

    public void setTipString(String tip) {
        tipView.setText(tip);
    }
}
