/*
 * Lists star-marked persons, each shown with an NSDisplayStarPersonHolder. getItemViewType is not
 * overridden, so every row gets the same view type and the same holder. Clicks go through the
 * inherited base hooks, which forward only person and search-bar events.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.data.NSStarPersonData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.display.NSDisplayStarPersonHolder;

import java.util.ArrayList;
import java.util.List;

public class NSContactDisplayStarAdapter extends NSContactDisplayBaseAdapter {

    /**
     * Owned copy, refilled by setData; a null argument empties the list and then rebinds it.
     */
    private List<NSStarPersonData> data = new ArrayList<>();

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
        return new NSDisplayStarPersonHolder(parent, this);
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
