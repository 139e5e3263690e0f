/*
 * Feeds a RecyclerView with a list of favourited articles, one inflated item layout per article.
 * The list is given by setData and then changed in place by addData, updateData and deleteData,
 * the last two finding an item by article id. onBindViewHolder fills a holder's views: avatar and
 * name style depend on the privacy flag, and the media block (image grid, video or link) depends
 * on the article type. Every tap is passed to an optional OnItemClickListener, which is looked up
 * at click time. addData, updateData and deleteData need setData to have been called first with a
 * non-null, modifiable list.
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

/**
 * 收藏的文章
 */
public class NSFavouriteArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources, colours, screen width and time formatting during binding.
     */
    private Context mContext;
    /**
     * Handed to the image grid with each set of photos.
     */
    private NSSupportFragment mFragment;

    /**
     * Held by reference, not copied, so the add, update and delete methods change the caller's
     * list; null until setData is called.
     */
    private List<NSArticleDetail> mArticleDetails;

    /**
     * May be null or set after binding, since every click handler checks it only when the click
     * happens.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Returns the live list, so changes made through it are not reported to the RecyclerView.
     */
    public List<NSArticleDetail> getData() {
        return mArticleDetails;
    }

    /**
     * Replaces the list reference and refreshes every row; passing null shows zero rows.
     */
    public void setData(List<NSArticleDetail> articleDetails) {
        mArticleDetails = articleDetails;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored; otherwise the items are appended to the current list, which
     * must already exist and support addAll.
     */
    public void addData(List<NSArticleDetail> articleDetails) {
        if (articleDetails != null && articleDetails.size() > 0) {
            mArticleDetails.addAll(articleDetails);
            notifyDataSetChanged();
        }
    }

    public NSFavouriteArticlesAdapter(Context context, NSSupportFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 更新文章
     */
    public void updateData(NSArticleDetail articleDetail) {
        // Linear scan that stops at the first matching article id, so with duplicate ids only the
        // first item is replaced; an unknown id leaves position at -1.
        int position = -1;
        int len = mArticleDetails.size();
        for (int i = 0; i < len; i++) {
            if (mArticleDetails.get(i).getArticleId().equals(articleDetail.getArticleId())) {
                position = i;
                break;
            }
        }

        // Removing and re-adding at the same index swaps in the new object without changing order,
        // and only that row is rebound.
        if (position >= 0) {
            mArticleDetails.remove(position);
            mArticleDetails.add(position, articleDetail);
            notifyItemChanged(position);
        }
    }

    /**
     * 删除文章
     */
    public void deleteData(NSArticleDetail articleDetail) {
        // Same first-match search as updateData; only one item is removed even if the id appears
        // several times.
        int position = -1;
        int len = mArticleDetails.size();
        for (int i = 0; i < len; i++) {
            if (mArticleDetails.get(i).getArticleId().equals(articleDetail.getArticleId())) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            mArticleDetails.remove(position);
            // Reports a single removal so the RecyclerView can animate it and shift the following
            // rows.
            notifyItemRemoved(position);
        }
    }

    /**
     * There is one view type; every row gets an ItemHolder whatever viewType is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_moments_item_article, null, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guard for the holder type; onCreateViewHolder here only creates ItemHolder.
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;

            // 设置数据
            final NSArticleDetail articleDetail = mArticleDetails.get(position);
            // Writes the current adapter position into the article object on every bind.
            articleDetail.setPosition(position);

            // 点击事件
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });

            // 头像
            if (articleDetail.getIsPrivacy() == 0) {  // 非匿名
                String photoUrl = NSConstants.getPhotoUrlByPhotoId(articleDetail.getAuthorPhotoId());
                // The portrait receives the pinyin initials of the author name, the name and a
                // photo URL built from the author photo id.
                itemHolder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(articleDetail.getAuthorName()),
                        articleDetail.getAuthorName(), photoUrl);
            } else {    // 匿名
                String authorName = articleDetail.getAuthorName();
                itemHolder.mPortraitLayout.setImageSource(NSImageUtil.getNicknamePhoto(authorName));
            }

            // 用户名
            if (articleDetail.getIsPrivacy() == 0) {
                itemHolder.mUserNameText.setText(articleDetail.getAuthorName());
                itemHolder.mUserNameText.setTextColor(Color.parseColor("#333333"));
                itemHolder.mAnonymousFlagText.setVisibility(View.GONE);
            } else {    // 匿名
                itemHolder.mUserNameText.setText(articleDetail.getAuthorName());
                itemHolder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
                itemHolder.mAnonymousFlagText.setVisibility(View.VISIBLE);
            }

            // 时间
            String timeStr = NSDateUtil.generateTimeMoment(mContext, new Date(articleDetail.getPublishTime()));
            itemHolder.mTimeText.setText(timeStr);

            // 圈子名称
            itemHolder.mCircleNameText.setText(articleDetail.getCircleName());
            itemHolder.mCircleNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(articleDetail.getCircleId());
                    }
                }
            });

            // 操作栏：固定为收藏取消收藏按钮
            itemHolder.mOptionIcon.setVisibility(View.VISIBLE);
            itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_moments_favourite_on);
            itemHolder.mOptionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // 参数为false，表示取消收藏
                        mOnItemClickListener.onFavIconClicked(articleDetail.getArticleId(), false);
                    }
                }
            });

            // 文章内容，可折叠或展开
            if (!TextUtils.isEmpty(articleDetail.getContent())) {
                itemHolder.mExpandableContentText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mExpandableContentText.setVisibility(View.GONE);
            }
            itemHolder.mExpandableContentText.setText(articleDetail.getContent(), true);
            // LinkMovementMethod makes link spans inside the content respond to taps.
            itemHolder.mExpandableContentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Tapping the content text opens the article, the same as tapping the row.
            itemHolder.mExpandableContentText.getContentTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleDetail);
                    }
                }
            });

            // Type 1 is images, 2 is video and 3 is a link. Any other type hides the grid, video
            // and link views.
            if (articleDetail.getType() == 1) {  // 图片
                List<String> photoPaths = articleDetail.getImageCodes();

                itemHolder.mVideoLayout.setVisibility(View.GONE); // 短视频隐藏
                itemHolder.mLinkLayout.setVisibility(View.GONE);   // 链接隐藏

                if (photoPaths != null && photoPaths.size() != 0) {
                    itemHolder.mImageGridView.setVisibility(View.VISIBLE);  // 图片显示

                    // 设置图片样式，单图 或 1、2、3、4、5、6...
                    ViewGroup.LayoutParams layoutParams = itemHolder.mImageGridView.getLayoutParams();
                    // Available width is the screen width minus 32dp; for example, a 1080px screen
                    // at 3x density gives 1080 - 96 = 984.
                    int width = NSUIUtil.getScreenWidth(mContext) - NSDensityUtil.dp2px(mContext, 32.0F);
                    int space = NSDensityUtil.dp2px(mContext, 2.0F);

                    // One image gets a square of three fifths of the width in one column; with
                    // width 984 that is 590 by 590.
                    if (photoPaths.size() == 1) {   // 单图
                        int singlePlusWidth = width * 3 / 5;
                        layoutParams.width = singlePlusWidth;
                        layoutParams.height = singlePlusWidth;
                        itemHolder.mImageGridView.setNumColumns(1);
                        itemHolder.mImageGridView.setColumnWidth(singlePlusWidth);
                    } else if (photoPaths.size() == 4) {   // 四图
                        layoutParams.width = width * 2 / 3;
                        layoutParams.height = layoutParams.width;
                        itemHolder.mImageGridView.setNumColumns(2);
                        itemHolder.mImageGridView.setVerticalSpacing(space);
                        itemHolder.mImageGridView.setColumnWidth((width - space * 2) / 3);
                    } else {    // 2、3、5、6...
                        layoutParams.width = width;
                        layoutParams.height = width / 3 * ((photoPaths.size() + 2) / 3);
                        itemHolder.mImageGridView.setNumColumns(3);
                        itemHolder.mImageGridView.setVerticalSpacing(space);
                        itemHolder.mImageGridView.setColumnWidth((width - space * 2) / 3);
                    }
                    itemHolder.mImageGridView.setLayoutParams(layoutParams);

                    // 设置缩略图绝对地址和原图id
                    List<String> thumbnailUrls = new ArrayList<>();
                    for (String photoCode : photoPaths) {
                        String thumbnailUrl = NSConstants.getPhotoUrlByFileId(photoCode);
                        thumbnailUrls.add(thumbnailUrl);
                    }
                    itemHolder.mImageGridView.setData(thumbnailUrls, photoPaths, mFragment);
                } else {
                    itemHolder.mImageGridView.setVisibility(View.GONE);
                }
            } else if (articleDetail.getType() == 2) {    // 视频
                itemHolder.mImageGridView.setVisibility(View.GONE); // 图片隐藏
                itemHolder.mLinkLayout.setVisibility(View.GONE);   // 链接隐藏

                // Without a snapshot the video block is hidden and no video click listener is set
                // on this bind.
                if (TextUtils.isEmpty(articleDetail.getSnapshot())) {
                    itemHolder.mVideoLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.mVideoLayout.setVisibility(View.VISIBLE);

                    // 视频截图
                    String snapshotFilePath = NSConstants.getPhotoUrlByFileId(articleDetail.getSnapshot());
                    itemHolder.mVideoLayout.showSnapshot(snapshotFilePath);
                    // 视频时长
                    String durationString = NSDateUtils.getTimeString(articleDetail.getVideoDuration());
                    itemHolder.mVideoLayout.setVideoDuration(durationString);

                    // Only a tap before playback is forwarded, with the video and snapshot codes;
                    // taps during playback do nothing here.
                    itemHolder.mVideoLayout.setOnVideoClickListener(new NSVideoLayout.OnVideoClickListener() {
                        @Override
                        public void onVideoBeforePlayClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onVideoClicked(articleDetail.getVideo(), articleDetail.getSnapshot());
                            }
                        }

                        @Override
                        public void onVideoPlayingClick(View view, String videoFileName) {

                        }
                    });
                }
            } else if (articleDetail.getType() == 3) {   // 链接
                itemHolder.mImageGridView.setVisibility(View.GONE); // 图片隐藏
                itemHolder.mVideoLayout.setVisibility(View.GONE); // 短视频隐藏
                itemHolder.mLinkLayout.setVisibility(View.VISIBLE);  // 链接显示

                // The link thumbnail is a local drawable picked by the share image type, not a
                // downloaded image.
                itemHolder.mLinkImage.setImageResource(NSShareUtil.getLocalImageUrl(articleDetail.getShareImageType()));
                itemHolder.mLinkSubject.setText(articleDetail.getSubject());

                itemHolder.mLinkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转链接地址
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onLinkClicked(articleDetail.getLinkUrl());
                        }
                    }
                });
            } else {
                itemHolder.mImageGridView.setVisibility(View.GONE); // 图片隐藏
                itemHolder.mVideoLayout.setVisibility(View.GONE); // 短视频隐藏
                itemHolder.mLinkLayout.setVisibility(View.GONE);   // 链接隐藏
            }

            // 评论数量
            String commentCountTmp = articleDetail.getReplyCount() + "";
            itemHolder.mCommentsCountText.setText(commentCountTmp);
            itemHolder.mCommentsCountText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_gray));

            // 点赞数量
            String likeCountTmp = articleDetail.getLikeCount() + "";
            itemHolder.mLikesCountText.setText(likeCountTmp);

            // 已经点赞，则使用不同的样式
            Drawable drawable;
            // A liked value of 1 gives the highlighted icon and colour; any other value gives the
            // plain ones.
            if (articleDetail.getLiked() == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_like_on);
                itemHolder.mLikesCountText.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_like_off);
                itemHolder.mLikesCountText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_gray));
            }
            // setCompoundDrawables draws with the drawable's bounds as they are, so the bounds are
            // set to its natural size or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemHolder.mLikesCountText.setCompoundDrawables(drawable, null, null, null);

            // 地点
            if (TextUtils.isEmpty(articleDetail.getLocation())) {
                itemHolder.mLocationText.setVisibility(View.GONE);
            } else {
                itemHolder.mLocationText.setVisibility(View.VISIBLE);
                String locationTmp = articleDetail.getLocation();
                itemHolder.mLocationText.setText(locationTmp);
            }

            // 点赞和评论区域的横线
            itemHolder.mDividerLineAboveComments.setVisibility(View.GONE);  // 不显示

            // 评论
            itemHolder.mCommentsListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        if (mArticleDetails != null) {
            return mArticleDetails.size();
        }
        return 0;
    }

    /**
     * Callbacks for taps on a row; the adapter calls them on whatever thread delivers the view
     * click.
     */
    public interface OnItemClickListener {
        void onArticleClicked(NSArticleDetail articleDetail);

        void onCircleClicked(String circleId);

        /**
         * The adapter always passes false for isFavourite, which the existing comment in the icon
         * click handler describes as removing the favourite.
         */
        void onFavIconClicked(String articleId, boolean isFavourite);

        void onLinkClicked(String linkUrl);

        void onVideoClicked(String videoCode, String coverCode);
    }

    /**
     * Fields are package-private so the generated ViewBinding class can assign them directly.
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
            // Fills all annotated fields through the generated binding class; the returned
            // Unbinder is not kept, so unbind is never called for these holders.
            ButterKnife.bind(this, view);
        }
    }
}
