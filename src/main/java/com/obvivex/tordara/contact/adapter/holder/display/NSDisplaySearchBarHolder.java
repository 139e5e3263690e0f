/*
 * Shows the search bar row of the display contact list and forwards a tap on it to the display
 * adapter's onSearchBarClicked, which takes no arguments.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSSearchBarHolder;

public class NSDisplaySearchBarHolder extends NSSearchBarHolder {
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplaySearchBarHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onSearchBarClicked() {
        adapter.onSearchBarClicked();
    }
}
