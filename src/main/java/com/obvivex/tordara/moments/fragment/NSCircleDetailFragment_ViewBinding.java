/*
 * Connects fifteen views of NSCircleDetailFragment's layout to its fields by view id when the
 * constructor runs, and sets the same fields back to null in unbind.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSCircleDetailFragment_ViewBinding implements Unbinder {
  private NSCircleDetailFragment target;

  @UiThread
  public NSCircleDetailFragment_ViewBinding(NSCircleDetailFragment target, View source) {
    this.target = target;

    // Each lookup uses findRequiredViewAsType, which throws as soon as an id is absent from source
    // or the view is not of the given class, naming the field in the message; binding then stops
    // partway with the earlier fields already set.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    // The view under list_refresh_layout must be an NSTwinklingRefreshLayout or a subclass, or
    // this lookup throws.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.mArticleListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'mArticleListView'", RecyclerView.class);
    target.mTranslucentCover = Utils.findRequiredViewAsType(source, R.id.translucent_cover, "field 'mTranslucentCover'", RelativeLayout.class);
    target.mBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.background_layout, "field 'mBackgroundLayout'", RelativeLayout.class);
    target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", ImageView.class);
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.circle_text, "field 'mCircleNameText'", TextView.class);
    target.mCircleDescriptionText = Utils.findRequiredViewAsType(source, R.id.circle_description_text, "field 'mCircleDescriptionText'", TextView.class);
    target.mFollowIcon = Utils.findRequiredViewAsType(source, R.id.follow_icon, "field 'mFollowIcon'", TextView.class);
    target.mFollowerNumberText = Utils.findRequiredViewAsType(source, R.id.follower_number, "field 'mFollowerNumberText'", TextView.class);
    target.mFollowerNumberLayout = Utils.findRequiredViewAsType(source, R.id.follower_number_layout, "field 'mFollowerNumberLayout'", LinearLayout.class);
    target.mCircleOwnerText = Utils.findRequiredViewAsType(source, R.id.circle_owner, "field 'mCircleOwnerText'", TextView.class);
    target.mCircleOwnerLayout = Utils.findRequiredViewAsType(source, R.id.circle_owner_layout, "field 'mCircleOwnerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCircleDetailFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the binding holds no reference to the fragment after
    // unbind.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views, and the fragment
    // must not touch them again until a new binding is made.
    target.mToolbar = null;
    target.nsTitleBar = null;
    target.mAppBarLayout = null;
    target.mRefreshLayout = null;
    target.mArticleListView = null;
    target.mTranslucentCover = null;
    target.mBackgroundLayout = null;
    target.mPortraitLayout = null;
    target.mCircleNameText = null;
    target.mCircleDescriptionText = null;
    target.mFollowIcon = null;
    target.mFollowerNumberText = null;
    target.mFollowerNumberLayout = null;
    target.mCircleOwnerText = null;
    target.mCircleOwnerLayout = null;
  }
}
