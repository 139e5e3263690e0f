package com.obvivex.tordara.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter that keeps its rows in a list of T and binds row n with holder.setData(item n, n).
 * Subclasses only say which holder a row uses. Every change notifies the adapter, so a wrapping
 * NSLRecyclerViewAdapter sees it too.
 */
public abstract class NSRecyclerAdapter<T> extends RecyclerView.Adapter<NSBaseViewHolder> {

    protected Context mContext;
    protected List<T> mObjects = new ArrayList<>();

    public NSRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public NSBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(NSBaseViewHolder holder, int position) {
        holder.setData(mObjects.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /** Puts the items in front of the row at index (0 puts them at the top). */
    public void insert(Collection<? extends T> collection, int index) {
        if (collection != null) {
            mObjects.addAll(index, collection);
        }
        notifyDataSetChanged();
    }

    public void replace(T object, int position) {
        mObjects.set(position, object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}
