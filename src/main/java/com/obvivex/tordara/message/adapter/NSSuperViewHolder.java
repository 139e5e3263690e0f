/*
 * Base holder for message rows that caches child views by id, so findViewById runs once per id for
 * each holder; subclasses bind NSMessageBase items.
 */
package com.obvivex.tordara.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSMessageBase;

public abstract class NSSuperViewHolder extends RecyclerView.ViewHolder {
	private SparseArray<View> views;

	public NSSuperViewHolder(View itemView){
		super(itemView);
		this.views = new SparseArray<>();
	}

	public abstract void onBindItemHolder(NSSuperViewHolder viewHolder, int position, NSMessageBase item);

	/**
	 * The cast is unchecked: the requested type must match the real view, or the caller's
	 * assignment throws ClassCastException.
	 */
	public <T extends View> T getView(int viewId){
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}

		return (T) view;
	}
}
