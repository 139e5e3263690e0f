/*
 * Shows the select-all row of the selector contact list and, on a click, hands that row's
 * NSSelectAllData to the selector adapter's onSelectAllClicked.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;
import com.obvivex.tordara.contact.adapter.holder.NSSelectAllHolder;

public class NSSelectorSelectAllHolder extends NSSelectAllHolder {
    /**
     * Selector-typed so the callback needs no cast.
     */
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorSelectAllHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onSelectAllClicked(NSSelectAllData selectAll) {
        adapter.onSelectAllClicked(selectAll);
    }
}
