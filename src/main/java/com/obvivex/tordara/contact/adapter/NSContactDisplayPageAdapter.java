/*
 * Backs a department page list using the same steps as the home list: setData, then a view type
 * per row, a holder per type, and binding. It supports search bar, person, label, department and
 * breadcrumb rows. Department and breadcrumb clicks are forwarded to the listener, in addition to
 * the base person and search-bar forwarding.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.NSLabelHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayBreadcrumbsHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayDepartmentHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayPersonHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplaySearchBarHolder;

import java.util.ArrayList;
import java.util.List;

public class NSContactDisplayPageAdapter extends NSContactDisplayBaseAdapter {

    /**
     * Owned copy, filled only through setData; a null argument leaves it empty.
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
        // Only five row types are accepted here. For example, TYPE_ORGANIZATION or TYPE_SPACE
        // items, which the home adapter accepts, reach default and throw.
        switch (viewType) {
            case NSBaseItemData.TYPE_SEARCH_BAR:
                return new NSDisplaySearchBarHolder(parent, this);
            case NSBaseItemData.TYPE_PERSON:
                return new NSDisplayPersonHolder(parent, this);
            case NSBaseItemData.TYPE_LABEL:
                return new NSLabelHolder(parent, this);
            case NSBaseItemData.TYPE_DEPARTMENT:
                return new NSDisplayDepartmentHolder(parent, this);
            case NSBaseItemData.TYPE_BREADCRUMBS:
                return new NSDisplayBreadcrumbsHolder(parent, this);
            default:
                throw new RuntimeException("Unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NSBaseViewHolder holder, int position) {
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
    public void onDepartmentClicked(NSDepartmentInfo departmentInfo) {
        if (fragmentCallback != null) {
            fragmentCallback.onDepartmentClicked(departmentInfo);
        }
    }

    @Override
    public void onBreadcrumbsClicked(int index) {
        if (fragmentCallback != null) {
            fragmentCallback.onBreadcrumbsClicked(index);
        }
    }
}
