/*
 * Shows a list of circle messages in a RecyclerView using two row layouts: one for article-related
 * messages (msgType 1) and one for every other message, shown as a circle system message.
 * getItemViewType picks the layout from the message type, onCreateViewHolder inflates it into a
 * ButterKnife-bound holder, and onBindViewHolder fills the holder. The privacy flag decides
 * whether each row shows the real username and photo or a nickname and a nickname-based picture.
 * Every tap goes to one optional OnItemClickListener, which is read at click time. setData stores
 * the caller's list by reference, and addData appends to that same list, so setData with a
 * non-null list must come first.
 */
package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.model.NSArticleInfo;
import com.obvivex.tordara.moments.model.NSCircleMessage;
import com.obvivex.tordara.moments.model.NSCommentUser;
import com.obvivex.tordara.moments.widget.NSPartClickableTextView;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.Date;
import java.util.List;

public class NSCircleMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this for messages whose msgType is 1; any other msgType maps to
     * ITEM_CIRCLE_SYSTEM_MESSAGE.
     */
    private static final int ITEM_ARTICLE_MESSAGE         = 0;                                  //我相关的文章消息
    private static final int ITEM_CIRCLE_SYSTEM_MESSAGE   = 1;                                  //圈子系统消息

    /**
     * Used for resources, colors, strings, dp-to-pixel conversion, relative time text and the
     * emoji config during binding.
     */
    private Context                 mContext;
    /**
     * Holds the caller's list itself, not a copy, and is null until setData runs; getItemCount
     * treats null as an empty list.
     */
    private List<NSCircleMessage>   mCircleMessages;
    /**
     * Optional; every click handler checks it for null when the tap happens, not when the row is
     * bound.
     */
    private OnItemClickListener     mOnItemClickListener;

    public NSCircleMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws all rows; passing null makes the adapter report zero
     * items.
     */
    public void setData(List<NSCircleMessage> circleMessages) {
        mCircleMessages = circleMessages;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the list given to setData and redraws everything; a null argument is
     * ignored, but setData must already have stored a list that supports addAll.
     */
    public void addData(List<NSCircleMessage> circleMessages) {
        if (circleMessages != null) {
            mCircleMessages.addAll(circleMessages);
            notifyDataSetChanged();
        }
    }

    /**
     * Rows bound earlier also see the new listener, because the handlers read the field at click
     * time; passing null turns taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The lint warning is suppressed because both layouts are inflated with a null root, so the
     * XML root's layout_ attributes are not resolved against the RecyclerView.
     */
    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; any value other than ITEM_ARTICLE_MESSAGE gets the
        // system message layout.
        if (viewType == ITEM_ARTICLE_MESSAGE) {
            View  view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_article_message, null, false);
            return new ArticleMessageViewHolder(view);
        } else {
            View           view        = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_circle_system_message, null, false);
            return new CircleSystemMessageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both are final so the anonymous click listeners can capture them; both branches
        // dereference commentUser, so every message must carry a comment user.
        final NSCircleMessage circleMessage = mCircleMessages.get(position);
        final NSCommentUser commentUser     = circleMessage.getCommentUser();

        if (holder instanceof ArticleMessageViewHolder) {
            ArticleMessageViewHolder articleMessageViewHolder = (ArticleMessageViewHolder)holder;
            // A flag of 0 shows the username, a photo found by photo id and the pinyin initial of
            // the username; any other value shows the nickname with a picture chosen from it.
            if (circleMessage.getIsPrivacy() == 0){
                String photoUrl = NSConstants.getPhotoUrlByPhotoId(commentUser.getPhotoId());
                articleMessageViewHolder.mUserPortrait.setData(NSPinYinUtil.getPinYinHeadChar(commentUser.getUsername()), commentUser.getUsername(), photoUrl);
                articleMessageViewHolder.mUserNameText.setText(commentUser.getUsername());
                // The text color is set in both branches because holders are recycled, so a row
                // that earlier showed a nickname color would otherwise keep it.
                articleMessageViewHolder.mUserNameText.setTextColor(Color.parseColor("#333333"));
            }else{
                int nicknamePhoto = NSImageUtil.getNicknamePhoto(commentUser.getNickname());
                articleMessageViewHolder.mUserPortrait.setImageSource(nicknamePhoto);
                articleMessageViewHolder.mUserNameText.setText(commentUser.getNickname());
                articleMessageViewHolder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
            }
            // The portrait tap reports the uuid, the nickname and the raw privacy flag, and sends
            // the nickname even for public messages.
            articleMessageViewHolder.mUserPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUserPortraitClicked(commentUser.getUuid(), commentUser.getNickname(), circleMessage.getIsPrivacy());
                    }
                }
            });

            // The Date constructor treats createTime as epoch milliseconds, and NSDateUtil turns
            // it into the displayed time text.
            String timeMoment = NSDateUtil.generateTimeMoment(mContext, new Date(circleMessage.getCreateTime()));
            articleMessageViewHolder.mCreateMessageTimeText.setText(timeMoment);

            articleMessageViewHolder.mCircleNameText.setText(circleMessage.getCircleName());
            // Tapping the circle name opens the circle by id, separately from the row tap, which
            // opens the article.
            articleMessageViewHolder.mCircleNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(circleMessage.getCircleId());
                    }
                }
            });

            // Shared by the reply button and every article tap below; both subtype branches call
            // getName and getPublishTime on it, so article messages must include an article.
            final NSArticleInfo articleInfo = circleMessage.getArticle();

            // The option icon is hidden and the reply button shown on every article row,
            // regardless of subtype.
            articleMessageViewHolder.mOptionIcon.setVisibility(View.GONE);
            articleMessageViewHolder.mReplyButton.setVisibility(View.VISIBLE);
            // The reply tap passes the article id, the reply id and the tapped view, so the
            // listener can anchor its input to the button.
            articleMessageViewHolder.mReplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The name follows the privacy flag, using the username for 0 and the
                        // nickname otherwise; the flag is also passed as a boolean that is true
                        // when it equals 1.
                        mOnItemClickListener.onCommentIconClicked(articleInfo.getArticleId(),
                                                                    circleMessage.getIsPrivacy() == 0 ? commentUser.getUsername() : commentUser.getNickname(),
                                                                    circleMessage.getReplyId(), circleMessage.getIsPrivacy() == 1, v);
                    }
                }
            });

            //我的文章
            if (circleMessage.getSubtype() == 11) {
                //我的文章的回复
                articleMessageViewHolder.mArticleContentLayout.setVisibility(View.VISIBLE);
                // Subtype 11 shows the first content layout and hides the second; both
                // visibilities are set on every bind because one holder may be reused for either
                // subtype.
                articleMessageViewHolder.mArticleContentLayout1.setVisibility(View.GONE);
                // Empty strings are passed for the leading and middle parts, so the raw payload is
                // the only text in the reply line.
                SpannableString sp = articleMessageViewHolder.mReplyTextView.getSpannable(mContext, "", Color.parseColor("#333333"),
                         "", "",  Color.parseColor("#333333"), circleMessage.getPayload());
                articleMessageViewHolder.mReplyTextView.setText(sp);
                // Pads 0.5 dp top and bottom and 8 dp on the right, converted to pixels, with no
                // left padding.
                articleMessageViewHolder.mReplyTextView.setPadding(0, NSDensityUtil.dp2px(mContext, 0.5f), NSDensityUtil.dp2px(mContext, 8), NSDensityUtil.dp2px(mContext, 0.5f));
                articleMessageViewHolder.mReplyTextView.setContentBackgroundColor(Color.WHITE);
                // All three clickable parts open the article, so a tap anywhere on the reply text
                // acts like a tap on the row.
                articleMessageViewHolder.mReplyTextView.setOnPartClickListener(new NSPartClickableTextView.OnPartClickListener() {
                    @Override
                    public void onFirstClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }

                    @Override
                    public void onSecondClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }

                    @Override
                    public void onContentClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }
                });
                // The unsuffixed comment view is always hidden here; only the second layout uses a
                // comment view, and the other branch shows it.
                articleMessageViewHolder.mCommentTextView.setVisibility(View.GONE);

                // quoteImg is a file id for the article thumbnail, which is rendered as a 38 by 38
                // dp square.
                String photoUrl   = NSConstants.getPhotoUrlByFileId(circleMessage.getQuoteImg());
                int    portraitW  = NSDensityUtil.dp2px(mContext, 38);
                int    portraitH  = NSDensityUtil.dp2px(mContext, 38);
                NSImageUtil.renderImageView(mContext, articleMessageViewHolder.mArticlePortrait, photoUrl, portraitW, portraitH);

                // The article's name fills the author name field.
                articleMessageViewHolder.mAuthorNameText.setText(articleInfo.getName());
                // publishTime is also read as epoch milliseconds before it is turned into relative
                // time text.
                String publishTime = NSDateUtil.generateTimeMoment(mContext, new Date(articleInfo.getPublishTime()));
                articleMessageViewHolder.mArticlePublishTimeText.setText(publishTime);

                //文章内容
                SpannableString articleContent = NSEmojiConfig.getInstance(mContext).getEmojiString(articleInfo.getContent(), 0, 15);
                // The article body goes through the emoji config, which returns a SpannableString,
                // before display.
                articleMessageViewHolder.mArticleContentText.setText(articleContent);
            } else {
                //我的文章评论中我的评论的回复
                articleMessageViewHolder.mArticleContentLayout1.setVisibility(View.VISIBLE);
                // Any subtype other than 11 uses the second layout, whose payload must hold a JSON
                // object and not plain text.
                articleMessageViewHolder.mArticleContentLayout.setVisibility(View.GONE);
                // Reads content, displayname, comment and isprivacy from the payload; fastjson
                // throws if the payload is not valid JSON.
                JSONObject jsonObject = JSON.parseObject(circleMessage.getPayload());
                String content = jsonObject.getString("content");
                String commentuserid = jsonObject.getString("commentuserid");
                String displayname = jsonObject.getString("displayname");
                String comment = jsonObject.getString("comment");
                // The returned Integer is unboxed to int, so the payload must include isprivacy.
                int isPrivacy = jsonObject.getInteger("isprivacy");
                // First used for the display name in the reply line, then reassigned for the
                // quoted comment line.
                int color ;
                // A flag of 0 gives dark gray #333333; any other value gives the nickname color
                // resource.
                if (isPrivacy == 0){
                    color = Color.parseColor("#333333");
                }else{
                    color = mContext.getResources().getColor(R.color.ns_moments_nickname_color);
                }
                // Builds the reply line as the localized reply label, then the display name in the
                // privacy color, then the reply content.
                SpannableString sp =  articleMessageViewHolder.mReplyTextView1.getSpannable(mContext, "", Color.parseColor("#333333"),
                        mContext.getString(R.string.ns_moments_reply), displayname, color,
                        content);
                articleMessageViewHolder.mReplyTextView1.setText(sp);
                articleMessageViewHolder.mReplyTextView1.setPadding(0, NSDensityUtil.dp2px(mContext, 0.5f), NSDensityUtil.dp2px(mContext, 8), NSDensityUtil.dp2px(mContext, 0.5f));
                articleMessageViewHolder.mReplyTextView1.setContentBackgroundColor(Color.WHITE);

                // As in the other layout, each clickable part opens the article.
                articleMessageViewHolder.mReplyTextView1.setOnPartClickListener(new NSPartClickableTextView.OnPartClickListener() {
                    @Override
                    public void onFirstClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }

                    @Override
                    public void onSecondClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }

                    @Override
                    public void onContentClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }
                });

                // In the quoted comment a public name uses the lighter gray #5F5F5F; a private
                // name keeps the nickname color.
                if (isPrivacy == 0){
                    color = Color.parseColor("#5F5F5F");
                }else{
                    color = mContext.getResources().getColor(R.color.ns_moments_nickname_color);
                }
                // The quoted comment starts with the display name and is followed by the comment
                // text, with empty middle parts.
                SpannableString sp1 =  articleMessageViewHolder.mCommentTextView1.getSpannable(mContext, displayname, color,
                        "", "", Color.parseColor("#333333"),
                        comment);
                articleMessageViewHolder.mCommentTextView1.setText(sp1);
                articleMessageViewHolder.mCommentTextView1.setPadding(0, NSDensityUtil.dp2px(mContext, 0.5f), NSDensityUtil.dp2px(mContext, 8), NSDensityUtil.dp2px(mContext, 0.5f));
                // Made visible on every bind, so this view is never left hidden by an earlier row.
                articleMessageViewHolder.mCommentTextView1.setVisibility(View.VISIBLE);

                articleMessageViewHolder.mCommentTextView1.setOnPartClickListener(new NSPartClickableTextView.OnPartClickListener() {
                    @Override
                    public void onFirstClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }

                    @Override
                    public void onSecondClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }

                    @Override
                    public void onContentClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onArticleClicked(articleInfo);
                        }
                    }
                });
                // The light gray background sets the quoted comment apart from the reply above it,
                // whose background is white.
                articleMessageViewHolder.mCommentTextView1.setContentBackgroundColor(Color.parseColor("#fbfbfb"));

                // Same 38 dp thumbnail as the subtype 11 branch, rendered into the second layout's
                // image view.
                String photoUrl   = NSConstants.getPhotoUrlByFileId(circleMessage.getQuoteImg());
                int    portraitW  = NSDensityUtil.dp2px(mContext, 38);
                int    portraitH  = NSDensityUtil.dp2px(mContext, 38);
                NSImageUtil.renderImageView(mContext, articleMessageViewHolder.mArticlePortrait1, photoUrl, portraitW, portraitH);

                articleMessageViewHolder.mAuthorNameText1.setText(articleInfo.getName());
                String publishTime = NSDateUtil.generateTimeMoment(mContext, new Date(articleInfo.getPublishTime()));
                articleMessageViewHolder.mArticlePublishTimeText1.setText(publishTime);

                //文章内容
                SpannableString articleContent = NSEmojiConfig.getInstance(mContext).getEmojiString(articleInfo.getContent(), 0, 15);
                articleMessageViewHolder.mArticleContentText1.setText(articleContent);
            }

            // A tap anywhere else on the row also opens the article, matching the text part taps.
            articleMessageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onArticleClicked(articleInfo);
                    }
                }
            });
        }

        // A second independent if; a holder is only ever one of the two types, so at most one
        // block runs.
        if (holder instanceof CircleSystemMessageViewHolder) {
            CircleSystemMessageViewHolder circleSystemMessageViewHolder = (CircleSystemMessageViewHolder)holder;
            // A public message with no uuid is treated as the admin and gets the bundled admin
            // icon and label; the listener is cleared because a recycled holder may still carry
            // one from a user row.
            if (circleMessage.getIsPrivacy() == 0){
                if (TextUtils.isEmpty(commentUser.getUuid())) {
                    circleSystemMessageViewHolder.mUserPortrait.setImageSource(R.drawable.ns_moments_icon_circle_system_admin);
                    circleSystemMessageViewHolder.mUserNameText.setText(R.string.ns_moments_admin);
                    circleSystemMessageViewHolder.mUserPortrait.setOnClickListener(null);
                    circleSystemMessageViewHolder.mUserPortrait.setClickable(false);

                } else {
                    // A public message with a uuid shows the username and photo like article rows
                    // and makes the portrait tappable.
                    String photoUrl = NSConstants.getPhotoUrlByPhotoId(commentUser.getPhotoId());
                    circleSystemMessageViewHolder.mUserPortrait.setData(NSPinYinUtil.getPinYinHeadChar(commentUser.getUsername()), commentUser.getUsername(), photoUrl);
                    circleSystemMessageViewHolder.mUserPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onUserPortraitClicked(commentUser.getUuid(), commentUser.getNickname(), circleMessage.getIsPrivacy());
                            }
                        }
                    });

                    circleSystemMessageViewHolder.mUserNameText.setText(commentUser.getUsername());
                }
            }else{
                // A private message shows the nickname and its picture and disables portrait taps,
                // so the real user is never reported here.
                int nicknamePhoto = NSImageUtil.getNicknamePhoto(commentUser.getNickname());
                circleSystemMessageViewHolder.mUserPortrait.setImageSource(nicknamePhoto);
                circleSystemMessageViewHolder.mUserPortrait.setOnClickListener(null);
                circleSystemMessageViewHolder.mUserPortrait.setClickable(false);
                circleSystemMessageViewHolder.mUserNameText.setText(commentUser.getNickname());
                circleSystemMessageViewHolder.mUserNameText.setTextColor(mContext.getResources().getColor(R.color.ns_moments_nickname_color));
            }
            // The which-circle layout and the option icon are hidden on every system row.
            circleSystemMessageViewHolder.mWhichCircleLayout.setVisibility(View.GONE);
            circleSystemMessageViewHolder.mOptionIcon.setVisibility(View.GONE);

            String timeMoment = NSDateUtil.generateTimeMoment(mContext, new Date(circleMessage.getCreateTime()));
            circleSystemMessageViewHolder.mCreateMessageTimeText.setText(timeMoment);

            // Here the payload is shown as plain text, unlike the article layout, which parses it
            // as JSON.
            circleSystemMessageViewHolder.mMessageContentText.setText(circleMessage.getPayload());
            circleSystemMessageViewHolder.mCircleNameText.setText(circleMessage.getCircleName());
            // The message remark fills the circle description line.
            circleSystemMessageViewHolder.mCircleDescriptionText.setText(circleMessage.getRemark());

            // When the file id gives an empty URL, the bundled circle background is shown instead
            // of loading an image.
            String photoUrl = NSConstants.getPhotoUrlByFileId(circleMessage.getQuoteImg());
            if (TextUtils.isEmpty(photoUrl)) {
                circleSystemMessageViewHolder.mCirclePortrait.setImageResource(R.drawable.ns_moments_circle_background);

            } else {
                int portraitW = NSDensityUtil.dp2px(mContext, 38);
                int portraitH = NSDensityUtil.dp2px(mContext, 38);
                NSImageUtil.renderImageView(mContext, circleSystemMessageViewHolder.mCirclePortrait, photoUrl, portraitW, portraitH);
            }

            // A tap anywhere on a system row opens the circle.
            circleSystemMessageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCircleClicked(circleMessage.getCircleId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached to a RecyclerView before
        // setData is called.
        return (mCircleMessages != null) ? mCircleMessages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so a non-null list is present; msgType 1
        // selects the article layout and every other value, including 0, the system layout.
        NSCircleMessage circleMessage = mCircleMessages.get(position);
        int messageType = circleMessage.getMsgType();
        if (messageType == 1) {
            return ITEM_ARTICLE_MESSAGE;

        } else {
            return ITEM_CIRCLE_SYSTEM_MESSAGE;
        }
    }

    /**
     * Holds two parallel sets of article views: the unsuffixed set is filled for subtype 11 and
     * the set ending in 1 for other subtypes, and binding shows one content layout and hides the
     * other.
     */
    class ArticleMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_portrait)             NSPortraitLayout  mUserPortrait;
        @BindView(R.id.user_name_text)            TextView          mUserNameText;
        @BindView(R.id.create_message_time_text)  TextView          mCreateMessageTimeText;
        @BindView(R.id.community_name)            TextView          mCircleNameText;
        @BindView(R.id.option_icon)               ImageView         mOptionIcon;
        @BindView(R.id.comment_text_view_1)       NSPartClickableTextView mCommentTextView1;
        @BindView(R.id.comment_text_view)         NSPartClickableTextView mCommentTextView;
        @BindView(R.id.article_portrait_1)        ImageView mArticlePortrait1;
        @BindView(R.id.article_portrait)          ImageView mArticlePortrait;
        @BindView(R.id.author_name_text_1)        TextView  mAuthorNameText1;
        @BindView(R.id.author_name_text)          TextView  mAuthorNameText;
        @BindView(R.id.reply_text_view_1)         NSPartClickableTextView mReplyTextView1;
        @BindView(R.id.article_content_layout_1)  LinearLayout mArticleContentLayout1;
        @BindView(R.id.article_content_text_1)    TextView  mArticleContentText1;
        @BindView(R.id.article_publish_time_text_1) TextView mArticlePublishTimeText1;
        @BindView(R.id.article_layout_1)           RelativeLayout mArticleLayout1;
        @BindView(R.id.reply_button)               TextView       mReplyButton;
        @BindView(R.id.reply_text_view)            NSPartClickableTextView mReplyTextView;
        @BindView(R.id.article_content_layout)      LinearLayout mArticleContentLayout;
        @BindView(R.id.article_content_text)        TextView     mArticleContentText;
        @BindView(R.id.article_publish_time_text)   TextView     mArticlePublishTimeText;
        @BindView(R.id.article_layout)              RelativeLayout  mArticleLayout;

        ArticleMessageViewHolder(View view) {
            super(view);
            // Fills every @BindView field from the inflated view, so each listed id must exist in
            // the article layout.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the system message layout; binding always hides its which-circle layout and
     * option icon.
     */
    class CircleSystemMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_portrait)           NSPortraitLayout  mUserPortrait;
        @BindView(R.id.user_name_text)          TextView          mUserNameText;
        @BindView(R.id.create_message_time_text) TextView         mCreateMessageTimeText;
        @BindView(R.id.community_name_text)     TextView         mCircleNameText;
        @BindView(R.id.option_icon)              ImageView        mOptionIcon;
        @BindView(R.id.circle_portrait)          ImageView        mCirclePortrait;
        @BindView(R.id.message_content_text)     TextView         mMessageContentText;
        @BindView(R.id.which_circle_layout)      LinearLayout     mWhichCircleLayout;
        @BindView(R.id.circle_description_text)  TextView         mCircleDescriptionText;
        @BindView(R.id.circle_layout)            RelativeLayout   mCircleLayout;

        CircleSystemMessageViewHolder(View view) {
            super(view);
            // Each id listed above must exist in the system layout for binding to succeed.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for every tap the adapter forwards; the adapter calls them only when a listener is
     * set.
     */
    public interface OnItemClickListener {
        /**
         * isPrivacy is the raw flag from the message, 0 for public rows.
         */
        void onUserPortraitClicked(String uuid, String nickname, int isPrivacy);
        /**
         * authorName follows the privacy flag, and view is the reply button that was tapped.
         */
        void onCommentIconClicked(String articleId, String authorName, String replyId, boolean isPrivacy, View view);
        /**
         * circleId comes from the message, whether the tap was on a system row or on an article
         * row's circle name.
         */
        void onCircleClicked(String circleId);
        /**
         * Receives the article object from the message for row taps and for taps on any part of
         * the reply or comment text.
         */
        void onArticleClicked(NSArticleInfo articleInfo);
    }
}
