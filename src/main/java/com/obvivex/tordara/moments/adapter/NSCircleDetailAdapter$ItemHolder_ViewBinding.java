/*
 * Connects the views of one circle-detail list item to the fields of an
 * NSCircleDetailAdapter.ItemHolder, and later releases them. The constructor resolves twenty-one
 * view ids inside the source view and writes each result into the holder. unbind() nulls those
 * same twenty-one fields, so the holder no longer keeps the item's views reachable. Construction
 * must come before unbind(), and unbind() can succeed only once per instance.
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

public class NSCircleDetailAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. It is set in the constructor and reset to null by unbind(),
   * which also makes it the marker that the binding has already been released.
   */
  private NSCircleDetailAdapter.ItemHolder target;

  @UiThread
  public NSCircleDetailAdapter$ItemHolder_ViewBinding(NSCircleDetailAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source's view hierarchy by id. A missing id or a view of the wrong
    // class makes the library throw with the quoted field name, so the item layout must contain
    // every one of these ids.
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
    target.mAnonymousFlagText = Utils.findRequiredViewAsType(source, R.id.anonymous_flag, "field 'mAnonymousFlagText'", TextView.class);
    target.mStickyFlag = Utils.findRequiredViewAsType(source, R.id.sticky_flag, "field 'mStickyFlag'", ImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeText'", TextView.class);
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCircleNameText'", TextView.class);
    target.mCircleLayout = Utils.findRequiredViewAsType(source, R.id.which_circle_layout, "field 'mCircleLayout'", LinearLayout.class);
    target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
    // Custom widgets such as NSExpandableTextView, NSVideoLayout and NSImageGridView are checked
    // against their own classes, so the layout must use these types or their subclasses at these
    // ids.
    target.mExpandableContentText = Utils.findRequiredViewAsType(source, R.id.expandable_content_text, "field 'mExpandableContentText'", NSExpandableTextView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.short_video_layout, "field 'mVideoLayout'", NSVideoLayout.class);
    target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.image_grid_view, "field 'mImageGridView'", NSImageGridView.class);
    target.mLikesCountText = Utils.findRequiredViewAsType(source, R.id.likes_count, "field 'mLikesCountText'", TextView.class);
    target.mCommentsCountText = Utils.findRequiredViewAsType(source, R.id.comments_count, "field 'mCommentsCountText'", TextView.class);
    target.mLocationText = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationText'", TextView.class);
    // No class is checked here, so any View found at this id is accepted.
    target.mDividerLineAboveComments = Utils.findRequiredView(source, R.id.line_below_content, "field 'mDividerLineAboveComments'");
    target.mCommentsListLayout = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mCommentsListLayout'", LinearLayout.class);
    target.mLinkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'mLinkLayout'", LinearLayout.class);
    target.mLinkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'mLinkImage'", ImageView.class);
    target.mLinkSubject = Utils.findRequiredViewAsType(source, R.id.link_subject, "field 'mLinkSubject'", TextView.class);
  }

  /**
   * Any subclass that overrides unbind() must call this implementation, or the holder fields stay
   * set.
   */
  @Override
  @CallSuper
  public void unbind() {
    NSCircleDetailAdapter.ItemHolder target = this.target;
    // The field is copied to a local before the null check. Target is cleared before the fields,
    // so a repeated call always reaches this throw instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitLayout = null;
    target.mUserNameText = null;
    target.mAnonymousFlagText = null;
    target.mStickyFlag = null;
    target.mTimeText = null;
    target.mCircleNameText = null;
    target.mCircleLayout = null;
    target.mOptionIcon = null;
    target.mContentText = null;
    target.mTipText = null;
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
