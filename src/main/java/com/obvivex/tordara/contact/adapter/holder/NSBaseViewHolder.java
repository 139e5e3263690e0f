/*
 * Base for the contact list holders: the constructor inflates the given layout into a row view and
 * keeps the parent's Context and the adapter. bindView only sets the row background, translucent
 * white when the adapter reports a watermark and plain white otherwise, so subclasses call
 * super.bindView before filling their own views.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;

public abstract class NSBaseViewHolder extends RecyclerView.ViewHolder {

    private NSContactBaseAdapter adapter;
    protected Context context;

    protected NSBaseViewHolder(ViewGroup parent, int layoutId, NSContactBaseAdapter adapter) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the root's layout params are resolved.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));

        context = parent.getContext();
        this.adapter = adapter;
    }

    public void bindView(NSBaseItemData data) {
        if (adapter.isShowWatermark()) {
            itemView.setBackgroundResource(R.color.ns_sdk_white_with_alpha);
        } else {
            itemView.setBackgroundResource(R.color.ns_sdk_white);
        }
    }
}
