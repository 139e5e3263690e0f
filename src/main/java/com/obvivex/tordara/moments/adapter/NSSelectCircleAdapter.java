/*
 * Lists circles to pick from; each row shows a rounded cover, the circle name and its description.
 * A tap on a row is reported to an optional listener with that row's circle. The caller replaces
 * the whole list with setData; there is no appending and no keyword highlighting.
 */
package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSSelectCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stores the caller's list as passed; null shows no rows.
     */
    private List<NSCircleInfo> mCircleInfoList;
    /**
     * The single view type returned for every position, so all rows share one holder type.
     */
    private static final int ITEM = 1;
    private OnItemClickListener mOnItemClickListener;

    public NSSelectCircleAdapter() {
        mCircleInfoList = new ArrayList<>();
    }

    public void setData(List<NSCircleInfo> circleInfoList) {
        mCircleInfoList = circleInfoList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ns_moments_item_circle, null, false);
        // viewType is ignored, since getItemViewType returns ITEM for every row.
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list needs no null check here: with a null list getItemCount reports zero and no row
        // is bound.
        if (holder instanceof ItemHolder) {
            final NSCircleInfo circleInfo = mCircleInfoList.get(position);
            Context context = holder.itemView.getContext();

            String imageUrl = NSConstants.getPhotoUrlByFileId(circleInfo.getCoverImg());
            // The cover is resized to 44 by 44 dp with 5 dp rounded corners. The placeholder shows
            // until the image loads, and on a recycled row it also hides the previous circle's
            // cover meanwhile.
            int width = NSDensityUtil.dp2px(context, 44);
            int height = NSDensityUtil.dp2px(context, 44);
            int corner = NSDensityUtil.dp2px(context, 5);

            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0)).
                            override(width, height).placeholder(R.drawable.ns_sdk_background_placeholder))
                    .into(((ItemHolder) holder).mCommunityPortrait);

            ((ItemHolder) holder).mCommunityNameText.setText(circleInfo.getCircleName());
            ((ItemHolder) holder).mCommunityDescriptionText.setText(circleInfo.getRemark());

            // Only a click listener is set; unlike the search adapters, there is no touch
            // callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(circleInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return mCircleInfoList == null || mCircleInfoList.size() == 0 ? 0 : mCircleInfoList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.community_portrait)
        ImageView mCommunityPortrait;

        @BindView(R.id.community_name_text)
        TextView mCommunityNameText;

        @BindView(R.id.community_description_text)
        TextView mCommunityDescriptionText;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the circle captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onCircleClicked(NSCircleInfo circleInfo);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }
}
