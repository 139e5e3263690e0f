/*
 * Shows an organization row in the display contact list and forwards a click, with the
 * organization's id and name, to the display adapter.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSOrganizationHolder;

public class NSDisplayOrganizationHolder extends NSOrganizationHolder {
    /**
     * Display-typed so the callback needs no cast.
     */
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplayOrganizationHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onOrganizationClicked(String id, String name) {
        adapter.onOrganizationClicked(id, name);
    }

}
