package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

/**
 * ButterKnife binding of the channel main fragment: its views and the search button's click.
 */
public class NSChannelMainFragment_ViewBinding implements Unbinder {
  private NSChannelMainFragment target;

  private View searchView;

  @UiThread
  public NSChannelMainFragment_ViewBinding(final NSChannelMainFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    view = Utils.findRequiredView(source, R.id.ns_channel_main_fragment_edit_search, "field 'nsChannelMainFragmentEditSearch' and method 'onSearchChannelClicked'");
    target.nsChannelMainFragmentEditSearch = Utils.castView(view, R.id.ns_channel_main_fragment_edit_search, "field 'nsChannelMainFragmentEditSearch'", NSSearchButton.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchChannelClicked();
      }
    });
    target.nsChannelMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_fragment_recy, "field 'nsChannelMainFragmentRecy'", NSRefreshRecyclerView.class);
    target.nsChannelMainFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_fragment_none, "field 'nsChannelMainFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsChannelMainFragmentEditSearch = null;
    target.nsChannelMainFragmentRecy = null;
    target.nsChannelMainFragmentNone = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
