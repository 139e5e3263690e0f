/*
 * Row holder for label items: after the base background is set, bindView casts the item to
 * NSLabelData and copies its text into the label view; there is no click handling, so the row only
 * displays.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSLabelData;

public class NSLabelHolder extends NSBaseViewHolder {

    private TextView label = itemView.findViewById(R.id.label);

    public NSLabelHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_label, adapter);
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        // Binding any other item type here throws ClassCastException.
        NSLabelData labelData = (NSLabelData) data;
        label.setText(labelData.getLabel());
    }
}
