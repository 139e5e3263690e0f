/*
 * Shows a search button with the hint text from NSSearchBarData and reports taps on it through
 * onSearchBarClicked. It keeps no bound data, so onClick has no null check and fires even before
 * bindView runs.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSSearchBarData;

public abstract class NSSearchBarHolder extends NSBaseViewHolder implements View.OnClickListener {

    private NSSearchButton searchView = itemView.findViewById(R.id.et_search);

    public NSSearchBarHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_search_bar, adapter);

        searchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored because only the search button has this listener.
        onSearchBarClicked();
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        NSSearchBarData searchBarData = (NSSearchBarData) data;
        searchView.setTipString(searchBarData.getTips());
    }

    protected abstract void onSearchBarClicked();
}
