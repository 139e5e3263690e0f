/*
 * A RecyclerView adapter for a feed of articles. Adapter row 0 is a header holding a horizontal
 * list of recommended circles, an optional search button and an empty-state panel, and rows 1..n
 * show mArticleDetails.get(row - 1). Callers hand over data with setData and then edit it in place
 * through addData, updateData, stickyData and deleteData, which notify at list index + 1 because
 * of the header. Every tap is forwarded to an optional OnItemClickListener, while a like tap also
 * updates the article and its row directly. The nested RecommendAdapter is created on the first
 * header bind and uses the outer adapter's context and listener.
 */
package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSRecommend;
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
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.util.NSDateUtils;
import com.obvivex.tordara.moments.widget.NSExpandableTextView;
import com.obvivex.tordara.moments.widget.NSImageGridView;
import com.obvivex.tordara.moments.widget.NSPartClickableTextView;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.uaa.NSUAAManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSMomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType: HEADER only for row 0, ITEM for every other
     * row.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private NSSupportFragment mFragment;
    private Context mContext;
    /**
     * Created on the first header bind and reused afterwards, so the recommended list keeps one
     * adapter across header rebinds.
     */
    private RecommendAdapter mAdapter;
    /**
     * Holds the list reference passed to setData, not a copy, so addData and the remove/insert
     * methods change the caller's list as well.
     */
    private List<NSArticleDetail> mArticleDetails;
    private List<NSRecommend> mRecommends;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared with the literal ids "1" and "2" when deciding whether the sticky flag of a top
     * article is made visible.
     */
    private String mCurrentCircleId;
    /**
     * Set to true only by showSearchBar; nothing in this adapter sets it back to false.
     */
    private boolean mShowSearchBar;

    public NSMomentsAdapter(Context context, NSSupportFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * Either list may be null: a null article list leaves only the header, which then shows the
     * empty-state panel. notifyDataSetChanged rebinds everything, the header included, so the
     * recommended list is refreshed too.
     */
    public void setData(List<NSArticleDetail> articleDetails, List<NSRecommend> recommends) {
        mArticleDetails = articleDetails;
        mRecommends = recommends;
        notifyDataSetChanged();
    }

    public void setCircleId(String id) {
        mCurrentCircleId = id;
    }

    public List<NSArticleDetail> getData() {
        return mArticleDetails;
    }

    /**
     * Appends to the existing list and rebinds every row. A null or empty list is ignored, and so
     * is any call made while no article list has been set, because there is nothing to append to.
     */
    public void addData(List<NSArticleDetail> list) {
        if (list != null && list.size() > 0) {
            if (mArticleDetails != null) {
                mArticleDetails.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the first article with the same article id by linear search and puts the new object at
     * that same index. Only that row is redrawn, at index + 1 for the header: a match at index 2
     * refreshes adapter row 3. With no match the list is left unchanged.
     */
    public void updateData(NSArticleDetail articleDetail) {
        if (mArticleDetails != null) {
            int length = mArticleDetails.size();
            int indexToBeDeleted = -1;
            for (int i = 0; i < length; i++) {
                if (mArticleDetails.get(i).getArticleId().equals(articleDetail.getArticleId())) {
                    indexToBeDeleted = i;
                    break;
                }
            }

            if (indexToBeDeleted >= 0) {
                mArticleDetails.remove(indexToBeDeleted);
                mArticleDetails.add(indexToBeDeleted, articleDetail);
                notifyItemChanged(indexToBeDeleted + 1);
            }
        }
    }

    /**
     * Moves the matching article to the top of the list. Both notifications account for the
     * header: a match at index 4 is removed from row 5 and inserted at row 1, just below the
     * header. A match already at index 0 is removed from row 1 and inserted again at row 1.
     */
    public void stickyData(NSArticleDetail articleDetail) {
        if (mArticleDetails != null) {
            int length = mArticleDetails.size();
            int indexToBeDeleted = -1;
            for (int i = 0; i < length; i++) {
                if (mArticleDetails.get(i).getArticleId().equals(articleDetail.getArticleId())) {
                    indexToBeDeleted = i;
                    break;
                }
            }

            if (indexToBeDeleted >= 0) {
                mArticleDetails.remove(indexToBeDeleted);
                mArticleDetails.add(0, articleDetail);
                notifyItemRemoved(indexToBeDeleted + 1);
                notifyItemInserted(1);
            }
        }
    }

    /**
     * Removes the first article whose id matches and animates only that row away at index + 1.
     * When nothing matches, nothing happens.
     */
    public void deleteData(NSArticleDetail articleDetail) {
        if (mArticleDetails != null) {
            int length = mArticleDetails.size();
            int indexToBeDeleted = -1;
            for (int i = 0; i < length; i++) {
                if (mArticleDetails.get(i).getArticleId().equals(articleDetail.getArticleId())) {
                    indexToBeDeleted = i;
                    break;
                }
            }

            if (indexToBeDeleted >= 0) {
                mArticleDetails.remove(indexToBeDeleted);
                notifyItemRemoved(indexToBeDeleted + 1);
            }
        }
    }

    /**
     * The position is a list index, not an adapter row, so row position + 1 is notified. It must
     * be below the list size, since List.remove throws for an index past the end; negative values
     * are ignored.
     */
    public void deleteData(int position) {
        if (position >= 0 && mArticleDetails != null) {
            mArticleDetails.remove(position);
            notifyItemRemoved(position + 1);
        }
    }

    /**
     * Rebinds only row 0, where the header shows or hides the search button according to
     * mShowSearchBar.
     */
    public void showSearchBar() {
        mShowSearchBar = true;
        notifyItemChanged(0);
    }

    /**
     * Callbacks for taps on the header and on article rows. Each call site checks for a null
     * listener first, so registering one is optional.
     */
    public interface OnItemClickListener {
        void onPortraitClicked(NSArticleDetail articleDetail);

        void onSearchBarClicked();

        void onArticleClicked(NSArticleDetail articleDetail);

        void onOptionIconClicked(NSArticleDetail articleDetail);

        void onCircleClicked(String id);

        void onCommentCountClicked(NSArticleDetail articleDetail, View view);

        /**
         * liked carries the new state after the tap: 1 when the article has just been liked, 0
         * when the like has just been removed.
         */
        void onLikesClicked(String articleId, int liked);

        void onCommentFromClick(View view, NSReplyInfo comment);

        void onCommentToClick(View view, NSReplyInfo comment);

        /**
         * Besides the tapped reply, passes the article id, the circle owner id and the article
         * author id so the receiver can decide what actions to offer.
         */
        void onCommentContentClick(View view, NSReplyInfo comment, String articleId, String circleOwnerId, String articleAuthor);

        void onVideoClicked(String videoId, String posterId);

        void onLinkClicked(String linkUrl);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Layouts are inflated with a null parent, so the root's XML layout params are not applied.
     * onBindViewHolder therefore sets MATCH_PARENT and WRAP_CONTENT params on the header itself.
     */
    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_header_in_moments_page, null, false);
            return new HeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_article, null, false);
            return new ItemHolder(v);
        }
    }

    /**
     * Branches on the holder class rather than on the view type. The header branch refreshes the
     * search bar, the recommended list and the empty state; the item branch fills every part of
     * one article card.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);

            if (mShowSearchBar) {
                headerHolder.mSearchButton.setVisibility(View.VISIBLE);
            } else {
                headerHolder.mSearchButton.setVisibility(View.GONE);
            }

            // Stable ids come from RecommendAdapter.getItemId, which returns the position, so a
            // row's id is simply its position.
            if (mAdapter == null) {
                mAdapter = new RecommendAdapter();
                mAdapter.setHasStableIds(true);
            }

            // The data and a new horizontal LinearLayoutManager are set on every header bind, so
            // recommends passed in setData show up whenever row 0 is rebound.
            mAdapter.setData(mRecommends);
            headerHolder.mRecommendsView.setAdapter(mAdapter);
            headerHolder.mRecommendsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            Context context = headerHolder.itemView.getContext();
            // With no articles, the empty panel is stretched to fill the screen below the status
            // bar and a 44dp strip. For example, a 1920px real screen height, a 60px status bar
            // and 44dp at density 3 (132px) give 1920 - 60 - 132 = 1728px. The cast requires the
            // header's view context to be an Activity.
            if (mArticleDetails == null || mArticleDetails.size() == 0) {
                int screenHeight = NSUIUtil.getRealScreenHeight((Activity) context);
                int statusBarHeight = NSUIUtil.getStatusBarHeight(context);
                int segmentedIndicatorHeight = NSDensityUtil.dp2px(context, 44);
                int layoutHeight = screenHeight - statusBarHeight - segmentedIndicatorHeight;
                ViewGroup.LayoutParams layoutParams = headerHolder.mNoDataLayout.getLayoutParams();
                layoutParams.height = layoutHeight;
                headerHolder.mNoDataLayout.setLayoutParams(layoutParams);
                headerHolder.mNoDataLayout.setVisibility(View.VISIBLE);
                headerHolder.mNoArticleImage.setVisibility(View.VISIBLE);
                headerHolder.mNoDataTextView.setText(context.getString(R.string.ns_moments_hint_no_articles));
            } else {
                headerHolder.mNoDataLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            // Articles sit one slot after their adapter row because row 0 is the header. The
            // adapter row is also stored on the article object itself.
            final int finalPosition = position;
            final NSArticleDetail articleDetail = mArticleDetails.get(finalPosition - 1);
            articleDetail.setPosition(finalPosition);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });

            // An article with privacy 0 shows the author's photo, with the pinyin head character
            // of the name as initials. Any other value shows an image generated from the nickname.
            if (articleDetail.getIsPrivacy() == 0) {
                String url = NSConstants.getPhotoUrlByPhotoId(articleDetail.getAuthorPhotoId());
                itemHolder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(articleDetail.getAuthorName()),
                        articleDetail.getAuthorName(), url);
            } else {
                String name = articleDetail.getAuthorName();
                itemHolder.mPortraitLayout.setImageSource(NSImageUtil.getNicknamePhoto(name));
            }

            itemHolder.mPortraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onPortraitClicked(articleDetail);
                    }
                }
            });

            // Both branches show the same name; privacy changes only the text color and whether
            // the anonymous label is visible.
            if (articleDetail.getIsPrivacy() == 0) {
                itemHolder.mUserNameText.setText(articleDetail.getAuthorName());
                itemHolder.mUserNameText.setTextColor(Color.parseColor("#333333"));
                itemHolder.mAnonymousFlagText.setVisibility(View.GONE);
            } else {
                itemHolder.mUserNameText.setText(articleDetail.getAuthorName());
                itemHolder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
                itemHolder.mAnonymousFlagText.setVisibility(View.VISIBLE);
            }

            itemHolder.mUserNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onPortraitClicked(articleDetail);
                    }
                }
            });

            // The sticky flag is made visible when isTop is 1 and the current circle id is neither
            // "1" nor "2". It is hidden whenever isTop is not 1.
            if (articleDetail.getIsTop() == 1) {
                if (!TextUtils.equals(mCurrentCircleId, "1")
                        && !TextUtils.equals(mCurrentCircleId, "2")) {
                    itemHolder.mStickyFlag.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.mStickyFlag.setVisibility(View.GONE);
            }

            // The publish time is a millisecond timestamp turned into a relative time string for
            // display.
            String relativeTime = NSDateUtil.generateTimeMoment(mContext, new Date(articleDetail.getPublishTime()));
            itemHolder.mTimeText.setText(relativeTime);
            itemHolder.mCircleNameText.setText(articleDetail.getCircleName());
            itemHolder.mCircleNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(articleDetail.getCircleId());
                    }
                }
            });

            // Without the collection feature, the option icon is shown only to the article's
            // author or the circle's owner, compared by user uuid. With the feature it is shown on
            // every article. This path reads the login info, so a logged-in user is expected.
            if (!NSUtils.hasCollectionFeature()) {
                String myUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
                if (TextUtils.equals(myUserId, articleDetail.getAuthorId()) || TextUtils.equals(myUserId, articleDetail.getCircleOwnerId())) {
                    itemHolder.mOptionIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.mOptionIcon.setVisibility(View.GONE);
                }
            } else {
                itemHolder.mOptionIcon.setVisibility(View.VISIBLE);
            }

            itemHolder.mOptionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onOptionIconClicked(articleDetail);
                    }
                }
            });

            // setText runs even for empty content so that a recycled row does not keep the
            // previous article's text. Tapping the inner text view reports an article click, the
            // same as tapping the whole row.
            String content = articleDetail.getContent();
            if (!TextUtils.isEmpty(content)) {
                itemHolder.mExpandableContentText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mExpandableContentText.setVisibility(View.GONE);
            }
            itemHolder.mExpandableContentText.setText(content, true);
            itemHolder.mExpandableContentText.setMovementMethod(LinkMovementMethod.getInstance());
            itemHolder.mExpandableContentText.getContentTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });

            // article types: 1 images, 2 video, 3 link
            if (articleDetail.getType() == 1) {
                // Images, video and link sections share one card, so each type branch hides the
                // other two sections before showing its own.
                List<String> photoIds = articleDetail.getImageCodes();
                itemHolder.mVideoLayout.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.GONE);

                // An image article with no image codes hides the grid, leaving only the text.
                if (photoIds == null || photoIds.size() == 0) {
                    itemHolder.mImageGridView.setVisibility(View.GONE);
                } else {
                    itemHolder.mImageGridView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = itemHolder.mImageGridView.getLayoutParams();
                    // The grid may use the screen width minus 32dp. At 1080px wide and density 3
                    // this is 1080 - 96 = 984px, and the spacing between cells is 6px.
                    int gridMaxWidth = NSUIUtil.getScreenWidth(mContext) - NSDensityUtil.dp2px(mContext, 32);
                    int gridSpacing = NSDensityUtil.dp2px(mContext, 2);

                    // With the 984px example, one image gets a single 590px square (984 * 3 / 5).
                    if (photoIds.size() == 1) {
                        // only one image displayed
                        int length = gridMaxWidth * 3 / 5;
                        layoutParams.width = length;
                        layoutParams.height = length;
                        itemHolder.mImageGridView.setNumColumns(1);
                        itemHolder.mImageGridView.setColumnWidth(length);
                    } else if (photoIds.size() == 4) {
                        // 4 images display square
                        int sideLength = gridMaxWidth * 2 / 3;
                        layoutParams.width = sideLength;
                        layoutParams.height = sideLength;
                        itemHolder.mImageGridView.setNumColumns(2);
                        itemHolder.mImageGridView.setVerticalSpacing(gridSpacing);
                        itemHolder.mImageGridView.setColumnWidth((gridMaxWidth - gridSpacing * 2) / 3);
                    } else {
                        // else display according to nine grid image view
                        layoutParams.width = gridMaxWidth;
                        layoutParams.height = (gridMaxWidth / 3) * ((photoIds.size() + 2) / 3);
                        itemHolder.mImageGridView.setNumColumns(3);
                        itemHolder.mImageGridView.setVerticalSpacing(gridSpacing);
                        itemHolder.mImageGridView.setColumnWidth((gridMaxWidth - gridSpacing * 2) / 3);
                    }

                    itemHolder.mImageGridView.setLayoutParams(layoutParams);
                    // Each image code is turned into a URL, and the grid receives the URLs and the
                    // codes in the same order.
                    List<String> photoUrls = new ArrayList<>();
                    for (String photoId : photoIds) {
                        String url = NSConstants.getPhotoUrlByFileId(photoId);
                        photoUrls.add(url);
                    }

                    itemHolder.mImageGridView.setData(photoUrls, photoIds, mFragment);
                }
            } else if (articleDetail.getType() == 2) {
                itemHolder.mImageGridView.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.GONE);

                // A video article without a snapshot hides the video section. Otherwise the
                // snapshot is loaded as the poster and the duration is formatted for display.
                if (TextUtils.isEmpty(articleDetail.getSnapshot())) {
                    itemHolder.mVideoLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.mVideoLayout.setVisibility(View.VISIBLE);
                    String url = NSConstants.getPhotoUrlByFileId(articleDetail.getSnapshot());
                    itemHolder.mVideoLayout.showSnapshot(url);
                    String duration = NSDateUtils.getTimeString(articleDetail.getVideoDuration());
                    itemHolder.mVideoLayout.setVideoDuration(duration);
                    // Only the tap before playback is forwarded, with the video id and the
                    // snapshot id. A tap during playback does nothing here.
                    itemHolder.mVideoLayout.setOnVideoClickListener(new NSVideoLayout.OnVideoClickListener() {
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
                }
            } else if (articleDetail.getType() == 3) {
                // For link articles the image comes from a local resource chosen by the share
                // image type, and the subject is shown beside it. Tapping the section forwards the
                // link URL.
                itemHolder.mImageGridView.setVisibility(View.GONE);
                itemHolder.mVideoLayout.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.VISIBLE);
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
                // Any other type value shows no media section at all.
                itemHolder.mImageGridView.setVisibility(View.GONE);
                itemHolder.mVideoLayout.setVisibility(View.GONE);
                itemHolder.mLinkLayout.setVisibility(View.GONE);
            }

            // A zero count shows the label string instead of "0".
            if (articleDetail.getReplyCount() == 0) {
                itemHolder.mCommentsCountText.setText(mContext.getString(R.string.ns_moments_comments));
            } else {
                String comments = "" + articleDetail.getReplyCount();
                itemHolder.mCommentsCountText.setText(comments);
            }
            itemHolder.mCommentsCountText.setTextColor(Color.parseColor("#999999"));
            itemHolder.mCommentsCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentCountClicked(articleDetail, v);
                    }
                }
            });

            if (articleDetail.getLikeCount() == 0) {
                itemHolder.mLikesCountText.setText(mContext.getString(R.string.ns_moments_likes));
            } else {
                String likes = "" + articleDetail.getLikeCount();
                itemHolder.mLikesCountText.setText(likes);
            }
            // The drawable and the text color both follow the liked flag, where 1 means liked.
            Drawable drawable;
            if (articleDetail.getLiked() == 1) {
                // already liked
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_like_on);
                itemHolder.mLikesCountText.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_like_off);
                itemHolder.mLikesCountText.setTextColor(Color.parseColor("#999999"));
            }
            // setCompoundDrawables draws a drawable only within the bounds it already has, so the
            // bounds are set to the minimum size first. Without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemHolder.mLikesCountText.setCompoundDrawables(drawable, null, null, null);
            itemHolder.mLikesCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the like state and the count on the article before any server result
                    // is known. The new state is then passed to the listener.
                    int liked;
                    if (articleDetail.getLiked() == 1) {
                        // already liked, now unlike
                        liked = 0;
                        articleDetail.setLikeCount(articleDetail.getLikeCount() - 1);
                    } else {
                        articleDetail.setLikeCount(articleDetail.getLikeCount() + 1);
                        liked = 1;
                    }

                    articleDetail.setLiked(liked);
                    // The holder's current adapter position is read at click time, so the right
                    // row is notified even after inserts or removals above it. The non-null
                    // payload lets a partial bind happen instead of a full rebind.
                    int currentPosition = itemHolder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(currentPosition, liked);
                    }
                    // The listener is called after the model has changed and the row has been
                    // notified, so it already sees the new count and state on the article.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLikesClicked(articleDetail.getArticleId(), liked);
                    }
                }
            });

            // With no location the label is hidden. Otherwise it shows the location and opens the
            // map detail page when tapped.
            if (TextUtils.isEmpty(articleDetail.getLocation())) {
                itemHolder.mLocationText.setVisibility(View.GONE);
            } else {
                itemHolder.mLocationText.setVisibility(View.VISIBLE);
                final String location = articleDetail.getLocation();
                itemHolder.mLocationText.setText(location);
                final String gps = articleDetail.getGps();
                itemHolder.mLocationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right button text is cleared, a click event is reported with a
                        // resource string, and the location module is initialised before the route
                        // is opened.
                        NSLocationConfig.get().setRigthButtonText("");

                        NSUAAManager uaamanager = NSUAAManager.getInstance(NSSDKApplication.getApplicationContext());
                        uaamanager.onHostClickEvent("moment_locationLook",
                                NSUtils.getString(R.string.moment_locationLook));

                        NSLocationConfig.init(mContext);

                        // gps is parsed as "lat,lng" after trimming. For example, "31.2,121.5"
                        // gives lat 31.2 and lng 121.5. Any value that does not split into exactly
                        // two parts leaves both at 0, and a part that is not a number leaves only
                        // that coordinate at 0.
                        double lat = 0, lng = 0;
                        if (!TextUtils.isEmpty(gps)) {
                            String[] gpss = gps.trim().split(",");
                            if (gpss.length == 2) {
                                try {
                                    lat = Double.parseDouble(gpss[0]);
                                } catch (NumberFormatException e) {
                                }
                                try {
                                    lng = Double.parseDouble(gpss[1]);
                                } catch (NumberFormatException e) {
                                }
                            }

                        }
                        // Opens the location detail route with the parsed coordinates, the raw
                        // location text as the address and a bracketed label string as the address
                        // name.
                        ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment").withDouble("lat", lat).withDouble("lng", lng).withString("address", location).withString("addressname", mContext.getString(R.string.ns_moments_location_with_square_brackets))
                                .navigation();
                    }
                });
            }

            // Comment views are rebuilt on every bind, so the views of a recycled row are removed
            // first to avoid mixing in another article's replies.
            itemHolder.mCommentsListLayout.removeAllViews();
            final List<NSReplyInfo> comments = articleDetail.getReplies();
            if (comments == null || comments.size() == 0) {
                itemHolder.mDividerLineAboveComments.setVisibility(View.GONE);
                itemHolder.mCommentsListLayout.setVisibility(View.GONE);
            } else {
                itemHolder.mDividerLineAboveComments.setVisibility(View.VISIBLE);
                itemHolder.mCommentsListLayout.setVisibility(View.VISIBLE);
                // The server's total reply count decides whether the more button appears, not the
                // size of the replies list on the article.
                final int totalCommentsCount = articleDetail.getReplyCount();

                int length = comments.size();
                for (int i = 0; i < length; i++) {
                    final NSReplyInfo comment = comments.get(i);
                    NSPartClickableTextView textView = new NSPartClickableTextView(mContext, true);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // The reply and original names are used as given in both branches; privacy
                    // changes only the color, with highlight for 0 and the nickname color for any
                    // other value.
                    int firstColor;
                    String firstUserName = "";
                    if (comment.getReplyPrivacy() == 0) {
                        firstUserName = comment.getReplyName();
                        firstColor = mContext.getResources().getColor(R.color.ns_text_highlight_color);
                    } else {
                        firstUserName = comment.getReplyName();
                        firstColor = mContext.getResources().getColor(R.color.ns_moments_nickname_color);
                    }

                    int secondColor;
                    String secondUserName = "";
                    if (comment.getOriginalPrivacy() == 0) {
                        secondUserName = comment.getOriginalName();
                        secondColor = mContext.getResources().getColor(R.color.ns_text_highlight_color);
                    } else {
                        secondUserName = comment.getOriginalName();
                        secondColor = mContext.getResources().getColor(R.color.ns_moments_nickname_color);
                    }

                    // The spannable is built from the replier's name, the reply word, the original
                    // author's name and the reply text. It is stored on the reply object, and the
                    // view shows the stored copy.
                    SpannableString spannableString = textView.getSpannable(mContext, firstUserName, firstColor, mContext.getString(R.string.ns_moments_reply), secondUserName,
                            secondColor, comment.getContent());
                    comment.setSpannableContent(new NSReplyInfo.SpannableWrapper(spannableString));

                    textView.setText(comment.getSpannableContent());

                    int leftPadding = 0;
                    int topPadding = NSDensityUtil.dp2px(mContext, 0.5f);
                    int rightPadding = NSDensityUtil.dp2px(mContext, 8);
                    int bottomPadding = NSDensityUtil.dp2px(mContext, 0.5f);
                    textView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    // The three parts of a reply line are separate tap targets: the replier's
                    // name, the original author's name and the reply content.
                    textView.setOnPartClickListener(new NSPartClickableTextView.OnPartClickListener() {
                        @Override
                        public void onFirstClick(View textView) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onCommentFromClick(textView, comment);
                            }
                        }

                        @Override
                        public void onSecondClick(View textView) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onCommentToClick(textView, comment);
                            }
                        }

                        @Override
                        public void onContentClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onCommentContentClick(view, comment, articleDetail.getArticleId(), articleDetail.getCircleOwnerId(), articleDetail.getAuthorId());
                            }
                        }
                    });

                    itemHolder.mCommentsListLayout.addView(textView);
                    // After the third reply, if the total reply count is at least 4, a show-more
                    // label is added and the loop stops. For example, 5 replies give three lines
                    // plus the label. When the total is below 4, every reply in the list is shown.
                    if (i == 2 && totalCommentsCount >= 4) {
                        TextView moreCommentsButton = new TextView(mContext);
                        moreCommentsButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        moreCommentsButton.setText(R.string.ns_moments_show_more_comments);
                        moreCommentsButton.setGravity(Gravity.START);
                        moreCommentsButton.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
                        int paddingStartHorizon = 0;
                        int paddingTopVertical = NSDensityUtil.dp2px(mContext, 5);
                        int paddingEndHorizon = NSDensityUtil.dp2px(mContext, 8);
                        int paddingBottomVertical = NSDensityUtil.dp2px(mContext, 0.5f);
                        moreCommentsButton.setPadding(paddingStartHorizon, paddingTopVertical, paddingEndHorizon, paddingBottomVertical);
                        itemHolder.mCommentsListLayout.addView(moreCommentsButton);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The header row is always counted, so a null or empty list still yields one row, the
     * empty-state header.
     */
    @Override
    public int getItemCount() {
        if (mArticleDetails != null) {
            return mArticleDetails.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * The view type depends on the position alone, which keeps it in line with the index + 1
     * mapping used by every data method.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    /**
     * Binds the header's recommended list, empty-state panel and search button. Its search tap
     * goes to the outer adapter's listener.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.recommends_list_view)
        RecyclerView mRecommendsView;

        @BindView(R2.id.no_data_layout)
        RelativeLayout mNoDataLayout;
        @BindView(R2.id.no_data_images)
        ImageView mNoArticleImage;
        @BindView(R2.id.no_data_text)
        TextView mNoDataTextView;

        @BindView(R2.id.search_button)
        NSSearchButton mSearchButton;

        /**
         * The search button starts hidden, and onBindViewHolder shows it once showSearchBar has
         * been called.
         */
        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSearchButton.setVisibility(View.GONE);
        }

        /**
         * ButterKnife wires this handler to the search button during the bind call in the
         * constructor.
         */
        @OnClick(R2.id.search_button)
        void onSearchBarClicked() {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSearchBarClicked();
            }
        }
    }

    /**
     * Holds the views of one article card, bound by ButterKnife from the article layout.
     * onBindViewHolder sets their content and listeners on each bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.user_name)
        TextView mUserNameText;
        @BindView(R2.id.sticky_flag)
        ImageView mStickyFlag;
        @BindView(R2.id.anonymous_flag)
        TextView mAnonymousFlagText;
        @BindView(R2.id.tip)
        TextView mTipText;
        @BindView(R2.id.time)
        TextView mTimeText;
        @BindView(R2.id.circle_name)
        TextView mCircleNameText;
        @BindView(R2.id.option_icon)
        ImageView mOptionIcon;
        @BindView(R2.id.content_text)
        TextView mContentText;
        @BindView(R2.id.comments_count)
        TextView mCommentsCountText;
        @BindView(R2.id.likes_count)
        TextView mLikesCountText;
        @BindView(R2.id.location_text)
        TextView mLocationText;
        @BindView(R2.id.expandable_text)
        NSExpandableTextView mExpandableContentText;
        @BindView(R2.id.comments_layout)
        LinearLayout mCommentsListLayout;
        @BindView(R2.id.image_grid_view)
        NSImageGridView mImageGridView;
        @BindView(R2.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R2.id.video_layout)
        NSVideoLayout mVideoLayout;
        @BindView(R2.id.link_layout)
        LinearLayout mLinkLayout;
        @BindView(R2.id.link_image)
        ImageView mLinkImage;
        @BindView(R2.id.link_subject)
        TextView mLinkSubject;
        @BindView(R2.id.divider_line_between_content_and_comments)
        View mDividerLineAboveComments;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An inner, non-static adapter for the horizontal recommended-circle list. It reads mContext
     * and mOnItemClickListener from the enclosing NSMomentsAdapter, so circle taps reach the same
     * listener as the feed.
     */
    public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NSRecommend> mData = new ArrayList<>();

        RecommendAdapter() {
        }

        /**
         * Keeps the given list reference, not a copy. A null list is allowed and counts as zero
         * items.
         */
        public void setData(List<NSRecommend> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, like the outer adapter, so the XML root layout params
            // are not applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_name_for_circle_recommended, null, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Each circle shows its name and a cover loaded by Glide, cropped to 50x50dp with 6dp
            // rounded corners. Tapping the cover forwards the circle id.
            final NSRecommend recommend = mData.get(position);

            viewHolder.mCircleNameText.setText(recommend.getName());
            String photoCode = recommend.getCoverImg();
            String photoUrl = NSConstants.getPhotoUrlByFileId(photoCode);
            int radius = NSDensityUtil.dp2px(mContext, 6);
            int width = NSDensityUtil.dp2px(mContext, 50);
            int height = NSDensityUtil.dp2px(mContext, 50);

            Glide.with(mContext).load(photoUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0))
                            .override(width, height))
                    .into(viewHolder.mCirclePortrait);

            viewHolder.mCirclePortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(recommend.getCircleId());
                    }
                }
            });

            // Any isConcerned value other than 0 shows the follow icon.
            if (recommend.getIsConcerned() == 0) {
                // the circle is not followed yet
                viewHolder.mFollowIcon.setVisibility(View.GONE);
            } else {
                viewHolder.mFollowIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            if (mData != null) {
                return mData.size();
            }

            return 0;
        }

        /**
         * Returns the position as the id, so under setHasStableIds the ids stay stable only while
         * the order of the list does not change.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the name, cover image and follow icon of one recommended circle.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R2.id.circle_name)
            TextView mCircleNameText;
            @BindView(R2.id.circle_portrait)
            ImageView mCirclePortrait;
            @BindView(R2.id.follow_icon)
            ImageView mFollowIcon;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
