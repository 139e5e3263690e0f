/*
 * Supplies NSTabSettingHolder rows for a list of NSTabSettingInfo entries and leaves data storage
 * and binding to the base recycler adapter.
 */
package com.obvivex.tordara.more.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.more.hold.NSTabSettingHolder;
import com.obvivex.tordara.more.info.NSTabSettingInfo;

public class NSTabSettingAdapter extends NSRecyclerAdapter<NSTabSettingInfo> {
    public NSTabSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The same holder type is used for every view type, and no listener is passed to it.
        return new NSTabSettingHolder(parent);
    }
}
