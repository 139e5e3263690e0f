/*
 * Draws a trail of department names in one row and turns a tap on an earlier entry into a number
 * of levels to go back. bindView clears the container, then adds one clickable inflated TextView
 * per name, each tagged with its index, except the last name, which becomes a plain 14sp TextView
 * with no listener. onClick turns the tag into a distance from the end and hands it to the
 * subclass's onBreadcrumbsClicked.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSBreadcrumbsData;

import java.util.ArrayList;

public abstract class NSBreadcrumbsHolder extends NSBaseViewHolder implements View.OnClickListener {

    protected NSBreadcrumbsData breadcrumbsData;

    protected ViewGroup containerLayout = itemView.findViewById(R.id.container);

    public NSBreadcrumbsHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_breadcrumbs, adapter);
    }

    @Override
    public void onClick(View v) {
        if (breadcrumbsData == null || breadcrumbsData.getDepartments() == null) {
            return;
        }
        // The cast relies on the Integer tag set in bindView; only the inflated entries have this
        // holder as their listener.
        int index = (int) v.getTag();
        // Counts how far the tapped name is from the last one: with names A, B, C, tapping A
        // (index 0) gives 3 - 1 - 0 = 2, and tapping B gives 1.
        int index_level = breadcrumbsData.getDepartments().size() - 1 - index;
        // Tagged entries stop at index size - 2, so their level is at least 1; a zero, meaning the
        // current level, is never passed on.
        if (index_level > 0) {
            onBreadcrumbsClicked(index_level);
        }
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        // Holders are reused, so the previous row's entries must be removed first or the trails
        // would pile up.
        containerLayout.removeAllViews();
        breadcrumbsData = (NSBreadcrumbsData) data;
        ArrayList<String> deps = breadcrumbsData.getDepartments();
        if (deps != null && deps.size() > 0) {
            // A single name is shown as plain text with nothing to tap.
            if (deps.size() == 1) {
                containerLayout.addView(createNormalTextView(deps.get(0)));
            } else {
                for (int i = 0; i < deps.size() - 1; i++) {
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ns_contact_item_breadcrumbs_element, containerLayout, false);
                    textView.setText(deps.get(i));
                    textView.setTag(i);
                    textView.setOnClickListener(this);
                    containerLayout.addView(textView);
                }
                containerLayout.addView(createNormalTextView(deps.get(deps.size() - 1)));
            }
        }
    }

    private TextView createNormalTextView(String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(14F);
        textView.setText(text);
        return textView;
    }

    protected abstract void onBreadcrumbsClicked(int levelBack);
}
