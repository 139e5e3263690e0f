/*
 * Finds the moments screen's title bar, root layout, article list, refresh layout and translucent
 * cover in the given root view and assigns them to the fragment's fields. unbind sets all five
 * fields back to null and drops the fragment reference, after which it cannot be used again.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSMomentsFragment_ViewBinding implements Unbinder {
  private NSMomentsFragment target;

  @UiThread
  public NSMomentsFragment_ViewBinding(NSMomentsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the expected type, so the
    // layout must provide all five views.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mArticleList = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'mArticleList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.mTranslucentCover = Utils.findRequiredViewAsType(source, R.id.translucent_cover, "field 'mTranslucentCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMomentsFragment target = this.target;
    // A repeated unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mRootLayout = null;
    target.mArticleList = null;
    target.mRefreshLayout = null;
    target.mTranslucentCover = null;
  }
}
