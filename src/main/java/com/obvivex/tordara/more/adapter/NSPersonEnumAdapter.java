/*
 * Shows NSPersonEnumInfo entries with one NSPersonEnumHolder per row. Each holder gets the click
 * listener passed to the constructor, so selections reach the caller. All view types use the same
 * holder.
 */
package com.obvivex.tordara.more.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.more.hold.NSPersonEnumHolder;
import com.obvivex.tordara.more.info.NSPersonEnumInfo;

public class NSPersonEnumAdapter extends NSRecyclerAdapter<NSPersonEnumInfo> {

    private NSOnItemViewClickListener<NSPersonEnumInfo> listener;

    public NSPersonEnumAdapter(Context context, NSOnItemViewClickListener<NSPersonEnumInfo> onItemViewClickListener)  {
        super(context);
        listener = onItemViewClickListener;
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares the single listener fixed in the constructor.
        return new NSPersonEnumHolder(parent, listener);
    }
}
