/*
 * Shows an organization row in the selector contact list and forwards a click, with the
 * organization's id and name, to the selector adapter.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSOrganizationHolder;

public class NSSelectorOrganizationHolder extends NSOrganizationHolder {
    /**
     * Selector-typed so the callback needs no cast.
     */
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorOrganizationHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onOrganizationClicked(String id, String name) {
        adapter.onOrganizationClicked(id, name);
    }
}
