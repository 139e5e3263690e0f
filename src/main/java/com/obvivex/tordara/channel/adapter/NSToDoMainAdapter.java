/*
 * Binds NSToDoInfo items to NSToDoMainHolder rows through the shared NSRecyclerAdapter base.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.channel.hold.NSToDoMainHolder;

/**
 * 功    能：待办adapter
 */

public class NSToDoMainAdapter extends NSRecyclerAdapter<NSToDoInfo>{

    public NSToDoMainAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // Unlike NSToDoMainAdapter2, no click listener is passed; every view type gets a new plain
        // holder on the parent.
        return new NSToDoMainHolder(viewGroup);
    }
}
