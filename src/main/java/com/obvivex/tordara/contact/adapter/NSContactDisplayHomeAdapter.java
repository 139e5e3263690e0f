/*
 * Backs the contact home list. setData replaces the rows, getItemViewType reads each row's type
 * from its NSBaseItemData, onCreateViewHolder builds the matching display holder, and
 * onBindViewHolder passes the row's data to it. Holders are given this adapter and report clicks
 * through its hooks. Besides the base person and search-bar forwarding, this adapter also forwards
 * organization, star-contact, group and subscription clicks to the listener.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.NSLabelHolder;
import com.obvivex.tordara.contact.adapter.holder.NSSpaceHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayGroupsHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayOrganizationHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayPersonHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplaySearchBarHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayStarMarksHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplaySubsriptionHolder;

import java.util.ArrayList;
import java.util.List;

public class NSContactDisplayHomeAdapter extends NSContactDisplayBaseAdapter {

    /**
     * The adapter owns this list. setData copies the elements in, so later changes to the caller's
     * list are not shown until setData is called again.
     */
    private List<NSBaseItemData> data = new ArrayList<>();

    /**
     * Passing null clears the list, which leaves an empty screen. notifyDataSetChanged rebinds
     * every row either way.
     */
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
        // Every view type a row can report needs a case here. For example, a TYPE_DEPARTMENT or
        // TYPE_BREADCRUMBS item in the data falls to default and throws while its view is being
        // created.
        switch (viewType) {
            case NSBaseItemData.TYPE_SEARCH_BAR:
                return new NSDisplaySearchBarHolder(parent, this);
            case NSBaseItemData.TYPE_LABEL:
                return new NSLabelHolder(parent, this);
            case NSBaseItemData.TYPE_SUBSCRIPTION:
                return new NSDisplaySubsriptionHolder(parent, this);
            case NSBaseItemData.TYPE_GROUP:
                return new NSDisplayGroupsHolder(parent, this);
            case NSBaseItemData.TYPE_ORGANIZATION:
                return new NSDisplayOrganizationHolder(parent, this);
            case NSBaseItemData.TYPE_STAR_CONTACT:
                return new NSDisplayStarMarksHolder(parent, this);
            case NSBaseItemData.TYPE_PERSON:
                return new NSDisplayPersonHolder(parent, this);
            case NSBaseItemData.TYPE_SPACE:
                return new NSSpaceHolder(parent, this);
            default:
                throw new RuntimeException("Unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NSBaseViewHolder holder, int position) {
        // RecyclerView hands over a holder created for this position's view type, so each holder
        // receives the kind of item it was chosen for.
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

    @Override
    public void onGroupsClicked() {
        if (fragmentCallback != null) {
            fragmentCallback.onGroupsClicked();
        }
    }

    @Override
    public void onSubscriptionClicked() {
        if (fragmentCallback != null) {
            fragmentCallback.onSubscriptionClicked();
        }
    }
}
