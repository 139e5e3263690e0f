/*
 * Connects NSArticleDetailAdapter.CommentItemHolder to one comment row. The constructor finds the
 * portrait, author name, time and comment text views and stores them on the holder, and unbind
 * clears them so the holder no longer references that row.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.widget.NSPartClickableTextView;

public class NSArticleDetailAdapter$CommentItemHolder_ViewBinding implements Unbinder {
  private NSArticleDetailAdapter.CommentItemHolder target;

  @UiThread
  public NSArticleDetailAdapter$CommentItemHolder_ViewBinding(
      NSArticleDetailAdapter.CommentItemHolder target, View source) {
    this.target = target;

    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
    // comment_text must be an NSPartClickableTextView; a plain TextView under that id makes this
    // lookup throw.
    target.mCommentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentText'", NSPartClickableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSArticleDetailAdapter.CommentItemHolder target = this.target;
    // Nulling target before the fields makes any later unbind throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitLayout = null;
    target.mUsernameText = null;
    target.mTimeText = null;
    target.mCommentText = null;
  }
}
