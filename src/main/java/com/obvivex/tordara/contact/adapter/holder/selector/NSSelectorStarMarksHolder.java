/*
 * Shows the starred-contacts entry row in the selector list, from the same
 * ns_contact_item_star_contact layout as the display list, and sends a click to the selector
 * adapter's onStarContactsClicked.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;

public class NSSelectorStarMarksHolder extends NSBaseViewHolder implements View.OnClickListener {
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorStarMarksHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_star_contact, adapter);
        this.adapter = adapter;
        // Only star_contact_layout has this listener, so onClick ignores its view argument.
        itemView.findViewById(R.id.star_contact_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adapter.onStarContactsClicked();
    }
}
