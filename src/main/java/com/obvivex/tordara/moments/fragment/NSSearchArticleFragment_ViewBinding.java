/*
 * Connects NSSearchArticleFragment's list view field to the view with id articles_view and clears
 * it again on unbind. The lookup fails, naming the field, if the id is missing or the view is not
 * a RecyclerView.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSSearchArticleFragment_ViewBinding implements Unbinder {
  private NSSearchArticleFragment target;

  @UiThread
  public NSSearchArticleFragment_ViewBinding(NSSearchArticleFragment target, View source) {
    this.target = target;

    target.mArticleListView = Utils.findRequiredViewAsType(source, R.id.articles_view, "field 'mArticleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchArticleFragment target = this.target;
    // Throws on a second unbind, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticleListView = null;
  }
}
