/*
 * Connects the view fields of NSRealMemberFragment to views found by id inside an inflated layout,
 * and later clears them. The constructor looks up each id under the given root, checks its type
 * and stores it in the matching fragment field. unbind sets those same twelve fields to null and
 * drops the target. The constructor runs on the UI thread after the layout exists, and unbind can
 * succeed only once per binding object.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSRealMemberFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private NSRealMemberFragment target;

  @UiThread
  public NSRealMemberFragment_ViewBinding(NSRealMemberFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view is not of the given class, the
    // call fails, and the description string names the field that could not be bound.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainLayout'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.mArticleListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'mArticleListView'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_or_error_layout, "field 'mNoDataLayout'", RelativeLayout.class);
    target.mNoArticleImage = Utils.findRequiredViewAsType(source, R.id.no_article_image, "field 'mNoArticleImage'", ImageView.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_or_error_text, "field 'mNoDataTextView'", TextView.class);
    target.mBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.background_layout, "field 'mBackgroundLayout'", LinearLayout.class);
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSRealMemberFragment target = this.target;
    // A second unbind on the same binding throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a later call finds null and throws, even though the
    // fields below are still being cleared.
    this.target = null;

    // Dropping every view reference keeps the fragment from holding the old view tree after its
    // views are destroyed.
    target.mMainLayout = null;
    target.mToolbar = null;
    target.nsTitleBar = null;
    target.mAppBarLayout = null;
    target.mRefreshLayout = null;
    target.mArticleListView = null;
    target.mNoDataLayout = null;
    target.mNoArticleImage = null;
    target.mNoDataTextView = null;
    target.mBackgroundLayout = null;
    target.mPortraitLayout = null;
    target.mUsernameText = null;
  }
}
