/*
 * Feeds a RecyclerView of article rows, each showing the author, time, circle, text, one media
 * section, like and comment counts, and an optional location. setData installs the list, and
 * addData, updateData and deleteData then change that same list in place, the last two matching
 * items by article id. onBindViewHolder fills a recycled ItemHolder from one NSArticleDetail,
 * setting the visibility of every section it decides on, and routes taps to the
 * OnItemClickListener; each listener call is skipped while none is set. Whether a row shows
 * images, a video or a link is chosen by the article's type.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.util.NSDateUtils;
import com.obvivex.tordara.moments.widget.NSExpandableTextView;
import com.obvivex.tordara.moments.widget.NSImageGridView;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NSRealMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder
     * always builds an ItemHolder.
     */
    private static final int ITEM = 1;

    private Context mContext;

    /**
     * Stays null until setData is called. getItemCount treats null as zero rows, but addData,
     * updateData and deleteData dereference it directly, so setData must have been given a
     * non-null list first.
     */
    private List<NSArticleDetail> mArticleDetails;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Passed through to each image grid in onBindViewHolder.
     */
    private NSSupportFragment mFragment;

    public NSRealMemberAdapter(Context context, NSSupportFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public List<NSArticleDetail> getData() {
        return mArticleDetails;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later addData calls also grow
     * the caller's list. The list must therefore support addAll, remove and add. Every row is
     * redrawn.
     */
    public void setData(List<NSArticleDetail> articleDetails) {
        mArticleDetails = articleDetails;
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument does nothing and triggers no refresh. Otherwise the items are
     * appended in order and the whole list is redrawn, not just the new range.
     */
    public void addData(List<NSArticleDetail> articleDetails) {
        if (articleDetails != null && articleDetails.size() > 0) {
            mArticleDetails.addAll(articleDetails);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the first item whose article id equals the updated one, keeping its index, and
     * redraws only that row. If no id matches, nothing happens. Every stored item needs a non-null
     * article id, because equals is called on it.
     */
    public void updateData(NSArticleDetail updatedArticleDetail) {
        int index = -1;
        int size = mArticleDetails.size();
        for (int i = 0; i < size; i++) {
            NSArticleDetail NSArticleDetail = mArticleDetails.get(i);
            if (NSArticleDetail.getArticleId().equals(updatedArticleDetail.getArticleId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mArticleDetails.remove(index);
            mArticleDetails.add(index, updatedArticleDetail);
            notifyItemChanged(index);
        }
    }

    /**
     * Removes only the first item whose article id matches and animates that single removal; later
     * items shift up one index. If no id matches, nothing happens.
     */
    public void deleteData(NSArticleDetail deletedArticleDetail) {
        int index = -1;
        int size = mArticleDetails.size();
        for (int i = 0; i < size; i++) {
            NSArticleDetail NSArticleDetail = mArticleDetails.get(i);
            if (NSArticleDetail.getArticleId().equals(deletedArticleDetail.getArticleId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mArticleDetails.remove(index);
            notifyItemRemoved(index);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to a parent, and the new holder fetches all of
        // its child views at once through ButterKnife.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_article, null, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            // Records the bound position on the article itself, so listeners receiving the article
            // can read where it sat when this row was last bound.
            final NSArticleDetail articleDetail = mArticleDetails.get(position);
            articleDetail.setPosition(position);

            // Listeners are set again on every bind because holders are recycled. Each one
            // captures this row's article, so a tap never reports an item the holder showed
            // earlier.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });
            // An isPrivacy of 0 shows the author's photo, with the pinyin head character of the
            // name given to the portrait view as well. Any other value shows only a picture
            // derived from the name.
            if (articleDetail.getIsPrivacy() == 0) {
                String photoImageUrl = NSConstants.getPhotoUrlByPhotoId(articleDetail.getAuthorPhotoId());
                String userName = articleDetail.getAuthorName();
                String headChar = NSPinYinUtil.getPinYinHeadChar(userName);
                itemHolder.mPortraitLayout.setData(headChar, userName, photoImageUrl);
            } else {
                String userName = articleDetail.getAuthorName();
                itemHolder.mPortraitLayout.setImageSource(NSImageUtil.getNicknamePhoto(userName));
            }
            // Both branches set the text color and the anonymous flag explicitly, since a recycled
            // holder would otherwise keep the previous row's state.
            if (articleDetail.getIsPrivacy() == 0) {
                itemHolder.mUserNameText.setText(articleDetail.getAuthorName());
                itemHolder.mUserNameText.setTextColor(Color.parseColor("#333333"));
                itemHolder.mAnonymousFlagText.setVisibility(View.GONE);
            } else {
                itemHolder.mUserNameText.setText(articleDetail.getAuthorName());
                itemHolder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
                itemHolder.mAnonymousFlagText.setVisibility(View.VISIBLE);
            }

            String time = NSDateUtil.generateTimeMoment(mContext, new Date(articleDetail.getPublishTime()));
            itemHolder.mTimeText.setText(time);
            itemHolder.mCircleNameText.setText(articleDetail.getCircleName());
            itemHolder.mCircleNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(articleDetail.getCircleId());
                    }
                }
            });
            // The option icon is hidden on every row in this list.
            itemHolder.mOptionIcon.setVisibility(View.GONE);

            if (TextUtils.isEmpty(articleDetail.getContent())) {
                itemHolder.mExpandableContentText.setVisibility(View.GONE);
            } else {
                itemHolder.mExpandableContentText.setVisibility(View.VISIBLE);
            }
            // The text is set even when empty, and the view is hidden in that case by the check
            // just above.
            itemHolder.mExpandableContentText.setText(articleDetail.getContent(), true);
            itemHolder.mExpandableContentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Tapping the inner content text opens the article, the same as tapping the row.
            itemHolder.mExpandableContentText.getContentTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });

            // Type 1 is images, 2 is video and 3 is link. Any other type hides all three sections.
            if (articleDetail.getType() == 1) { //images
                List<String> imageCodes = articleDetail.getImageCodes();

                itemHolder.mVideoLayout.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.GONE);
                // A type-1 article with no image codes, null or empty, shows no media section at
                // all.
                if (imageCodes == null || imageCodes.size() == 0) {
                    itemHolder.mImageGridView.setVisibility(View.GONE);
                } else {
                    itemHolder.mImageGridView.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = itemHolder.mImageGridView.getLayoutParams();
                    int screenWidth = NSUIUtil.getScreenWidth(mContext);
                    // Usable width is the screen width minus 32dp. Example with a 1000px maxWidth
                    // and a 4px space: one image is a 600×600 square in one column; four images
                    // use a 666px square with two columns, each column set to (1000-8)/3 = 330px.
                    int maxWidth = screenWidth - NSDensityUtil.dp2px(mContext, 32.0F);
                    int space = NSDensityUtil.dp2px(mContext, 2.0F);
                    if (imageCodes.size() == 1) {
                        int w_h = maxWidth * 3 / 5;
                        lp.width = w_h;
                        lp.height = w_h;
                        itemHolder.mImageGridView.setNumColumns(1);
                        itemHolder.mImageGridView.setColumnWidth(w_h);
                    } else if (imageCodes.size() == 4) {
                        int w_h = maxWidth * 2 / 3;
                        lp.width = w_h;
                        lp.height = w_h;
                        itemHolder.mImageGridView.setNumColumns(2);
                        itemHolder.mImageGridView.setVerticalSpacing(space);
                        itemHolder.mImageGridView.setColumnWidth((maxWidth - space * 2) / 3);
                    } else {
                        int w = maxWidth;
                        // Any other count uses three columns. The height is one third of the width
                        // times the row count, with rows rounded up by (n + 2) / 3. Since maxWidth
                        // / 3 is divided first, five images give 333 × 2 = 666px, and nine give
                        // 333 × 3 = 999px.
                        int h = maxWidth / 3 * ((imageCodes.size() + 2) / 3);
                        lp.width = w;
                        lp.height = h;
                        itemHolder.mImageGridView.setNumColumns(3);
                        itemHolder.mImageGridView.setVerticalSpacing(space);
                        itemHolder.mImageGridView.setColumnWidth((maxWidth - space * 2) / 3);
                    }
                    itemHolder.mImageGridView.setLayoutParams(lp);
                    // Each code is turned into a URL in the same order, so the grid receives
                    // matching URL and code lists side by side.
                    List<String> images = new ArrayList<>();
                    for (String code : imageCodes) {
                        images.add(NSConstants.getPhotoUrlByFileId(code));
                    }
                    itemHolder.mImageGridView.setData(images, imageCodes, mFragment);
                }
            } else if (articleDetail.getType() == 2) { //video
                itemHolder.mImageGridView.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.GONE);
                // Without a snapshot id the video section stays hidden, and no click listener is
                // attached.
                if (TextUtils.isEmpty(articleDetail.getSnapshot())) {
                    itemHolder.mVideoLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.mVideoLayout.setVisibility(View.VISIBLE);

                    String url = NSConstants.getPhotoUrlByFileId(articleDetail.getSnapshot());
                    itemHolder.mVideoLayout.showSnapshot(url);
                    String time1 = NSDateUtils.getTimeString(articleDetail.getVideoDuration());
                    itemHolder.mVideoLayout.setVideoDuration(time1);
                    // Only a tap before playback is reported, passing the video file id and the
                    // snapshot id. A tap while playing does nothing here.
                    itemHolder.mVideoLayout.setOnVideoClickListener(new NSVideoLayout.OnVideoClickListener() {
                        @Override
                        public void onVideoBeforePlayClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onVideoClicked(articleDetail.getVideo(), articleDetail.getSnapshot());
                            }
                        }

                        @Override
                        public void onVideoPlayingClick(View view, String videoPath) {

                        }
                    });
                }
            } else if (articleDetail.getType() == 3) { //link
                itemHolder.mImageGridView.setVisibility(View.GONE);
                itemHolder.mVideoLayout.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.VISIBLE);
                // The link icon is a local drawable picked from the share image type, not an image
                // downloaded from the link.
                itemHolder.mLinkImage.setImageResource(NSShareUtil.getLocalImageUrl(articleDetail.getShareImageType()));
                itemHolder.mLinkSubject.setText(articleDetail.getSubject());
                itemHolder.mLinkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onLinkClicked(articleDetail.getLinkUrl());
                        }
                    }
                });
            } else {
                // Any other type value hides all three media sections, so a recycled holder does
                // not show stale media.
                itemHolder.mImageGridView.setVisibility(View.GONE);
                itemHolder.mVideoLayout.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.GONE);
            }

            String commentsCount = articleDetail.getReplyCount() + "";
            itemHolder.mCommentsCountText.setText(commentsCount);
            itemHolder.mCommentsCountText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_gray));
            String likesCount = articleDetail.getLikeCount() + "";
            itemHolder.mLikesCountText.setText(likesCount);
            Drawable dr;
            // Only a liked value of 1 counts as liked and gets the highlighted icon and text
            // color; every other value renders as not liked.
            if (articleDetail.getLiked() == 1) {
                dr = mContext.getResources().getDrawable(R.drawable.ns_ic_like_on);
                itemHolder.mLikesCountText.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
            } else {
                dr = mContext.getResources().getDrawable(R.drawable.ns_ic_like_off);
                itemHolder.mLikesCountText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_gray));
            }
            // setCompoundDrawables draws a drawable using its existing bounds, so bounds are set
            // to its minimum size first; without them the icon would not appear.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            itemHolder.mLikesCountText.setCompoundDrawables(dr, null, null, null);

            // An empty or null location hides the line; otherwise the raw location string is
            // shown.
            if (TextUtils.isEmpty(articleDetail.getLocation())) {
                itemHolder.mLocationText.setVisibility(View.GONE);
            } else {
                itemHolder.mLocationText.setVisibility(View.VISIBLE);
                String locationContent = articleDetail.getLocation();
                itemHolder.mLocationText.setText(locationContent);
            }

            // The comments divider and the comment list are always hidden in this list, whatever
            // the article's reply count.
            itemHolder.mDividerLineAboveComments.setVisibility(View.GONE);
            itemHolder.mCommentsListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData has run, so the list can be attached before any data arrives.
        if (mArticleDetails != null) {
            return mArticleDetails.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position){
        return ITEM;
    }

    /**
     * Fields are package-private so the binding class can assign them directly. ButterKnife.bind
     * fills every one of them from the row view in the constructor.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R.id.user_name)
        TextView mUserNameText;
        @BindView(R.id.anonymous_flag)
        TextView mAnonymousFlagText;
        @BindView(R.id.time)
        TextView mTimeText;
        @BindView(R.id.community_name)
        TextView mCircleNameText;
        @BindView(R.id.option_icon)
        ImageView mOptionIcon;
        @BindView(R.id.content_text)
        TextView mContentText;
        @BindView(R.id.tip_text)
        TextView mTipText;
        @BindView(R.id.expandable_content_text)
        NSExpandableTextView mExpandableContentText;

        @BindView(R.id.short_video_layout)
        NSVideoLayout mVideoLayout;
        @BindView(R.id.image_grid_view)
        NSImageGridView mImageGridView;

        @BindView(R.id.likes_count)
        TextView mLikesCountText;
        @BindView(R.id.comments_count)
        TextView mCommentsCountText;

        @BindView(R.id.location)
        TextView mLocationText;
        @BindView(R.id.line_below_content)
        View mDividerLineAboveComments;

        @BindView(R.id.comment_list)
        LinearLayout mCommentsListLayout;

        @BindView(R.id.link_layout)
        LinearLayout mLinkLayout;
        @BindView(R.id.link_image)
        ImageView mLinkImage;
        @BindView(R.id.link_subject)
        TextView mLinkSubject;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * In this adapter, onCircleClicked fires from the circle name, onArticleClicked from the row
     * and the content text, onLinkClicked from the link section, and onVideoClicked from the video
     * section before playback.
     */
    public interface OnItemClickListener {
        void onCircleClicked(String circleId);

        void onArticleClicked(NSArticleDetail articleDetail);

        void onPortraitClicked(String userId);

        void onUserBackgroundClicked();

        void onLinkClicked(String url);

        void onVideoClicked(String videoFileId, String snapshot);
    }
}
