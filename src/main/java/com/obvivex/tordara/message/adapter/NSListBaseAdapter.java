/*
 * Base for list adapters that keep their rows in mDataList and leave the layout and per-row
 * binding to subclasses through getLayoutId and onBindItemHolder. Full binds go to the item
 * overload, while binds carrying payloads go to the payload overload, which does nothing unless
 * overridden. The mutators keep RecyclerView notifications in step with the list, except replace,
 * which changes the list without notifying.
 */
package com.obvivex.tordara.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class NSListBaseAdapter<T> extends RecyclerView.Adapter<NSSuperViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    protected OnListAdapterCallBackListener mCallBackListener;
    protected NSOnItemViewClickListener onItemViewClickListener;
    private View emptyView = null;

    NSListBaseAdapter(Context context) {
        this.mContext = context;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onBindViewHolder(NSSuperViewHolder holder, int position) {
        // Positions past the end of the list are bound to nothing.
        if (position < mDataList.size()) {
            onBindItemHolder(holder, position, mDataList.get(position));
        }
    }

    @Override
    public void onBindViewHolder(NSSuperViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemHolder(holder, position, payloads);
        }
    }

    public void onBindItemHolder(NSSuperViewHolder holder, int position, List<Object> payloads) {
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(final Collection<T> list) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataList.clear();
                if (list != null) {
                    mDataList.addAll(list);
                }
                if(mDataList != null && mDataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void addAll(Collection<T> list) {
        // lastIndex is the first new position: adding 3 items to a 5-item list notifies positions
        // 5 to 7.
        int lastIndex = mDataList.size();
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void addAll(int index, Collection<T> list) {
        if (mDataList.addAll(index, list)) {
            notifyItemRangeInserted(index, list.size());
        }
    }

    public void remove(int index) {
        mDataList.remove(index);
        notifyItemRemoved(index);
        // Later rows are rebound so their positions shift: removing index 1 of 5 leaves 4 rows and
        // notifies 3 changes starting at index 1.
        if (index != getDataList().size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(index, mDataList.size() - index);
        }
    }

    public void replace(int index, T model) {
        mDataList.set(index, model);
    }

    /**
     * Matches by equals and returns -1 when the model is absent.
     */
    public int getPostion(T model) {
        return mDataList.indexOf(model);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(NSSuperViewHolder holder, final int position, T t);

    public void setData(T t, int position) {
    }

    public void onItemViewClick(T item, final int position, View view) {
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    public abstract void notifyChange();

    public interface OnListAdapterCallBackListener {
        public void OnListAdapterCallBack();
    }
}
