/*
 * Shows the starred-contacts entry row in the display list, inflated from
 * ns_contact_item_star_contact, and sends a click on it to the display adapter's
 * onStarContactsClicked.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;

public class NSDisplayStarMarksHolder extends NSBaseViewHolder implements View.OnClickListener {
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplayStarMarksHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_star_contact, adapter);
        this.adapter = adapter;
        // Only star_contact_layout is wired to this holder, so onClick does not check which view
        // fired.
        itemView.findViewById(R.id.star_contact_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adapter.onStarContactsClicked();
    }
}
