/*
 * Connects NSSearchWrapperFragment to its layout. The constructor finds each required view by id
 * and assigns it to the matching fragment field, and unbind reverses this. The clear-text icon is
 * looked up once, cast to ImageView for mClearTextIcon, and given a click listener that calls
 * onViewClicked. That view is kept in view7f0b00ea so unbind can remove the listener. unbind
 * clears the target first, so a second call throws IllegalStateException.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSSearchWrapperFragment_ViewBinding implements Unbinder {
  private NSSearchWrapperFragment target;

  /**
   * Holds the clear-text icon so unbind can detach its click listener.
   */
  private View view7f0b00ea;

  @UiThread
  public NSSearchWrapperFragment_ViewBinding(final NSSearchWrapperFragment target, View source) {
    this.target = target;

    View view;
    target.mCancelText = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelText'", TextView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEditText'", NSSearchEditText.class);
    // Found once and used for both the field and the click handler; the description string names
    // both, so a missing view is reported against each.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'mClearTextIcon' and method 'onViewClicked'");
    target.mClearTextIcon = Utils.castView(view, R.id.iv_clear_text, "field 'mClearTextIcon'", ImageView.class);
    view7f0b00ea = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach doClick, which
    // forwards each remaining tap to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", NSSlidingTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchWrapperFragment target = this.target;
    // Bindings can be cleared only once: a second call finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelText = null;
    target.mSearchEditText = null;
    target.mClearTextIcon = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mRefreshLayout = null;

    // The listener is removed before the reference is dropped, so the icon no longer calls into
    // the fragment after unbinding.
    view7f0b00ea.setOnClickListener(null);
    view7f0b00ea = null;
  }
}
