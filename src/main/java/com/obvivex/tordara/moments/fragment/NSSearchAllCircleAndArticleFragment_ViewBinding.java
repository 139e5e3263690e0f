/*
 * Connects the single list view field of NSSearchAllCircleAndArticleFragment to the view with id
 * communities_and_articles_view. The constructor stores the view in the fragment's field; unbind
 * sets that field to null and detaches the target.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSSearchAllCircleAndArticleFragment_ViewBinding implements Unbinder {
  private NSSearchAllCircleAndArticleFragment target;

  @UiThread
  public NSSearchAllCircleAndArticleFragment_ViewBinding(NSSearchAllCircleAndArticleFragment target,
      View source) {
    this.target = target;

    target.mCircleAndArticleListView = Utils.findRequiredViewAsType(source, R.id.communities_and_articles_view, "field 'mCircleAndArticleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchAllCircleAndArticleFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleAndArticleListView = null;
  }
}
