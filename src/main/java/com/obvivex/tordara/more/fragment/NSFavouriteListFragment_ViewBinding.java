package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

/**
 * Binds the favourites list's title bar, list, refresh layout, empty view and popup cover.
 */
public class NSFavouriteListFragment_ViewBinding implements Unbinder {
  private NSFavouriteListFragment target;

  @UiThread
  public NSFavouriteListFragment_ViewBinding(NSFavouriteListFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.navigation_title_layout, "field 'nsTitleBar'", NSTitleBar.class);
    target.mFavouriteRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mFavouriteRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'mNoDataLayout'", RelativeLayout.class);
    target.mNoFavouriteText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'mNoFavouriteText'", TextView.class);
    target.mTranslucentCover = Utils.findRequiredViewAsType(source, R.id.translucent_cover, "field 'mTranslucentCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFavouriteListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mFavouriteRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNoDataLayout = null;
    target.mNoFavouriteText = null;
    target.mTranslucentCover = null;
  }
}
