/*
 * Backs the selector's home list with the same steps as the display home list, but using selector
 * holders. It supports search bar, label, organization, star-contact, person and space rows.
 * Organization and star-contact clicks are forwarded to the listener. Person clicks follow the
 * base class's single or multi mode rules.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.NSLabelHolder;
import com.obvivex.tordara.contact.adapter.holder.NSSpaceHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorOrganizationHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorPersonHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorSearchBarHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorStarMarksHolder;

import java.util.ArrayList;
import java.util.List;

public class NSContactSelectorHomeAdapter extends NSContactSelectorBaseAdapter {

    /**
     * Owned copy, refilled by setData; a null argument leaves it empty.
     */
    private List<NSBaseItemData> data = new ArrayList<>();

    public void setData(List<NSBaseItemData> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unlike the display home adapter, there are no group or subscription cases. Those rows,
        // like department or breadcrumb rows, reach default and throw.
        switch (viewType) {
            case NSBaseItemData.TYPE_SEARCH_BAR:
                return new NSSelectorSearchBarHolder(parent, this);
            case NSBaseItemData.TYPE_LABEL:
                return new NSLabelHolder(parent, this);
            case NSBaseItemData.TYPE_ORGANIZATION:
                return new NSSelectorOrganizationHolder(parent, this);
            case NSBaseItemData.TYPE_STAR_CONTACT:
                return new NSSelectorStarMarksHolder(parent, this);
            case NSBaseItemData.TYPE_PERSON:
                return new NSSelectorPersonHolder(parent, this);
            case NSBaseItemData.TYPE_SPACE:
                return new NSSpaceHolder(parent, this);
            default:
                throw new RuntimeException("Unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NSBaseViewHolder holder, int position) {
        // Each holder gets the item whose view type chose it, at this position.
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onOrganizationClicked(String organizationId, String organizationName) {
        if (fragmentCallback != null) {
            fragmentCallback.onOrganizationClicked(organizationId, organizationName);
        }
    }

    @Override
    public void onStarContactsClicked() {
        if (fragmentCallback != null) {
            fragmentCallback.onStarContactsClicked();
        }
    }
}
