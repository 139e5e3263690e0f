/*
 * Shows the subscription entry row of the display contact list and forwards a click on
 * rl_subscription to the display adapter's onSubscriptionClicked.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;

public class NSDisplaySubsriptionHolder extends NSBaseViewHolder implements View.OnClickListener {
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplaySubsriptionHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_subscription, adapter);
        this.adapter = adapter;
        // The holder is the listener only for rl_subscription, so onClick ignores its view
        // argument.
        itemView.findViewById(R.id.rl_subscription).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        adapter.onSubscriptionClicked();
    }
}
