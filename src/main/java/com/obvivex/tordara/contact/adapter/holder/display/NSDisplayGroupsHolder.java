/*
 * Shows the group-chat entry row of the display contact list and sends a click on it to the
 * display adapter's onGroupsClicked, which takes no arguments.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;

public class NSDisplayGroupsHolder extends NSBaseViewHolder implements View.OnClickListener {
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplayGroupsHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_group, adapter);
        this.adapter = adapter;
        // The holder is the listener only for rl_group_chat, so onClick needs no check of which
        // view fired.
        itemView.findViewById(R.id.rl_group_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adapter.onGroupsClicked();
    }
}
