/*
 * Binds the view fields of an article-message view holder to the views in its inflated item
 * layout, and clears them again on unbind. The constructor looks up each view by resource id under
 * the given source view and stores it in the matching field of the holder. unbind() releases those
 * references and can run only once per binding. The holder has two parallel sets of article views:
 * one set bound from ids without a suffix and one from ids ending in 1.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.widget.NSPartClickableTextView;

public class NSCircleMessageAdapter$ArticleMessageViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; set to null by unbind(), which is how a second unbind is detected.
     */
    private NSCircleMessageAdapter.ArticleMessageViewHolder target;

    /**
     * Runs on the UI thread because it reads the view hierarchy, and source must already contain
     * every id listed below. Each lookup is required: the quoted field description is what
     * ButterKnife reports if a view is absent or has an unexpected type.
     */
    @UiThread
    public NSCircleMessageAdapter$ArticleMessageViewHolder_ViewBinding(NSCircleMessageAdapter.ArticleMessageViewHolder target, View source) {
        this.target = target;
        target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mUserPortrait'", NSPortraitLayout.class);
        target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
        target.mCreateMessageTimeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'mCreateMessageTimeText'", TextView.class);
        target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCircleNameText'", TextView.class);
        target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
        target.mReplyButton = Utils.findRequiredViewAsType(source, R.id.reply_button, "field 'mReplyButton'", TextView.class);
        // First article block, covering content, reply, comment, portrait, author, publish time,
        // body text and outer layout.
        target.mArticleContentLayout = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'mArticleContentLayout'", LinearLayout.class);
        target.mReplyTextView = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'mReplyTextView'", NSPartClickableTextView.class);
        target.mCommentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentTextView'", NSPartClickableTextView.class);
        target.mArticlePortrait = Utils.findRequiredViewAsType(source, R.id.article_portrait, "field 'mArticlePortrait'", ImageView.class);
        target.mAuthorNameText = Utils.findRequiredViewAsType(source, R.id.author_name_text, "field 'mAuthorNameText'", TextView.class);
        target.mArticlePublishTimeText = Utils.findRequiredViewAsType(source, R.id.time_published_text, "field 'mArticlePublishTimeText'", TextView.class);
        target.mArticleContentText = Utils.findRequiredViewAsType(source, R.id.article_content_text, "field 'mArticleContentText'", TextView.class);
        target.mArticleLayout = Utils.findRequiredViewAsType(source, R.id.article_layout, "field 'mArticleLayout'", RelativeLayout.class);
        // Second article block with the same structure, bound field by field to ids carrying the
        // suffix 1, so each pair of fields points at distinct views.
        target.mArticleContentLayout1 = Utils.findRequiredViewAsType(source, R.id.article_content1, "field 'mArticleContentLayout1'", LinearLayout.class);
        target.mReplyTextView1 = Utils.findRequiredViewAsType(source, R.id.reply_text1, "field 'mReplyTextView1'", NSPartClickableTextView.class);
        target.mCommentTextView1 = Utils.findRequiredViewAsType(source, R.id.comment_text1, "field 'mCommentTextView1'", NSPartClickableTextView.class);
        target.mArticlePortrait1 = Utils.findRequiredViewAsType(source, R.id.article_portrait1, "field 'mArticlePortrait1'", ImageView.class);
        target.mAuthorNameText1 = Utils.findRequiredViewAsType(source, R.id.author_name_text1, "field 'mAuthorNameText1'", TextView.class);
        target.mArticlePublishTimeText1 = Utils.findRequiredViewAsType(source, R.id.time_published_text1, "field 'mArticlePublishTimeText1'", TextView.class);
        target.mArticleContentText1 = Utils.findRequiredViewAsType(source, R.id.article_content_text1, "field 'mArticleContentText1'", TextView.class);
        target.mArticleLayout1 = Utils.findRequiredViewAsType(source, R.id.article_layout1, "field 'mArticleLayout1'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCircleMessageAdapter.ArticleMessageViewHolder target = this.target;
        // A second call fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the binding no longer holds the holder even while the
        // fields are being released.
        this.target = null;

        // Nulling every bound field drops the holder's references to the views, so the holder no
        // longer keeps the item layout reachable.
        target.mUserPortrait = null;
        target.mUserNameText = null;
        target.mCreateMessageTimeText = null;
        target.mCircleNameText = null;
        target.mOptionIcon = null;
        target.mReplyButton = null;
        target.mArticleContentLayout = null;
        target.mReplyTextView = null;
        target.mCommentTextView = null;
        target.mArticlePortrait = null;
        target.mAuthorNameText = null;
        target.mArticlePublishTimeText = null;
        target.mArticleContentText = null;
        target.mArticleLayout = null;
        target.mArticleContentLayout1 = null;
        target.mReplyTextView1 = null;
        target.mCommentTextView1 = null;
        target.mArticlePortrait1 = null;
        target.mAuthorNameText1 = null;
        target.mArticlePublishTimeText1 = null;
        target.mArticleContentText1 = null;
        target.mArticleLayout1 = null;
    }
}
