/*
 * Shows background choices as a vertical list of titled grids, one NSGridViewWithTitle per
 * NSBGGroup. Rows are built in code from the constructor's context rather than inflated, and each
 * is given full-width, wrap-height params. Binding passes each grid its group and the current
 * click listener, so every grid reports item clicks to the same listener.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.moments.model.NSBGGroup;
import com.obvivex.tordara.moments.widget.NSGridViewWithTitle;

import java.util.ArrayList;
import java.util.List;

public class NSBackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData replaces this reference without copying. null is allowed and gives zero rows.
     */
    private List<NSBGGroup> mBgGroupList;
    private Context mContext;
    private NSGridViewWithTitle.GridViewAdapter.OnItemClickListener mOnItemClickListener;

    public NSBackgroundListAdapter(Context context) {
        mContext = context;
        mBgGroupList = new ArrayList<>();
    }

    public void setData(List<NSBGGroup> bgGroupList) {
        mBgGroupList = bgGroupList;
        notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call get the new listener; grids already bound keep the one they
     * were given.
     */
    public void setOnItemClickListener(NSGridViewWithTitle.GridViewAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NSGridViewWithTitle gridViewWithTitle = new NSGridViewWithTitle(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridViewWithTitle.setLayoutParams(layoutParams);
        return new ViewHolder(gridViewWithTitle);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NSBGGroup bgGroup = mBgGroupList.get(position);
        ((NSGridViewWithTitle)holder.itemView).setData(bgGroup);
        ((NSGridViewWithTitle)holder.itemView).setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mBgGroupList != null ? mBgGroupList.size() : 0;
    }

    /**
     * Exists only because RecyclerView.ViewHolder is abstract; the grid itself is reached through
     * itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
