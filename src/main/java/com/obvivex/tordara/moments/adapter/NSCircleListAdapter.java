package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The circles the user follows, then the recommended ones, each section under its title. Each row
 * opens its circle; its button unfollows a followed circle or follows a recommended one.
 */
public class NSCircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CIRCLE = 1;

    private Context mContext;
    private List<NSCircleInfo> mConcernCircles;
    private List<NSCircleInfo> mRecommendCircles;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onCircleClicked(String circleId);

        /** isFollow: true to follow the circle, false to unfollow it */
        void onCircleFollowed(NSCircleInfo circleInfo, boolean isFollow);
    }

    public NSCircleListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<NSCircleInfo> concernCircles, List<NSCircleInfo> recommendCircles) {
        mConcernCircles = concernCircles;
        mRecommendCircles = recommendCircles;
        notifyDataSetChanged();
    }

    private int concernCount() {
        return mConcernCircles != null ? mConcernCircles.size() : 0;
    }

    private int recommendCount() {
        return mRecommendCircles != null ? mRecommendCircles.size() : 0;
    }

    /** Rows: the followed title and circles, then the recommended title and circles. */
    @Override
    public int getItemCount() {
        return 2 + concernCount() + recommendCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 || position == concernCount() + 1 ? TYPE_TITLE : TYPE_CIRCLE;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.ns_moments_item_section_title, null, false));
        }
        return new CircleHolder(inflater.inflate(R.layout.ns_moments_item_circle_followable, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).mTitleText.setText(position == 0 ? R.string.ns_moments_circles_followed
                    : R.string.ns_moments_circles_recommended);
            return;
        }
        final boolean followed = position <= concernCount();
        final NSCircleInfo circleInfo = followed ? mConcernCircles.get(position - 1)
                : mRecommendCircles.get(position - concernCount() - 2);
        CircleHolder circleHolder = (CircleHolder) holder;
        circleHolder.mNameText.setText(circleInfo.getCircleName());
        circleHolder.mDescriptionText.setText(circleInfo.getRemark());
        int size = NSDensityUtil.dp2px(mContext, 38);
        int corner = NSDensityUtil.dp2px(mContext, 5);
        Glide.with(mContext).load(NSConstants.getPhotoUrlByFileId(circleInfo.getCoverImg()))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0)).override(size, size))
                .into(circleHolder.mPortrait);

        circleHolder.mFollowButton.setText(followed ? R.string.ns_moments_unfollow : R.string.ns_moments_follow);
        circleHolder.mFollowButton.setSelected(followed);
        circleHolder.mFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCircleFollowed(circleInfo, !followed);
                }
            }
        });
        circleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCircleClicked(circleInfo.getCircleId());
                }
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView mTitleText;

        TitleHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.section_title_text);
        }
    }

    static class CircleHolder extends RecyclerView.ViewHolder {
        ImageView mPortrait;
        TextView mNameText;
        TextView mDescriptionText;
        TextView mFollowButton;

        CircleHolder(View itemView) {
            super(itemView);
            mPortrait = (ImageView) itemView.findViewById(R.id.community_portrait);
            mNameText = (TextView) itemView.findViewById(R.id.community_name_text);
            mDescriptionText = (TextView) itemView.findViewById(R.id.community_description_text);
            mFollowButton = (TextView) itemView.findViewById(R.id.follow_button);
        }
    }
}
