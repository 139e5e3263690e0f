package com.obvivex.tordara.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.holder.NSGroupNoticeListHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The announcements of a group, one NSGroupNoticeListHolder row each.
 */
public class NSGroupNoticeAdapter extends RecyclerView.Adapter<NSGroupNoticeListHolder> {

    private final List<NSGroupNoticeInfo> mDataList = new ArrayList<>();
    private NSOnItemViewClickListener onItemViewClickListener;

    public void setOnItemViewClickListener(NSOnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    public void setDataList(Collection<NSGroupNoticeInfo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public NSGroupNoticeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NSGroupNoticeListHolder(parent);
    }

    @Override
    public void onBindViewHolder(final NSGroupNoticeListHolder holder, final int position) {
        final NSGroupNoticeInfo item = mDataList.get(position);
        holder.setData(item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(item, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
