/*
 * Looks up the seventeen views of one article item layout and stores them in an item holder's
 * fields, and implements ButterKnife's Unbinder to clear those fields again. The constructor does
 * all the lookups against the given root view, and unbind() later nulls the same fields. Each
 * binding instance may be unbound only once, because a second call finds its target already
 * cleared and throws.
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
import com.obvivex.tordara.moments.widget.NSExpandableTextView;
import com.obvivex.tordara.moments.widget.NSImageGridView;

public class NSFavouriteArticlesAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind(), which is how a repeated unbind is
   * detected.
   */
  private NSFavouriteArticlesAdapter.ItemHolder target;

  @UiThread
  public NSFavouriteArticlesAdapter$ItemHolder_ViewBinding(NSFavouriteArticlesAdapter.ItemHolder target,
      View source) {
    // Kept before the lookups so that unbind() can later reach the same holder and clear its
    // fields.
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted field name appears in that error message.
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
    target.mAnonymousFlagText = Utils.findRequiredViewAsType(source, R.id.anonymous_flag, "field 'mAnonymousFlagText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeText'", TextView.class);
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCircleNameText'", TextView.class);
    target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
    target.mExpandableContentText = Utils.findRequiredViewAsType(source, R.id.expandable_content_text, "field 'mExpandableContentText'", NSExpandableTextView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.short_video_layout, "field 'mVideoLayout'", NSVideoLayout.class);
    target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.image_grid_view, "field 'mImageGridView'", NSImageGridView.class);
    target.mLikesCountText = Utils.findRequiredViewAsType(source, R.id.likes_count, "field 'mLikesCountText'", TextView.class);
    target.mCommentsCountText = Utils.findRequiredViewAsType(source, R.id.comments_count, "field 'mCommentsCountText'", TextView.class);
    target.mLocationText = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationText'", TextView.class);
    // The divider is stored as a plain View, so the untyped lookup is used and no class check is
    // made.
    target.mDividerLineAboveComments = Utils.findRequiredView(source, R.id.line_below_content, "field 'mDividerLineAboveComments'");
    target.mCommentsListLayout = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mCommentsListLayout'", LinearLayout.class);
    target.mLinkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'mLinkLayout'", LinearLayout.class);
    target.mLinkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'mLinkImage'", ImageView.class);
    target.mLinkSubject = Utils.findRequiredViewAsType(source, R.id.link_subject, "field 'mLinkSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled, so a
    // second call fails at the null check instead of clearing views twice.
    NSFavouriteArticlesAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the inflated views; the holder must be
    // rebound before its views are used again.
    target.mPortraitLayout = null;
    target.mUserNameText = null;
    target.mAnonymousFlagText = null;
    target.mTimeText = null;
    target.mCircleNameText = null;
    target.mOptionIcon = null;
    target.mExpandableContentText = null;
    target.mVideoLayout = null;
    target.mImageGridView = null;
    target.mLikesCountText = null;
    target.mCommentsCountText = null;
    target.mLocationText = null;
    target.mDividerLineAboveComments = null;
    target.mCommentsListLayout = null;
    target.mLinkLayout = null;
    target.mLinkImage = null;
    target.mLinkSubject = null;
  }
}
