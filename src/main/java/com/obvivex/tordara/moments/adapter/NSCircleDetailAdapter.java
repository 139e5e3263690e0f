package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSReplyInfo;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.util.NSDateUtils;
import com.obvivex.tordara.moments.widget.NSExpandableTextView;
import com.obvivex.tordara.moments.widget.NSImageGridView;
import com.obvivex.tordara.moments.widget.NSPartClickableTextView;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The articles of one circle. Row 0 is a header with the article count (or the empty-circle
 * hint); article i is at row i + 1. Rows are laid out as in the moments feed, without the circle
 * name since every article is in this circle.
 */
public class NSCircleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    /** comments shown under an article before "show more" */
    private static final int COMMENTS_SHOWN = 3;

    private Context mContext;
    private NSSupportFragment mFragment;
    private List<NSArticleDetail> mArticleDetails;
    private NSCircleDetail mCircleDetail;
    private OnItemClickListener mOnItemClickListener;

    /** The first four are called by the page's own header (cover, follow, owner, followers). */
    public interface OnItemClickListener {
        void onCircleBackgroundClicked();

        /** followed: the circle's current state, 1 when the user follows it */
        void onFollowIconClicked(String circleId, int circleType, String ownerId, int followed);

        void onCircleOwnerClicked(String ownerId, String ownerName);

        void onFollowerNumberClicked(String circleId, String ownerId);

        void onMemberClicked(NSArticleDetail articleDetail);

        void onOptionIconClicked(NSArticleDetail articleDetail);

        void onArticleClicked(NSArticleDetail articleDetail);

        void onVideoClicked(String videoId, String snapshotId);

        /** liked: the new state, 1 liked, 0 not */
        void onLikesClicked(String articleId, int liked);

        void onCommentCountClicked(View view, NSArticleDetail articleDetail);

        void onCommentFromClick(View view, NSReplyInfo replyInfo);

        void onCommentToClick(View view, NSReplyInfo replyInfo);

        void onCommentContentClick(View view, NSReplyInfo replyInfo, String articleId, String circleOwnerId, String authorId);

        void onLinkClicked(String url);
    }

    public NSCircleDetailAdapter(Context context, NSSupportFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The list is kept by reference, as in the other article adapters. */
    public void setData(List<NSArticleDetail> articleDetails, NSCircleDetail circleDetail) {
        mArticleDetails = articleDetails;
        mCircleDetail = circleDetail;
        notifyDataSetChanged();
    }

    public void addData(List<NSArticleDetail> articleDetails) {
        if (articleDetails != null && articleDetails.size() > 0 && mArticleDetails != null) {
            mArticleDetails.addAll(articleDetails);
            notifyDataSetChanged();
        }
    }

    /** Redraws the header after the circle's details changed. */
    public void updateCircleInfo() {
        notifyItemChanged(0);
    }

    private int indexOf(NSArticleDetail articleDetail) {
        if (mArticleDetails != null) {
            for (int i = 0; i < mArticleDetails.size(); i++) {
                if (mArticleDetails.get(i).getArticleId().equals(articleDetail.getArticleId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Puts the new copy of an article in place of the old one. */
    public void updateData(NSArticleDetail articleDetail) {
        int index = indexOf(articleDetail);
        if (index >= 0) {
            mArticleDetails.set(index, articleDetail);
            notifyItemChanged(index + 1);
        }
    }

    /** Moves a pinned article to the top, under the header. */
    public void stickyData(NSArticleDetail articleDetail) {
        int index = indexOf(articleDetail);
        if (index >= 0) {
            mArticleDetails.remove(index);
            mArticleDetails.add(0, articleDetail);
            notifyItemRemoved(index + 1);
            notifyItemInserted(1);
            notifyItemChanged(0);
        }
    }

    public void deleteData(NSArticleDetail articleDetail) {
        deleteData(indexOf(articleDetail));
    }

    /** position is the index in the article list, not the row. */
    public void deleteData(int position) {
        if (position >= 0 && mArticleDetails != null && position < mArticleDetails.size()) {
            mArticleDetails.remove(position);
            notifyItemRemoved(position + 1);
            // the header shows the count, or the empty hint once the last article went
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return mArticleDetails != null ? mArticleDetails.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ns_moments_item_header_in_circle_detail, null, false));
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_moments_item_article, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // inflated without a parent, so the rows are given the list's width here
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else {
            NSArticleDetail articleDetail = mArticleDetails.get(position - 1);
            articleDetail.setPosition(position);
            bindItem((ItemHolder) holder, articleDetail);
        }
    }

    private void bindHeader(HeaderHolder holder) {
        int count = mCircleDetail != null ? mCircleDetail.getArticleCount() : 0;
        if (mArticleDetails == null || mArticleDetails.isEmpty()) {
            holder.mArticleCountText.setVisibility(View.GONE);
            holder.mNoDataLayout.setVisibility(View.VISIBLE);
            holder.mNoArticleImage.setVisibility(View.VISIBLE);
            holder.mNoDataTextView.setText(R.string.ns_moments_hint_no_articles);
        } else {
            holder.mNoDataLayout.setVisibility(View.GONE);
            holder.mArticleCountText.setVisibility(View.VISIBLE);
            holder.mArticleCountText.setText(mContext.getString(R.string.ns_moments_article_count,
                    Math.max(count, mArticleDetails.size())));
        }
    }

    private void bindItem(final ItemHolder holder, final NSArticleDetail articleDetail) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onArticleClicked(articleDetail);
                }
            }
        });

        // an anonymous author shows the nickname and a picture made from it
        String authorName = articleDetail.getAuthorName();
        if (articleDetail.getIsPrivacy() == 0) {
            holder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(authorName), authorName,
                    NSConstants.getPhotoUrlByPhotoId(articleDetail.getAuthorPhotoId()));
            holder.mUserNameText.setTextColor(Color.parseColor("#333333"));
            holder.mAnonymousFlagText.setVisibility(View.GONE);
        } else {
            holder.mPortraitLayout.setImageSource(NSImageUtil.getNicknamePhoto(authorName));
            holder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
            holder.mAnonymousFlagText.setVisibility(View.VISIBLE);
        }
        holder.mUserNameText.setText(authorName);
        View.OnClickListener memberListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMemberClicked(articleDetail);
                }
            }
        };
        holder.mPortraitLayout.setOnClickListener(memberListener);
        holder.mUserNameText.setOnClickListener(memberListener);

        holder.mStickyFlag.setVisibility(articleDetail.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        holder.mTimeText.setText(NSDateUtil.generateTimeMoment(mContext, new Date(articleDetail.getPublishTime())));
        holder.mCircleLayout.setVisibility(View.GONE);
        holder.mTipText.setVisibility(View.GONE);
        holder.mContentText.setVisibility(View.GONE);

        // as in the feed: without the favourites feature only the author and the circle owner get
        // the menu (pin, delete)
        if (NSUtils.hasCollectionFeature()) {
            holder.mOptionIcon.setVisibility(View.VISIBLE);
        } else {
            String myUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
            boolean mine = TextUtils.equals(myUserId, articleDetail.getAuthorId())
                    || TextUtils.equals(myUserId, articleDetail.getCircleOwnerId());
            holder.mOptionIcon.setVisibility(mine ? View.VISIBLE : View.GONE);
        }
        holder.mOptionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onOptionIconClicked(articleDetail);
                }
            }
        });

        String content = articleDetail.getContent();
        holder.mExpandableContentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        holder.mExpandableContentText.setText(content, true);
        holder.mExpandableContentText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.mExpandableContentText.getContentTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onArticleClicked(articleDetail);
                }
            }
        });

        bindAttachment(holder, articleDetail);
        bindCounts(holder, articleDetail);
        bindLocation(holder, articleDetail);
        bindComments(holder, articleDetail);
    }

    /** article types: 1 pictures, 2 video, 3 link; plain text shows none of them */
    private void bindAttachment(ItemHolder holder, final NSArticleDetail articleDetail) {
        holder.mImageGridView.setVisibility(View.GONE);
        holder.mVideoLayout.setVisibility(View.GONE);
        holder.mLinkLayout.setVisibility(View.GONE);
        if (articleDetail.getType() == 1) {
            List<String> photoIds = articleDetail.getImageCodes();
            if (photoIds == null || photoIds.isEmpty()) {
                return;
            }
            holder.mImageGridView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.mImageGridView.getLayoutParams();
            int gridMaxWidth = NSUIUtil.getScreenWidth(mContext) - NSDensityUtil.dp2px(mContext, 32);
            int gridSpacing = NSDensityUtil.dp2px(mContext, 2);
            if (photoIds.size() == 1) {
                int length = gridMaxWidth * 3 / 5;
                layoutParams.width = length;
                layoutParams.height = length;
                holder.mImageGridView.setNumColumns(1);
                holder.mImageGridView.setColumnWidth(length);
            } else if (photoIds.size() == 4) {
                // 2 x 2 in a square two thirds of the width
                int sideLength = gridMaxWidth * 2 / 3;
                layoutParams.width = sideLength;
                layoutParams.height = sideLength;
                holder.mImageGridView.setNumColumns(2);
                holder.mImageGridView.setVerticalSpacing(gridSpacing);
                holder.mImageGridView.setColumnWidth((gridMaxWidth - gridSpacing * 2) / 3);
            } else {
                layoutParams.width = gridMaxWidth;
                layoutParams.height = (gridMaxWidth / 3) * ((photoIds.size() + 2) / 3);
                holder.mImageGridView.setNumColumns(3);
                holder.mImageGridView.setVerticalSpacing(gridSpacing);
                holder.mImageGridView.setColumnWidth((gridMaxWidth - gridSpacing * 2) / 3);
            }
            holder.mImageGridView.setLayoutParams(layoutParams);
            List<String> photoUrls = new ArrayList<>();
            for (String photoId : photoIds) {
                photoUrls.add(NSConstants.getPhotoUrlByFileId(photoId));
            }
            holder.mImageGridView.setData(photoUrls, photoIds, mFragment);
        } else if (articleDetail.getType() == 2) {
            if (TextUtils.isEmpty(articleDetail.getSnapshot())) {
                return;
            }
            holder.mVideoLayout.setVisibility(View.VISIBLE);
            holder.mVideoLayout.showSnapshot(NSConstants.getPhotoUrlByFileId(articleDetail.getSnapshot()));
            holder.mVideoLayout.setVideoDuration(NSDateUtils.getTimeString(articleDetail.getVideoDuration()));
            holder.mVideoLayout.setOnVideoClickListener(new NSVideoLayout.OnVideoClickListener() {
                @Override
                public void onVideoBeforePlayClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onVideoClicked(articleDetail.getVideo(), articleDetail.getSnapshot());
                    }
                }

                @Override
                public void onVideoPlayingClick(View view, String url) {
                }
            });
        } else if (articleDetail.getType() == 3) {
            holder.mLinkLayout.setVisibility(View.VISIBLE);
            holder.mLinkImage.setImageResource(NSShareUtil.getLocalImageUrl(articleDetail.getShareImageType()));
            holder.mLinkSubject.setText(articleDetail.getSubject());
            holder.mLinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLinkClicked(articleDetail.getLinkUrl());
                    }
                }
            });
        }
    }

    private void bindCounts(final ItemHolder holder, final NSArticleDetail articleDetail) {
        // a zero count shows the label instead of the number
        holder.mCommentsCountText.setText(articleDetail.getReplyCount() == 0
                ? mContext.getString(R.string.ns_moments_comments) : String.valueOf(articleDetail.getReplyCount()));
        holder.mCommentsCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCommentCountClicked(v, articleDetail);
                }
            }
        });

        holder.mLikesCountText.setText(articleDetail.getLikeCount() == 0
                ? mContext.getString(R.string.ns_moments_likes) : String.valueOf(articleDetail.getLikeCount()));
        Drawable drawable;
        if (articleDetail.getLiked() == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_like_on);
            holder.mLikesCountText.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_like_off);
            holder.mLikesCountText.setTextColor(Color.parseColor("#999999"));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mLikesCountText.setCompoundDrawables(drawable, null, null, null);
        holder.mLikesCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the row changes at once, at the place it has now (a pin or delete above moves it without a
                // rebind); the page sends the new state
                int liked = articleDetail.getLiked() == 1 ? 0 : 1;
                articleDetail.setLikeCount(articleDetail.getLikeCount() + (liked == 1 ? 1 : -1));
                articleDetail.setLiked(liked);
                int row = holder.getAdapterPosition();
                if (row != RecyclerView.NO_POSITION) {
                    notifyItemChanged(row, liked);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLikesClicked(articleDetail.getArticleId(), liked);
                }
            }
        });
    }

    private void bindLocation(ItemHolder holder, NSArticleDetail articleDetail) {
        final String location = articleDetail.getLocation();
        if (TextUtils.isEmpty(location)) {
            holder.mLocationText.setVisibility(View.GONE);
            return;
        }
        holder.mLocationText.setVisibility(View.VISIBLE);
        holder.mLocationText.setText(location);
        final String gps = articleDetail.getGps();
        holder.mLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSLocationConfig.get().setRigthButtonText("");
                NSLocationConfig.init(mContext);
                // gps is "lat,lng"; a part that doesn't parse stays 0
                double lat = 0, lng = 0;
                if (!TextUtils.isEmpty(gps)) {
                    String[] parts = gps.trim().split(",");
                    if (parts.length == 2) {
                        try {
                            lat = Double.parseDouble(parts[0]);
                        } catch (NumberFormatException ignored) {
                        }
                        try {
                            lng = Double.parseDouble(parts[1]);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment").withDouble("lat", lat)
                        .withDouble("lng", lng).withString("address", location)
                        .withString("addressname", mContext.getString(R.string.ns_moments_location_with_square_brackets))
                        .navigation();
            }
        });
    }

    private void bindComments(ItemHolder holder, final NSArticleDetail articleDetail) {
        holder.mCommentsListLayout.removeAllViews();
        List<NSReplyInfo> comments = articleDetail.getReplies();
        if (comments == null || comments.isEmpty()) {
            holder.mDividerLineAboveComments.setVisibility(View.GONE);
            holder.mCommentsListLayout.setVisibility(View.GONE);
            return;
        }
        holder.mDividerLineAboveComments.setVisibility(View.VISIBLE);
        holder.mCommentsListLayout.setVisibility(View.VISIBLE);
        int highlight = mContext.getResources().getColor(R.color.ns_text_highlight_color);
        int nickname = mContext.getResources().getColor(R.color.ns_moments_nickname_color);
        for (int i = 0; i < comments.size() && i < COMMENTS_SHOWN; i++) {
            final NSReplyInfo comment = comments.get(i);
            NSPartClickableTextView textView = new NSPartClickableTextView(mContext, true);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            SpannableString text = textView.getSpannable(mContext,
                    comment.getReplyName(), comment.getReplyPrivacy() == 0 ? highlight : nickname,
                    mContext.getString(R.string.ns_moments_reply),
                    comment.getOriginalName(), comment.getOriginalPrivacy() == 0 ? highlight : nickname,
                    comment.getContent());
            comment.setSpannableContent(new NSReplyInfo.SpannableWrapper(text));
            textView.setText(comment.getSpannableContent());
            textView.setPadding(0, NSDensityUtil.dp2px(mContext, 0.5f), NSDensityUtil.dp2px(mContext, 8),
                    NSDensityUtil.dp2px(mContext, 0.5f));
            textView.setOnPartClickListener(new NSPartClickableTextView.OnPartClickListener() {
                @Override
                public void onFirstClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentFromClick(view, comment);
                    }
                }

                @Override
                public void onSecondClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentToClick(view, comment);
                    }
                }

                @Override
                public void onContentClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentContentClick(view, comment, articleDetail.getArticleId(),
                                articleDetail.getCircleOwnerId(), articleDetail.getAuthorId());
                    }
                }
            });
            holder.mCommentsListLayout.addView(textView);
        }
        // the rest of the comments are on the detail page
        if (articleDetail.getReplyCount() > COMMENTS_SHOWN) {
            TextView more = new TextView(mContext);
            more.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            more.setText(R.string.ns_moments_show_more_comments);
            more.setGravity(Gravity.START);
            more.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
            more.setPadding(0, NSDensityUtil.dp2px(mContext, 5), NSDensityUtil.dp2px(mContext, 8),
                    NSDensityUtil.dp2px(mContext, 0.5f));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });
            holder.mCommentsListLayout.addView(more);
        }
    }

    /** Views bound by NSCircleDetailAdapter$HeaderHolder_ViewBinding. */
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mArticleCountText;
        RelativeLayout mNoDataLayout;
        ImageView mNoArticleImage;
        TextView mNoDataTextView;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** Views bound by NSCircleDetailAdapter$ItemHolder_ViewBinding. */
    class ItemHolder extends RecyclerView.ViewHolder {
        NSPortraitLayout mPortraitLayout;
        TextView mUserNameText;
        TextView mAnonymousFlagText;
        ImageView mStickyFlag;
        TextView mTimeText;
        TextView mCircleNameText;
        LinearLayout mCircleLayout;
        ImageView mOptionIcon;
        TextView mContentText;
        TextView mTipText;
        NSExpandableTextView mExpandableContentText;
        NSVideoLayout mVideoLayout;
        NSImageGridView mImageGridView;
        TextView mLikesCountText;
        TextView mCommentsCountText;
        TextView mLocationText;
        View mDividerLineAboveComments;
        LinearLayout mCommentsListLayout;
        LinearLayout mLinkLayout;
        ImageView mLinkImage;
        TextView mLinkSubject;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
