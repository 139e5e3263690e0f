/*
 * Connects NSChannelAddSearchFragment to its inflated layout: the constructor finds six required
 * views under source, stores them in the fragment's fields and wires two click handlers, and
 * unbind undoes all of it. The two clickable views are also kept here, so unbind can detach their
 * listeners after the fragment fields are nulled. The constructor must run first, and unbind may
 * run only once per instance.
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

public class NSChannelAddSearchFragment_ViewBinding implements Unbinder {
  private NSChannelAddSearchFragment target;

  /**
   * Kept only so unbind can remove the click listener, and null after unbind.
   */
  private View ivClearTextView;

  private View tvCancelView;

  @UiThread
  public NSChannelAddSearchFragment_ViewBinding(final NSChannelAddSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    // One lookup serves both the field and the click handler. A missing view, or one of another
    // type in the cast below, fails with an exception that names the quoted description.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    ivClearTextView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    NSChannelAddSearchFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of working on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsChannelMainSearchFragmentDivider = null;
    target.nsChannelMainSearchFragmentRecy = null;
    target.nsChannelMainSearchFragmentNone = null;

    // Removing the listeners drops the anonymous classes, which capture the fragment as target.
    ivClearTextView.setOnClickListener(null);
    ivClearTextView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
