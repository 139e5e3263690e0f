package com.obvivex.tordara.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.tordara.base.view.bean.NSMenuItem;
import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu under a title bar button (the "+" menus): rows of icon and text on a dark
 * card. A tap on a row closes the menu and runs the row's listener.
 */
public class NSChoicePopupWindow extends PopupWindow {

    private NSChoicePopupWindow(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a touch outside (or back) to close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public static class Builder {

        public interface OnItemClickListener {
            void onItemClick(View v);
        }

        private static final int MENU_COLOR = 0xE6333333;

        private final Context context;
        private final List<NSMenuItem> items = new ArrayList<>();
        /** Rows that get a divider line above them. */
        private final List<NSMenuItem> dividedItems = new ArrayList<>();
        private final List<Drawable> rowBackgrounds = new ArrayList<>();
        private boolean showCancel = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItemData(List<NSMenuItem> data, Activity activity) {
            if (data != null) {
                for (NSMenuItem item : data) {
                    addItem(item, null, false);
                }
            }
            return this;
        }

        public Builder addItemNormal(String text, int textColor, Drawable background, int heightDp, Drawable icon,
                                     boolean unreadTip, OnItemClickListener listener) {
            addItem(newItem(text, textColor, heightDp, icon, unreadTip, listener), background, false);
            return this;
        }

        public Builder addItemWithDivLine(String text, int textColor, Drawable background, int heightDp, Drawable icon,
                                          boolean unreadTip, OnItemClickListener listener) {
            addItem(newItem(text, textColor, heightDp, icon, unreadTip, listener), background, true);
            return this;
        }

        /** With a cancel row (the default) the menu ends with a "Cancel" row that only closes it. */
        public Builder showCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        /**
         * Builds the menu; cornerRadiusDp rounds the corners of its card.
         */
        public NSChoicePopupWindow create(int cornerRadiusDp) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable card = new GradientDrawable();
            card.setColor(MENU_COLOR);
            card.setCornerRadius(dp(cornerRadiusDp));
            root.setBackground(card);
            final NSChoicePopupWindow window = new NSChoicePopupWindow(root);

            List<NSMenuItem> rows = new ArrayList<>(items);
            if (showCancel) {
                rows.add(newItem(context.getString(R.string.ns_sdk_str_cancel), 0xFFFFFFFF, 42, null, false, null));
            }
            for (int i = 0; i < rows.size(); i++) {
                final NSMenuItem item = rows.get(i);
                if (dividedItems.contains(item) || (showCancel && i == rows.size() - 1 && i > 0)) {
                    View line = new View(context);
                    line.setBackgroundColor(0x33FFFFFF);
                    root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                View row = newRow(item, i < rowBackgrounds.size() ? rowBackgrounds.get(i) : null);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        if (item.getListener() != null) {
                            item.getListener().onItemClick(v);
                        }
                    }
                });
                root.addView(row);
            }
            return window;
        }

        private void addItem(NSMenuItem item, Drawable background, boolean divided) {
            items.add(item);
            rowBackgrounds.add(background);
            if (divided) {
                dividedItems.add(item);
            }
        }

        private NSMenuItem newItem(String text, int textColor, int heightDp, Drawable icon, boolean unreadTip,
                                   OnItemClickListener listener) {
            NSMenuItem item = new NSMenuItem();
            item.setText(text);
            item.setTxtColor(textColor);
            item.setHeight(heightDp);
            item.setLeftImgRes(icon);
            item.setUnReadtip(unreadTip);
            item.setListener(listener);
            return item;
        }

        private View newRow(NSMenuItem item, Drawable background) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(20), 0);
            row.setMinimumHeight(dp(item.getHeight() > 0 ? item.getHeight() : 42));
            row.setMinimumWidth(dp(140));
            if (background != null) {
                row.setBackground(background);
            }
            if (item.getLeftImgRes() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getLeftImgRes());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(20), dp(20));
                params.rightMargin = dp(12);
                row.addView(icon, params);
            }
            TextView text = new TextView(context);
            text.setText(item.getText());
            text.setTextColor(item.getTxtColor());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(text);
            if (item.isUnReadtip()) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.ns_sdk_unread_point);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
                params.leftMargin = dp(6);
                row.addView(dot, params);
            }
            return row;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
