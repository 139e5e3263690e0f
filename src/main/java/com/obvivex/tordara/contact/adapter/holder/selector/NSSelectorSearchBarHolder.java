/*
 * Shows the search bar row of the selector contact list and forwards a tap on it to the selector
 * adapter's onSearchBarClicked, which takes no arguments.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSSearchBarHolder;

public class NSSelectorSearchBarHolder extends NSSearchBarHolder {
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorSearchBarHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onSearchBarClicked() {
        adapter.onSearchBarClicked();
    }
}
