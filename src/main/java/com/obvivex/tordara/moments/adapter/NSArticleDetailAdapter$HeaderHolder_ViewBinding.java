/*
 * Attaches the article header's 21 views to NSArticleDetailAdapter.HeaderHolder. The constructor
 * looks up and casts each id in the header view, and unbind nulls the same fields in the same
 * order. Adding a field needs a lookup here and a matching null line in unbind, or the holder
 * keeps that view after unbinding.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.widget.NSImageGridView;

public class NSArticleDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private NSArticleDetailAdapter.HeaderHolder target;

  @UiThread
  public NSArticleDetailAdapter$HeaderHolder_ViewBinding(NSArticleDetailAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if the id is absent or its view is not the requested class, with the
    // quoted field name in the message. The header layout must therefore define all 21 ids with
    // these types.
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
    target.mAnonymousFlagText = Utils.findRequiredViewAsType(source, R.id.anonymous_flag, "field 'mAnonymousFlagText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeText'", TextView.class);
    // Several ids differ from their field names: community_name feeds mCircleNameText, time feeds
    // mTimeText, short_video_layout feeds mVideoLayout and location feeds mLocationText.
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCircleNameText'", TextView.class);
    target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
    // mVideoLayout and mImageGridView use the custom NSVideoLayout and NSImageGridView classes, so
    // the layout must declare those exact types under these ids.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.short_video_layout, "field 'mVideoLayout'", NSVideoLayout.class);
    target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.image_grid_view, "field 'mImageGridView'", NSImageGridView.class);
    target.mLocationText = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationText'", TextView.class);
    // Comments and likes use parallel id sets, each with a layout, a text, a number and a line.
    // The two layouts must be LinearLayouts and the two lines ImageViews.
    target.mCommentsLayout = Utils.findRequiredViewAsType(source, R.id.layout_for_comments, "field 'mCommentsLayout'", LinearLayout.class);
    target.mCommentHintText = Utils.findRequiredViewAsType(source, R.id.text_for_comments, "field 'mCommentHintText'", TextView.class);
    target.mCommentNumberText = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'mCommentNumberText'", TextView.class);
    target.mCommentUnderLine = Utils.findRequiredViewAsType(source, R.id.line_for_comments, "field 'mCommentUnderLine'", ImageView.class);
    target.mLikesLayout = Utils.findRequiredViewAsType(source, R.id.layout_for_likes, "field 'mLikesLayout'", LinearLayout.class);
    target.mLikeHintText = Utils.findRequiredViewAsType(source, R.id.text_for_likes, "field 'mLikeHintText'", TextView.class);
    target.mLikeNumberText = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'mLikeNumberText'", TextView.class);
    target.mLikeUnderLine = Utils.findRequiredViewAsType(source, R.id.line_for_likes, "field 'mLikeUnderLine'", ImageView.class);
    // The three link ids are required like the rest, so the layout can't leave them out either.
    target.mLinkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'mLinkLayout'", LinearLayout.class);
    target.mLinkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'mLinkImage'", ImageView.class);
    target.mLinkSubject = Utils.findRequiredViewAsType(source, R.id.link_subject, "field 'mLinkSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSArticleDetailAdapter.HeaderHolder target = this.target;
    // target is cleared before the fields, so a second unbind fails at this check instead of
    // running through the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitLayout = null;
    target.mUserNameText = null;
    target.mAnonymousFlagText = null;
    target.mTimeText = null;
    target.mCircleNameText = null;
    target.mOptionIcon = null;
    target.mContentText = null;
    target.mVideoLayout = null;
    target.mImageGridView = null;
    target.mLocationText = null;
    target.mCommentsLayout = null;
    target.mCommentHintText = null;
    target.mCommentNumberText = null;
    target.mCommentUnderLine = null;
    target.mLikesLayout = null;
    target.mLikeHintText = null;
    target.mLikeNumberText = null;
    target.mLikeUnderLine = null;
    target.mLinkLayout = null;
    target.mLinkImage = null;
    target.mLinkSubject = null;
  }
}
