package com.obvivex.tordara.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

import java.util.List;

/**
 * Drop-down list under a title bar for switching between a few choices (whose calendar is shown,
 * which folder is browsed). The checked row is drawn in the accent colour; the listener decides
 * what a tap does and closes the menu.
 */
public class NSPopMenu extends PopupWindow {

    private final ListView listView;
    private int checkedPosition;

    public NSPopMenu(final Context context, int screenWidth, int screenHeight,
                     final AdapterView.OnItemClickListener listener, List<String> items, int checkedPosition) {
        super(context);
        this.checkedPosition = checkedPosition;
        listView = new ListView(context);
        listView.setBackgroundColor(context.getResources().getColor(R.color.ns_sdk_white));
        listView.setDivider(context.getResources().getDrawable(R.drawable.ns_sdk_divider));
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setTextColor(context.getResources().getColor(position == NSPopMenu.this.checkedPosition
                        ? R.color.ns_sdk_blue_color : R.color.ns_sdk_normal_color));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NSPopMenu.this.checkedPosition = position;
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        setWidth(screenWidth);
        // At most half the screen tall; a longer list scrolls.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        if (items != null && items.size() * rowHeight > screenHeight / 2) {
            setHeight(screenHeight / 2);
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Opens the list right below the anchor (e.g. the title bar's bottom line). */
    public void show(View anchor) {
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        showAsDropDown(anchor);
    }
}
