/*
 * Lists starred people for the picker, using one holder type for every row. Each holder receives
 * this adapter so its events come back here.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.data.NSStarPersonData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorStarPersonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人星标组Adapter
 */
public class NSContactSelectorStarAdapter extends NSContactSelectorBaseAdapter {

    /**
     * setData replaces these contents entirely, and null input clears them.
     */
    private List<NSStarPersonData> data;

    public NSContactSelectorStarAdapter() {
        data = new ArrayList<>();
    }

    /**
     * 设置数据源
     */
    public void setData(List<NSStarPersonData> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is ignored and every row gets the same
        // holder.
        return new NSSelectorStarPersonHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull NSBaseViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
