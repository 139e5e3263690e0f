/*
 * Binds the single content_text view of NSArticleDetailAdapter.EmptyItemHolder, throwing if the
 * row lacks it or it is not a TextView. unbind sets the field back to null.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSArticleDetailAdapter$EmptyItemHolder_ViewBinding implements Unbinder {
  private NSArticleDetailAdapter.EmptyItemHolder target;

  @UiThread
  public NSArticleDetailAdapter$EmptyItemHolder_ViewBinding(
      NSArticleDetailAdapter.EmptyItemHolder target, View source) {
    this.target = target;

    target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSArticleDetailAdapter.EmptyItemHolder target = this.target;
    // Only the first unbind succeeds; target is cleared right below, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentText = null;
  }
}
