/*
 * Looks up the favourite-search screen's views in the given root view, assigns them to the
 * fragment's fields, and sends taps on the clear and cancel views to the fragment's clearText and
 * closeCurrentPage. The constructor does all the binding at once and keeps both clickable views so
 * that unbind can remove their listeners. unbind then nulls the fragment's fields, and it may run
 * only once per binding.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSFavouriteSearchFragment_ViewBinding implements Unbinder {
  private NSFavouriteSearchFragment target;

  private View view2131427725;

  private View view2131427920;

  @UiThread
  public NSFavouriteSearchFragment_ViewBinding(final NSFavouriteSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchView'", NSSearchEditText.class);
    // One lookup serves both the field and the click handler: castView checks the type, and
    // findRequiredView throws if the id is missing, with the quoted text naming what needed it.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'mClearTextView' and method 'clearText'");
    target.mClearTextView = Utils.castView(view, R.id.iv_clear_text, "field 'mClearTextView'", ImageView.class);
    view2131427725 = view;
    // The debouncing listener filters rapid repeat taps before doClick, so a quick double tap
    // reaches clearText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.mFavouriteRecyclerView = Utils.findRequiredViewAsType(source, R.id.favourite_list, "field 'mFavouriteRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.mNoSearchResultView = Utils.findRequiredViewAsType(source, R.id.rl_no_search_result, "field 'mNoSearchResultView'", RelativeLayout.class);
    // The cancel view has a handler but no field, so this stored reference is the only way unbind
    // can reach it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'closeCurrentPage'");
    view2131427920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeCurrentPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFavouriteSearchFragment target = this.target;
    // Clearing target first makes any repeat call fail here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mClearTextView = null;
    target.mFavouriteRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNoSearchResultView = null;

    view2131427725.setOnClickListener(null);
    view2131427725 = null;
    view2131427920.setOnClickListener(null);
    view2131427920 = null;
  }
}
