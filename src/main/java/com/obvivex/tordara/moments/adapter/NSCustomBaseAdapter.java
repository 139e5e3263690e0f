/*
 * Abstract list adapter that keeps items in a List and fills each row through a subclass's
 * convert(). Every mutator edits the list and then calls notifyDataSetChanged() unless
 * notification has been switched off with notify(false). getView obtains a reusable
 * NSCustomViewHolder for the row, passes it and the row's item to convert, and returns the
 * holder's root view.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description : Base adapter
 *
 */
public abstract class NSCustomBaseAdapter<T> extends BaseAdapter {
    /**
     * The list is kept by reference, so the caller's list and this adapter share their contents.
     */
    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    /**
     * Zero means no fixed row layout.
     */
    protected int mItemLayoutId;
    /**
     * When false, mutators change the data without refreshing the list view.
     */
    protected boolean mNotifyOnChange;

    public NSCustomBaseAdapter(Context context) {
        this(context, 0);
    }

    public NSCustomBaseAdapter(Context context, List<T> data) {
        this(context, 0, data);
    }

    /**
     * Supplies its own ArrayList so the add, remove and clear methods have a mutable list to work
     * on.
     */
    public NSCustomBaseAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, new ArrayList());
    }

    public NSCustomBaseAdapter(Context context, int itemLayoutId, List<T> data) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.mNotifyOnChange = true;
    }

    public Context getContext() {
        return this.mContext;
    }

    public List<T> getData() {
        return this.mData;
    }

    /**
     * The clear does not notify on its own; the single refresh comes from addAll. With a null
     * argument the list is emptied, but addAll returns before notifying.
     */
    public void setData(Collection<T> data) {
        this.mData.clear();
        addAll(data);
    }

    public void addAll(Collection<T> data) {
        // A null collection is ignored entirely, with no change and no refresh.
        if (data == null) {
            return;
        }
        this.mData.addAll(data);
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * position must be between 0 and the current size, or the list throws.
     */
    public void addAll(int position, Collection<T> data) {
        if (data == null) {
            return;
        }
        this.mData.addAll(position, data);
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void add(T data) {
        this.mData.add(data);
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void add(int position, T data) {
        this.mData.add(position, data);
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes and reinserts at the same index, so the size is unchanged: with items [a, b, c],
     * replace(1, x) gives [a, x, c].
     */
    public void replace(int position, T data) {
        this.mData.remove(position);
        this.mData.add(position, data);
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        this.mData.remove(position);
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.mData.clear();
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Passing false lets a caller make several changes and then call notifyDataSetChanged() once.
     * The flag stays set until it is changed again.
     */
    public void notify(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    public int getCount() {
        // A null list counts as zero rows.
        return this.mData == null ? 0 : this.mData.size();
    }

    public T getItem(int position) {
        // Returns null only for a null or empty list; on a non-empty list, an out-of-range
        // position still throws.
        if (this.mData != null && this.mData.size() != 0) {
            return this.mData.get(position);
        }
        return null;
    }

    /**
     * Ids are row positions, so they are not stable across inserts or removals.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder records the current position, including when a recycled row is reused, so the
        // item is read by that position.
        NSCustomViewHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(holder.getPosition()));
        return holder.getConvertView();
    }

    public abstract void convert(NSCustomViewHolder holder, T item);

    private NSCustomViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // A nonzero fixed layout applies to every row. Otherwise the layout is chosen from the
        // row's view type.
        if (this.mItemLayoutId != 0) {
            return NSCustomViewHolder.getViewHolder(this.mContext, position, convertView, parent, this.mItemLayoutId);
        }
        return NSCustomViewHolder.getViewHolder(this.mContext, position, convertView, parent, getItemLayoutIdByItemViewType(getItemViewType(position)));
    }

    private int getItemLayoutIdByItemViewType(int itemViewType) {
        return 0;
    }
}
