/*
 * Hands one like row's portrait layout and user name text to
 * NSArticleDetailAdapter.LikeItemHolder, and unbind releases both.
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

public class NSArticleDetailAdapter$LikeItemHolder_ViewBinding implements Unbinder {
  private NSArticleDetailAdapter.LikeItemHolder target;

  @UiThread
  public NSArticleDetailAdapter$LikeItemHolder_ViewBinding(NSArticleDetailAdapter.LikeItemHolder target,
      View source) {
    this.target = target;

    // Lookups throw on a missing or wrongly typed view. The ids are the same ones the comment-row
    // binding uses, so both row layouts carry portrait_layout and username_text.
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSArticleDetailAdapter.LikeItemHolder target = this.target;
    // A repeated unbind throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitLayout = null;
    target.mUsernameText = null;
  }
}
