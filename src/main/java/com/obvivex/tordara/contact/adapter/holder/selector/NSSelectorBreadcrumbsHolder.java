/*
 * Binds the breadcrumb row of the selector contact list and forwards a breadcrumb click, by its
 * position, to the selector adapter.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSBreadcrumbsHolder;

public class NSSelectorBreadcrumbsHolder extends NSBreadcrumbsHolder {
    /**
     * Held with its selector type so the callback needs no cast.
     */
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorBreadcrumbsHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onBreadcrumbsClicked(int position) {
        adapter.onBreadcrumbsClicked(position);
    }

}
