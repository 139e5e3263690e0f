/*
 * Binds an article detail screen as a RecyclerView list: row 0 is the article header, and the rows
 * after it are either comment rows or like-user rows, chosen by mShowCommentLayout. When the
 * chosen list is empty, a single hint row follows the header instead. Callers push data through
 * setters, most of which call notifyDataSetChanged; the two count setters do not, so their numbers
 * appear on the next header bind. Every user action is forwarded to one OnItemClickListener.
 * Nothing is bound until setArticleDetail has supplied a non-null article.
 */
package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSReplyInfo;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.model.NSLikeUser;
import com.obvivex.tordara.moments.util.NSDateUtils;
import com.obvivex.tordara.moments.widget.NSImageGridView;
import com.obvivex.tordara.moments.widget.NSPartClickableTextView;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.uaa.NSUAAManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows are addressed by index: position 0 is the header and any position p ≥ 1 maps to element p −
 * 1 of the list selected by mShowCommentLayout, so getItemCount, getItemViewType and
 * onBindViewHolder must all agree on which list is active.
 */
public class NSArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type constants are returned by getItemViewType and tested in onCreateViewHolder;
     * any value other than HEADER, ITEM_COMMENT or ITEM_LIKE falls through to the empty-hint
     * layout.
     */
    private static final int HEADER = 0;
    private static final int ITEM_COMMENT = 1;
    private static final int ITEM_LIKE = 2;
    private static final int ITEM_EMPTY = 3;
    private Context mContext;
    private NSArticleDetail mArticleDetail;
    private List<NSReplyInfo> mReplyInfoList;
    /**
     * The totals shown in the header tabs are kept apart from the loaded list sizes. For example,
     * a first page of 20 replies can sit under a tab that reads 57.
     */
    private int mReplyListCount;
    private int mLikeListCount;
    private List<NSLikeUser> mLikeUserList;
    /**
     * Starts true, so the comment list is the one shown until showCommentLayout(false) is called.
     */
    private boolean mShowCommentLayout = true;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Handed to the image grid's setData when a picture article is bound; the adapter does not use
     * it otherwise.
     */
    private NSSupportFragment mFragment;

    public NSArticleDetailAdapter(Context context, NSSupportFragment fragment) {
        mContext = context;
        mReplyInfoList = new ArrayList();
        mLikeUserList = new ArrayList();
        mFragment = fragment;
    }

    /**
     * Triggers a full rebind; until this receives a non-null article, onBindViewHolder returns
     * without filling any row.
     */
    public void setArticleDetail(NSArticleDetail articleDetail) {
        mArticleDetail = articleDetail;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference itself, so later addReplyList calls append to the caller's list
     * object.
     */
    public void setReplyList(List<NSReplyInfo> replyInfoList) {
        mReplyInfoList = replyInfoList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the total; the header shows it the next time row 0 is bound, for example after
     * updateArticleDetail or any notifyDataSetChanged.
     */
    public void setReplyListCount(int replyListCount) {
        mReplyListCount = replyListCount;
    }

    public void setLikeListCount(int likeListCount) {
        mLikeListCount = likeListCount;
    }

    /**
     * Returns the number of loaded replies, not the total passed to setReplyListCount; a null list
     * counts as 0.
     */
    public int getReplyListCount() {
        if (mReplyInfoList != null) {
            return mReplyInfoList.size();
        }
        return 0;
    }

    /**
     * Appends a page to the current list and refreshes; a null page is ignored and causes no
     * refresh.
     */
    public void addReplyList(List<NSReplyInfo> replyInfoList) {
        if (replyInfoList != null) {
            mReplyInfoList.addAll(replyInfoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Like setReplyList, keeps the given reference and rebinds everything.
     */
    public void setLikeUserList(List<NSLikeUser> likeUserList) {
        mLikeUserList = likeUserList;
        notifyDataSetChanged();
    }

    public int getLikeUserListCount() {
        if (mLikeUserList != null) {
            return mLikeUserList.size();
        }
        return 0;
    }

    /**
     * Appends a page of like users; a null argument is ignored.
     */
    public void addLikeUserList(List<NSLikeUser> LikeUserList) {
        if (LikeUserList != null) {
            mLikeUserList.addAll(LikeUserList);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds only position 0, the header, which refreshes counts and article fields without
     * touching the list rows.
     */
    public void updateArticleDetail() {
        notifyItemChanged(0);
    }

    /**
     * Switches which list getItemCount and getItemViewType read from. A full notifyDataSetChanged
     * is used because both the row count and the row types can change.
     */
    public void showCommentLayout(boolean show) {
        mShowCommentLayout = show;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Chooses the layout by view type. Each layout is inflated with a null root, so its root
     * layout params are not resolved against the RecyclerView; the SuppressLint covers the warning
     * this raises.
     */
    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_header_article_detail, null, false);
            viewHolder = new HeaderHolder(view);
        } else if (viewType == ITEM_COMMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_comment, null, false);
            viewHolder = new CommentItemHolder(view);
        } else if (viewType == ITEM_LIKE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_user, null, false);
            viewHolder = new LikeItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_empty_text, null, false);
            viewHolder = new EmptyItemHolder(view);
        }
        return viewHolder;
    }

    /**
     * Fills one row. A holder is checked against each holder class in turn, and at most one branch
     * matches. Click listeners are recreated on every bind, so a recycled view always reports the
     * data it currently shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no article yet, every row is left unbound, even comment or like rows whose data is
        // already present.
        if (mArticleDetail == null) {
            return;
        }
        // Held in a final local so the listeners created below capture this article; a click
        // reports it even if setArticleDetail has since replaced the field.
        final NSArticleDetail articleDetail = mArticleDetail;
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;

            // A privacy value of 0 shows the author's real photo with a pinyin-initial fallback.
            // Any other value shows a picture generated from the nickname instead.
            if (articleDetail.getIsPrivacy() == 0) {
                String photoUrl = NSConstants.getPhotoUrlByPhotoId(articleDetail.getAuthorPhotoId());
                headerHolder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(articleDetail.getAuthorName()),
                        articleDetail.getAuthorName(),
                        photoUrl);
            } else {
                String nickName = articleDetail.getAuthorName();
                headerHolder.mPortraitLayout.setImageSource(NSImageUtil.getNicknamePhoto(nickName));
            }
            headerHolder.mPortraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMemberClicked(articleDetail.getAuthorId(),
                                articleDetail.getAuthorName(), articleDetail.getIsPrivacy());
                    }
                }
            });
            // The same privacy flag also sets the name colour and shows the anonymous badge for
            // non-zero values.
            if (articleDetail.getIsPrivacy() == 0) {
                headerHolder.mUserNameText.setText(articleDetail.getAuthorName());
                headerHolder.mUserNameText.setTextColor(Color.parseColor("#333333"));
                headerHolder.mAnonymousFlagText.setVisibility(View.GONE);
            } else {
                headerHolder.mUserNameText.setText(articleDetail.getAuthorName());
                headerHolder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
                headerHolder.mAnonymousFlagText.setVisibility(View.VISIBLE);
            }
            headerHolder.mUserNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMemberClicked(articleDetail.getAuthorId(),
                                articleDetail.getAuthorName(), articleDetail.getIsPrivacy());
                    }
                }
            });
            // The publish time is passed to Date as epoch milliseconds before it is formatted as a
            // relative moment string.
            String timeStr = NSDateUtil.generateTimeMoment(mContext, new Date(articleDetail.getPublishTime()));
            headerHolder.mTimeText.setText(timeStr);
            headerHolder.mCircleNameText.setText(articleDetail.getCircleName());
            headerHolder.mCircleNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(articleDetail.getCircleId());
                    }
                }
            });
            // The option icon from the shared header layout is always hidden on this screen.
            headerHolder.mOptionIcon.setVisibility(View.GONE);

            // Empty or null content hides the text view. The spannable below is still built and
            // set, so the view's text is replaced even while it is hidden.
            if (TextUtils.isEmpty(articleDetail.getContent())) {
                headerHolder.mContentText.setVisibility(View.GONE);
            } else {
                headerHolder.mContentText.setVisibility(View.VISIBLE);
            }
            // Converts emoji codes in the content into a SpannableString; the two numeric
            // arguments are passed through unchanged.
            SpannableString spannableString = NSEmojiConfig.getInstance(mContext).getEmojiString(articleDetail.getContent(), 0, 15);

            // The copy is taken before Linkify runs, so it does not carry Linkify's plain
            // URLSpans. Only the custom spans added in the loop end up in the text that is
            // displayed.
            SpannableString mSpannableString = new SpannableString(spannableString);
            if (spannableString != null) {
                // Linkify marks web URLs on the original text only. Those span bounds are then
                // reused to place click-forwarding spans at the same ranges in the copy.
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class); //获取所有link URLSpan
                for (URLSpan urlSpan : urlSpans) {
                    String url = urlSpan.getURL();
                    // Each custom span sends the clicked URL to onTextClicked instead of opening
                    // it by default, and draws it without an underline while keeping the link
                    // colour from super.
                    mSpannableString.setSpan(new URLSpan(url) {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onTextClicked(url);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            headerHolder.mContentText.setText(mSpannableString);
            // LinkMovementMethod is what lets the URL spans receive taps; without it, onClick on
            // the spans would never fire.
            headerHolder.mContentText.setMovementMethod(LinkMovementMethod.getInstance());

            headerHolder.mContentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onTextLongClicked(articleDetail);
                    }
                    // Returning false leaves the long press unconsumed after the listener has been
                    // told.
                    return false;
                }
            });
            // Type 1 is a picture post, 2 a video, and 3 a shared link. Each branch hides the
            // other two media views, while any other type leaves all three with whatever
            // visibility the recycled header last had.
            if (articleDetail.getType() == 1) {
                List<String> imageCodeList = articleDetail.getImageCodes();
                headerHolder.mVideoLayout.setVisibility(View.GONE);
                headerHolder.mLinkLayout.setVisibility(View.GONE);
                if (imageCodeList == null || imageCodeList.size() == 0) {
                    headerHolder.mImageGridView.setVisibility(View.GONE);
                } else {
                    headerHolder.mImageGridView.setVisibility(View.VISIBLE);
                    android.view.ViewGroup.LayoutParams params = headerHolder.mImageGridView.getLayoutParams();
                    int screenWidth = NSUIUtil.getScreenWidth(mContext);
                    // The grid may use the screen width minus 16dp of margin on each side. For
                    // example, a 1080px screen at 3x density gives 1080 − 96 = 984px.
                    int maxWidth = screenWidth - NSDensityUtil.dp2px(mContext, 16 * 2);
                    int spacing = NSDensityUtil.dp2px(mContext, 2);
                    if (imageCodeList.size() == 1) {
                        // a single picture is shown as one larger square
                        int imgEdgeLength = 3 * maxWidth / 5;
                        params.width = imgEdgeLength;
                        params.height = imgEdgeLength;
                        headerHolder.mImageGridView.setNumColumns(1);
                        headerHolder.mImageGridView.setColumnWidth(imgEdgeLength);
                    } else if (imageCodeList.size() == 4) {
                        // Four pictures use a 2-column square that is two thirds of maxWidth, for
                        // example 984 × 2 / 3 = 656px. Column width is still computed as a third
                        // of the space left after spacing.
                        int imgEdgeLength = 2 * maxWidth / 3;
                        params.width = imgEdgeLength;
                        params.height = imgEdgeLength;
                        headerHolder.mImageGridView.setNumColumns(2);
                        headerHolder.mImageGridView.setVerticalSpacing(spacing);
                        headerHolder.mImageGridView.setColumnWidth((maxWidth - 2 * spacing) / 3);
                    } else {
                        params.width = maxWidth;
                        // The height is one third of the width times the number of rows, rounded
                        // up. For example, with 5 pictures and maxWidth 984: (5 + 2) / 3 = 2 rows,
                        // so 328 × 2 = 656px.
                        params.height = maxWidth / 3 * ((imageCodeList.size() + 2) / 3);
                        headerHolder.mImageGridView.setNumColumns(3);
                        headerHolder.mImageGridView.setVerticalSpacing(spacing);
                        headerHolder.mImageGridView.setColumnWidth((maxWidth - 2 * spacing) / 3);
                    }
                    // The params object is changed in place above, but is reassigned here so the
                    // new width and height take effect.
                    headerHolder.mImageGridView.setLayoutParams(params);
                    List<String> urlList = new ArrayList<>();
                    // Each file id is turned into a full photo URL. Both the URL list and the
                    // original ids go to the grid in matching order.
                    for (String fileId : imageCodeList) {
                        String url = NSConstants.getPhotoUrlByFileId(fileId);
                        urlList.add(url);
                    }
                    headerHolder.mImageGridView.setData(urlList, imageCodeList, mFragment);
                }
            } else if (articleDetail.getType() == 2) {
                // A video is shown only when a snapshot id exists; without one, the whole video
                // area is hidden even if a video reference is present.
                headerHolder.mImageGridView.setVisibility(View.GONE);
                headerHolder.mLinkLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(articleDetail.getSnapshot())) {
                    headerHolder.mVideoLayout.setVisibility(View.GONE);
                } else {
                    headerHolder.mVideoLayout.setVisibility(View.VISIBLE);
                    String snapshotUrl = NSConstants.getPhotoUrlByFileId(articleDetail.getSnapshot());
                    headerHolder.mVideoLayout.showSnapshot(snapshotUrl);
                    // The raw duration from the article is formatted into a display string for the
                    // overlay.
                    String totalTime = NSDateUtils.getTimeString(articleDetail.getVideoDuration());
                    headerHolder.mVideoLayout.setVideoDuration(totalTime);
                    headerHolder.mVideoLayout.setOnVideoClickListener(new NSVideoLayout.OnVideoClickListener() {
                        @Override
                        public void onVideoBeforePlayClick(View playButton) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onVideoClicked(articleDetail.getVideo(), articleDetail.getSnapshot());
                            }
                        }

                        // Only the click before playback is forwarded, with the video and snapshot
                        // references. Clicks while playing are ignored here.
                        @Override
                        public void onVideoPlayingClick(View playButton, String path) {
                        }
                    });
                }
            } else if (articleDetail.getType() == 3) {
                // A link post shows a local image chosen by share image type, plus the subject.
                // Tapping the card passes the link URL to onLinkClicked.
                headerHolder.mImageGridView.setVisibility(View.GONE);
                headerHolder.mVideoLayout.setVisibility(View.GONE);
                headerHolder.mLinkLayout.setVisibility(View.VISIBLE);
                headerHolder.mLinkImage.setImageResource(NSShareUtil.getLocalImageUrl(articleDetail.getShareImageType()));
                headerHolder.mLinkSubject.setText(articleDetail.getSubject());
                headerHolder.mLinkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onLinkClicked(articleDetail.getLinkUrl());
                        }
                    }
                });
            }
            // Without a location string, the location line is hidden and no click handler is set.
            // The gps value is read only when a location exists.
            if (TextUtils.isEmpty(articleDetail.getLocation())) {
                headerHolder.mLocationText.setVisibility(View.GONE);
            } else {
                headerHolder.mLocationText.setVisibility(View.VISIBLE);
                String location = articleDetail.getLocation();
                headerHolder.mLocationText.setText(location);
                final String gps = articleDetail.getGps();
                headerHolder.mLocationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On tap, the map screen's right button text is cleared, the click is
                        // logged as an analytics event, and the location config is initialised
                        // before navigation.
                        NSLocationConfig.get().setRigthButtonText("");
                        NSUAAManager.getInstance(NSSDKApplication.getApplicationContext())
                                .onHostClickEvent("moment_locationLook",NSUtils.getString(R.string.moment_locationLook));
                        NSLocationConfig.init(mContext);
                        double aLat = 0, aLng = 0;
                        // coordinates that are missing or can't be parsed stay 0
                        if (!TextUtils.isEmpty(gps)) {
                            // The gps string is expected as "lat,lng". For example, " 31.2,121.5 "
                            // parses to 31.2 and 121.5; "abc,121.5" gives lat 0 and lng 121.5; a
                            // single value without a comma leaves both at 0.
                            String[] coordinates = gps.trim().split(",");
                            if (coordinates.length == 2) {
                                try {
                                    aLat = Double.parseDouble(coordinates[0]);
                                } catch (NumberFormatException e) {
                                }
                                try {
                                    aLng = Double.parseDouble(coordinates[1]);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        // Opens the location detail route with the parsed coordinates, the address
                        // text and a bracketed location label as extras.
                        ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                                .withDouble("lat", aLat)
                                .withDouble("lng", aLng)
                                .withString("address", location)
                                .withString("addressname", mContext.getString(R.string.ns_moments_location_with_square_brackets))
                                .navigation();
                    }
                });
            }
            // Shows the total from setReplyListCount, not the number of loaded replies.
            String commentCountStr = "" + mReplyListCount;
            headerHolder.mCommentNumberText.setText(commentCountStr);
            headerHolder.mCommentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab colours only change when the like tab is the active one. In both
                    // cases the listener is told, with the flag as it stood before any switch; the
                    // adapter itself never changes mShowCommentLayout here.
                    if (!mShowCommentLayout) {
                        //refresh view
                        int color = mContext.getResources().getColor(R.color.ns_text_highlight_color);
                        headerHolder.mCommentHintText.setTextColor(color);
                        headerHolder.mCommentNumberText.setTextColor(color);
                        headerHolder.mCommentUnderLine.setBackgroundResource(R.drawable.ns_moments_blue_bottom_bar);
                        headerHolder.mCommentUnderLine.setVisibility(View.VISIBLE);
                        //refresh view
                        int normalColor = mContext.getResources().getColor(R.color.ns_moments_item_normal);
                        headerHolder.mLikeHintText.setTextColor(normalColor);
                        headerHolder.mLikeNumberText.setTextColor(normalColor);
                        headerHolder.mLikeUnderLine.setBackgroundColor(normalColor);
                        headerHolder.mLikeUnderLine.setVisibility(View.INVISIBLE);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentLayoutClicked(articleDetail, mShowCommentLayout);
                    }
                }
            });
            // Shows the total from setLikeListCount.
            String likeCountStr = "" + mLikeListCount;
            headerHolder.mLikeNumberText.setText(likeCountStr);
            headerHolder.mLikesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like tab is highlighted and the comment tab dimmed only while comments
                    // are active. The listener then receives the current, still unchanged flag.
                    if (mShowCommentLayout) {
                        int color = mContext.getResources().getColor(R.color.ns_text_highlight_color);
                        headerHolder.mLikeHintText.setTextColor(color);
                        headerHolder.mLikeNumberText.setTextColor(color);
                        headerHolder.mLikeUnderLine.setBackgroundResource(R.drawable.ns_moments_blue_bottom_bar);
                        headerHolder.mLikeUnderLine.setVisibility(View.VISIBLE);

                        int normalColor = mContext.getResources().getColor(R.color.ns_moments_item_normal);
                        headerHolder.mCommentHintText.setTextColor(normalColor);
                        headerHolder.mCommentNumberText.setTextColor(normalColor);
                        headerHolder.mCommentUnderLine.setBackgroundColor(normalColor);
                        headerHolder.mCommentUnderLine.setVisibility(View.INVISIBLE);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLikeLayoutClicked(articleDetail, mShowCommentLayout);
                    }
                }
            });
        }
        // Comment rows exist only while mShowCommentLayout is true and the reply list is
        // non-empty, which getItemViewType guarantees.
        if (holder instanceof CommentItemHolder) {
            // Offset by one because position 0 is the header; row 1 shows reply 0.
            final NSReplyInfo replyInfo = mReplyInfoList.get(position - 1);
            CommentItemHolder commentHolder = (CommentItemHolder) holder;
            if (replyInfo.getReplyPrivacy() == 0) {
                String photoUrl = NSConstants.getPhotoUrlByPhotoId(replyInfo.getReplyPhotoId());
                commentHolder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(replyInfo.getReplyName()),
                        replyInfo.getReplyName(),
                        photoUrl);
            } else {
                String nickName = replyInfo.getReplyName();
                commentHolder.mPortraitLayout.setImageSource(NSImageUtil.getNicknamePhoto(nickName));
            }
            commentHolder.mPortraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMemberClicked(replyInfo.getReplyUid(),
                                replyInfo.getReplyName(), replyInfo.getReplyPrivacy());
                    }
                }
            });
            if (replyInfo.getReplyPrivacy() == 0) {
                commentHolder.mUsernameText.setText(replyInfo.getReplyName());
                commentHolder.mUsernameText.setTextColor(Color.parseColor("#333333"));
            } else {
                commentHolder.mUsernameText.setText(replyInfo.getReplyName());
                commentHolder.mUsernameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
            }
            commentHolder.mUsernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMemberClicked(replyInfo.getReplyUid(),
                                replyInfo.getReplyName(), replyInfo.getReplyPrivacy());
                    }
                }
            });
            String timeStr = NSDateUtil.generateTimeMoment(mContext, new Date(replyInfo.getTimestamp()));
            commentHolder.mTimeText.setText(timeStr);
            NSPartClickableTextView commentText = commentHolder.mCommentText;
            // The replier's colour uses the highlight colour for privacy 0 and the nickname colour
            // otherwise. The replied-to name below follows the same rule using its own privacy
            // flag.
            int color1 = replyInfo.getReplyPrivacy() == 0 ? mContext.getResources().getColor(R.color.ns_text_highlight_color) : mContext.getResources().getColor(R.color.ns_moments_nickname_color);
            String text2;
            int color2;
            if (replyInfo.getOriginalPrivacy() == 0) {
                text2 = replyInfo.getOriginalName();
                color2 = mContext.getResources().getColor(R.color.ns_text_highlight_color);
            } else {
                text2 = replyInfo.getOriginalName();
                color2 = mContext.getResources().getColor(R.color.ns_moments_nickname_color);
            }
            // The spannable is built from an empty first part, the "reply" word, the replied-to
            // name and the comment text, each with its colour.
            SpannableString spannableString = commentText.getSpannable(mContext, "", color1,
                    mContext.getString(R.string.ns_moments_reply), text2, color2, replyInfo.getContent());
            // The built spannable is also stored on the reply entity, and the text view is then
            // set from that stored copy.
            replyInfo.setSpannableContent(new NSReplyInfo.SpannableWrapper(spannableString));
            commentText.setText(replyInfo.getSpannableContent());
            // Half a dp of vertical padding and 8dp on the right.
            commentText.setPadding(0, NSDensityUtil.dp2px(mContext, 0.5f),
                    NSDensityUtil.dp2px(mContext, 8), NSDensityUtil.dp2px(mContext, 0.5f));
            commentText.setOnPartClickListener(new NSPartClickableTextView.OnPartClickListener() {
                // A tap on the first part does nothing. A tap on the replied-to name goes to
                // onCommentToClick, and a tap on the content goes to onCommentContentClick
                // together with the article, circle-owner and author ids.
                @Override
                public void onFirstClick(View v) {
                }

                @Override
                public void onSecondClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentToClick(v, replyInfo);
                    }
                }

                @Override
                public void onContentClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentContentClick(view, replyInfo, articleDetail.getArticleId(),
                                articleDetail.getCircleOwnerId(), articleDetail.getAuthorId());
                    }
                }
            });
            // A tap anywhere else on the row is reported exactly like a tap on the comment
            // content.
            commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCommentContentClick(v, replyInfo, articleDetail.getArticleId(),
                                articleDetail.getCircleOwnerId(), articleDetail.getAuthorId());
                    }
                }
            });
        }
        // Like rows show a plain user with photo and name; there is no privacy handling.
        if (holder instanceof LikeItemHolder) {
            final LikeItemHolder likeHolder = (LikeItemHolder) holder;
            final NSLikeUser user = mLikeUserList.get(position - 1);
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(user.getPhotoId());
            likeHolder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(user.getName()), user.getName(), photoUrl);
            likeHolder.mUsernameText.setText(user.getName());
            likeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Like users are always reported with privacy 0.
                        mOnItemClickListener.onMemberClicked(user.getUserId(), user.getName(), 0);
                    }
                }
            });
        }
        // The hint text depends on the active tab: an empty-comments message or an empty-likes
        // message.
        if (holder instanceof EmptyItemHolder) {
            String content = mShowCommentLayout ?
                    mContext.getString(R.string.ns_moments_hint_empty_comment_area) :
                    mContext.getString(R.string.ns_moments_hint_empty_like_area);
            EmptyItemHolder emptyHolder = (EmptyItemHolder) holder;
            emptyHolder.mContentText.setText(content);

            // After 300 ms, the hint is made visible if either the reply list or the like list is
            // empty at that moment; otherwise its visibility is left as it was.
            emptyHolder.mContentText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mReplyInfoList == null || mReplyInfoList.size() == 0 ||
                            (mLikeUserList == null || mLikeUserList.size() == 0)) {
                        emptyHolder.mContentText.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Counts the header plus the rows of the active list. When that list is empty or null, the
     * count is 2, the header plus the hint row. For example, 3 replies with comments active gives
     * 4 rows.
     */
    @Override
    public int getItemCount() {
        if (mShowCommentLayout && mReplyInfoList != null && mReplyInfoList.size() > 0) {
            return mReplyInfoList.size() + 1;
        }
        if (mShowCommentLayout) {
            return 2;
        }
        return mLikeUserList != null && mLikeUserList.size() > 0 ? mLikeUserList.size() + 1 : 2;
    }

    /**
     * Row 0 is always the header. Every later row takes the active list's type, or ITEM_EMPTY when
     * that list is null or empty, which getItemCount limits to one row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        if (mShowCommentLayout) {
            if (mReplyInfoList != null && mReplyInfoList.size() > 0) {
                return ITEM_COMMENT;
            } else {
                return ITEM_EMPTY;
            }
        } else {
            if (mLikeUserList != null && mLikeUserList.size() > 0) {
                return ITEM_LIKE;
            } else {
                return ITEM_EMPTY;
            }
        }
    }

    /**
     * Callbacks for every interaction in the list; each call is made only when a listener is set.
     */
    public interface OnItemClickListener {

        void onVideoClicked(String url, String snapshotUrl);

        void onLinkClicked(String url);

        void onTextClicked(String url);

        void onTextLongClicked(NSArticleDetail articleDetail);

        /**
         * Both tab callbacks receive the article and the value of mShowCommentLayout at the time
         * of the click.
         */
        void onCommentLayoutClicked(NSArticleDetail articleDetail, boolean showCommentLayout);

        void onLikeLayoutClicked(NSArticleDetail articleDetail, boolean showCommentLayout);

        void onCircleClicked(String circleId);

        /**
         * The last argument receives the author's or replier's privacy flag as it is, or 0 for
         * like users.
         */
        void onMemberClicked(String uid, String name, int isAnonymous);

        void onCommentToClick(View v, NSReplyInfo replyInfo);

        /**
         * Sent for taps on a comment's content or its row, with the ids of the article, circle
         * owner and article author.
         */
        void onCommentContentClick(View v, NSReplyInfo replyInfo, String articleId, String circleOwnerId, String authorId);
    }

    /**
     * Holds the header views, bound by id through ButterKnife in the constructor. The comment and
     * like tab views are also recoloured directly by the tab click handlers.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portraitLayout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R.id.userNameText)
        TextView mUserNameText;
        @BindView(R.id.anonymousFlagText)
        TextView mAnonymousFlagText;
        @BindView(R.id.timeText)
        TextView mTimeText;
        @BindView(R.id.optionIcon)
        ImageView mOptionIcon;
        @BindView(R.id.contentText)
        TextView mContentText;
        @BindView(R.id.imageGridView)
        NSImageGridView mImageGridView;
        @BindView(R.id.videoLayout)
        NSVideoLayout mVideoLayout;
        @BindView(R.id.linkLayout)
        LinearLayout mLinkLayout;
        @BindView(R.id.linkImage)
        ImageView mLinkImage;
        @BindView(R.id.linkSubject)
        TextView mLinkSubject;
        @BindView(R.id.circleNameText)
        TextView mCircleNameText;
        @BindView(R.id.locationText)
        TextView mLocationText;
        @BindView(R.id.commentsLayout)
        LinearLayout mCommentsLayout;
        @BindView(R.id.commentHintText)
        TextView mCommentHintText;
        @BindView(R.id.commentUnderLine)
        ImageView mCommentUnderLine;
        @BindView(R.id.commentNumberText)
        TextView mCommentNumberText;
        @BindView(R.id.likesLayout)
        LinearLayout mLikesLayout;
        @BindView(R.id.likeHintText)
        TextView mLikeHintText;
        @BindView(R.id.likeUnderLine)
        ImageView mLikeUnderLine;
        @BindView(R.id.likeNumberText)
        TextView mLikeNumberText;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one comment row; the comment text view supports separate click regions.
     */
    class CommentItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portraitLayout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R.id.usernameText)
        TextView mUsernameText;
        @BindView(R.id.timeText)
        TextView mTimeText;
        @BindView(R.id.commentText)
        NSPartClickableTextView mCommentText;

        CommentItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one like-user row.
     */
    class LikeItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portraitLayout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R.id.usernameText)
        TextView mUsernameText;

        LikeItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the single hint text of the empty row.
     */
    class EmptyItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentText)
        TextView mContentText;

        EmptyItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
