/*
 * A RecyclerView holder that either wraps an existing item view or inflates a layout into the
 * parent. Only the inflating constructor calls the onInitializeView hook. setData makes a click on
 * the whole item pass the bound data and position to onItemViewClick, which subclasses override.
 */
package com.obvivex.tordara.base.holder;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NSBaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final String TAG = "BaseViewHolder";

    public NSBaseViewHolder(View itemView) {
        super(itemView);
    }

    public NSBaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onInitializeView();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public void onInitializeView() {
    }

    public void setData(final T data, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClick(data, position);
            }
        });
    }

    public void onItemViewClick(T data, int adapterPosition) {
    }

}
