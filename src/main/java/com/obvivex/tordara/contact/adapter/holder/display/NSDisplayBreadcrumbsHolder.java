/*
 * Binds the breadcrumb row of the display contact list and forwards a breadcrumb click, by its
 * position, to the display adapter.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.holder.NSBreadcrumbsHolder;

public class NSDisplayBreadcrumbsHolder extends NSBreadcrumbsHolder {
    /**
     * Kept with its display-specific type so the callback needs no cast.
     */
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplayBreadcrumbsHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onBreadcrumbsClicked(int position) {
        adapter.onBreadcrumbsClicked(position);
    }

}
