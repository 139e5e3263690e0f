package com.obvivex.tordara.base.view.bottombar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

/**
 * One tab of the main screen's bottom bar: module icon (normal or selected) and name, with an
 * unread count badge or an unread dot.
 */
public class NSBottomBarTab extends LinearLayout {

    private final int iconRes;
    private final int selectedIconRes;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView countView;
    private final android.view.View markView;
    /** Module type code (e.g. "message", "moments"), used to find the tab of a module. */
    private String type;

    public NSBottomBarTab(Context context, int iconRes, int selectedIconRes, String title) {
        super(context);
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setImageResource(iconRes);
        int iconSize = dp(24);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        countView = new TextView(context);
        countView.setTextColor(0xFFFFFFFF);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countView.setGravity(Gravity.CENTER);
        countView.setMinWidth(dp(16));
        countView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(getResources().getColor(R.color.ns_sdk_warning_color));
        badge.setCornerRadius(dp(8));
        countView.setBackground(badge);
        countView.setVisibility(GONE);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.RIGHT);
        iconFrame.addView(countView, countParams);

        markView = new android.view.View(context);
        markView.setBackgroundResource(R.drawable.ns_sdk_unread_point);
        markView.setVisibility(GONE);
        iconFrame.addView(markView, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT));

        addView(iconFrame, new LayoutParams(dp(40), dp(28)));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setSingleLine(true);
        addView(titleView);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setImageResource(selected && selectedIconRes > 0 ? selectedIconRes : iconRes);
        titleView.setTextColor(getResources().getColor(selected ? R.color.ns_sdk_blue_color : R.color.ns_sdk_gray_text_color));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Unread count on the icon; 0 hides it, more than 99 shows "99+". */
    public void setUnreadCount(int count) {
        if (count <= 0) {
            countView.setVisibility(GONE);
        } else {
            countView.setText(count > 99 ? "99+" : String.valueOf(count));
            countView.setVisibility(VISIBLE);
        }
    }

    /** Red dot for "something new" without a count. */
    public void setUnreadMark(boolean hasNew) {
        markView.setVisibility(hasNew ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
