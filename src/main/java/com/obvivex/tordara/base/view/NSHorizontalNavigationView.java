package com.obvivex.tordara.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

import java.util.List;

/**
 * Breadcrumb bar of a folder path ("Root > A > B"): every level but the last can be tapped to go
 * back to it; the bar scrolls to show the deepest level.
 */
public class NSHorizontalNavigationView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;

    public NSHorizontalNavigationView(Context context) {
        this(context, null);
    }

    public NSHorizontalNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void initData(List<String> names) {
        container.removeAllViews();
        if (names == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            boolean last = i == names.size() - 1;
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(getResources().getColor(last ? R.color.ns_sdk_normal_color : R.color.ns_sdk_blue_color));
            if (!last) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            container.addView(item);
            if (!last) {
                TextView separator = new TextView(getContext());
                separator.setText(">");
                separator.setTextColor(getResources().getColor(R.color.ns_sdk_gray_text_color));
                container.addView(separator);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
