/*
 * Connects the search fragment's annotated fields to views looked up by id in the inflated layout,
 * using required lookups for each one. Clicks on the clear icon and the cancel text are sent
 * through debouncing listeners to the fragment's two click methods. unbind undoes all of this: it
 * nulls every field on the fragment, removes both click listeners, and refuses to run twice.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSChannelMainSearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private NSChannelMainSearchFragment target;

  /**
   * Clear-icon view kept so unbind can detach its click listener.
   */
  private View view2131427443;

  /**
   * Cancel-text view kept for the same listener removal in unbind.
   */
  private View view2131427905;

  @UiThread
  public NSChannelMainSearchFragment_ViewBinding(final NSChannelMainSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    // Looked up once and used as both the field value and the click source.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    view2131427443 = view;
    // The debouncing listener filters rapid repeat taps before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131427905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    target.nsChannelMainSearchFragmentDivider = Utils.findRequiredView(source, R.id.ns_channel_main_search_fragment_divider, "field 'nsChannelMainSearchFragmentDivider'");
    target.nsChannelMainSearchFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_recy, "field 'nsChannelMainSearchFragmentRecy'", NSRefreshRecyclerView.class);
    target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelMainSearchFragment target = this.target;
    // Clearing target first makes a repeated call throw here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsChannelMainSearchFragmentDivider = null;
    target.nsChannelMainSearchFragmentRecy = null;
    target.nsChannelMainSearchFragmentNone = null;

    // Detaching the listeners stops these views from calling back into the fragment after
    // unbinding.
    view2131427443.setOnClickListener(null);
    view2131427443 = null;
    view2131427905.setOnClickListener(null);
    view2131427905 = null;
  }
}
