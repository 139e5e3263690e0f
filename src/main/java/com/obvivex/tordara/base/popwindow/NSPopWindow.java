package com.obvivex.tordara.base.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's action sheet and popup dialog. PopUp style slides a list of item buttons (with an
 * optional title, message and extra views) up from the bottom of the screen; Alert style (the
 * default) shows the given view in the middle of the screen.
 */
public class NSPopWindow extends android.app.Dialog {

    public enum PopWindowStyle {
        PopUp, Alert
    }

    private NSPopWindow(Context context) {
        super(context, R.style.ns_custom_dialog);
    }

    public static class Builder {
        private final Context context;
        private PopWindowStyle style = PopWindowStyle.Alert;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private boolean cancelable = true;
        private final List<View> contentViews = new ArrayList<>();
        private final List<NSPopItemAction> actions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(PopWindowStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getString(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Replaces the whole content of the window with this view. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Adds a view above the item buttons of a PopUp window. */
        public Builder addContentView(View view) {
            contentViews.add(view);
            return this;
        }

        public Builder addItemAction(NSPopItemAction action) {
            actions.add(action);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NSPopWindow create() {
            final NSPopWindow window = new NSPopWindow(context);
            window.setCancelable(cancelable);
            window.setCanceledOnTouchOutside(cancelable);
            View content = view != null ? view : buildSheet(window);
            window.setContentView(content);
            Window w = window.getWindow();
            if (w != null) {
                if (style == PopWindowStyle.PopUp) {
                    w.setGravity(Gravity.BOTTOM);
                    w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    w.setWindowAnimations(R.style.ns_sdk_popup_anim);
                } else {
                    w.setGravity(Gravity.CENTER);
                    w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
            }
            return window;
        }

        private View buildSheet(final NSPopWindow window) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int margin = dp(8);
            root.setPadding(margin, margin, margin, margin);

            LinearLayout group = newGroup();
            if (!TextUtils.isEmpty(title)) {
                group.addView(newText(title, 14, context.getResources().getColor(R.color.ns_sdk_gray_text_color), false));
            }
            if (!TextUtils.isEmpty(message)) {
                group.addView(newText(message, 13, context.getResources().getColor(R.color.ns_sdk_gray_text_color), false));
            }
            for (View extra : contentViews) {
                if (extra.getParent() instanceof ViewGroup) {
                    ((ViewGroup) extra.getParent()).removeView(extra);
                }
                group.addView(extra);
            }
            List<NSPopItemAction> cancels = new ArrayList<>();
            for (NSPopItemAction action : actions) {
                if (action.getStyle() == NSPopItemAction.PopItemStyle.Cancel) {
                    cancels.add(action);
                } else {
                    group.addView(newItem(window, action));
                }
            }
            if (group.getChildCount() > 0) {
                root.addView(group);
            }
            // Cancel items form their own block under the others, as in a system action sheet.
            for (NSPopItemAction action : cancels) {
                LinearLayout cancelGroup = newGroup();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = margin;
                cancelGroup.addView(newItem(window, action));
                root.addView(cancelGroup, params);
            }
            return root;
        }

        private LinearLayout newGroup() {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            group.setBackgroundResource(R.drawable.ns_sdk_white_round_shape_bg);
            return group;
        }

        private TextView newItem(final NSPopWindow window, final NSPopItemAction action) {
            int color;
            switch (action.getStyle()) {
                case Warning:
                    color = context.getResources().getColor(R.color.ns_sdk_warning_color);
                    break;
                case Cancel:
                    color = context.getResources().getColor(R.color.ns_sdk_blue_color);
                    break;
                default:
                    color = context.getResources().getColor(R.color.ns_sdk_normal_color);
                    break;
            }
            TextView item = newText(action.getText(), 17, color, action.getStyle() == NSPopItemAction.PopItemStyle.Cancel);
            item.setBackgroundResource(R.drawable.ns_sdk_list_item_onclick);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.isNoExitAnim() && window.getWindow() != null) {
                        window.getWindow().setWindowAnimations(0);
                    }
                    window.dismiss();
                    if (action.getOnClickListener() != null) {
                        action.getOnClickListener().onClick();
                    }
                }
            });
            return item;
        }

        private TextView newText(CharSequence text, int sp, int color, boolean bold) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setMinHeight(dp(52));
            textView.setPadding(dp(12), dp(8), dp(12), dp(8));
            textView.getPaint().setFakeBoldText(bold);
            textView.setBackgroundColor(Color.TRANSPARENT);
            return textView;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
