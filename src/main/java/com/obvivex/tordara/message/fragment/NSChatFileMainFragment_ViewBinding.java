/*
 * Binds NSChatFileMainFragment's four view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the given root view; unbind nulls the fields and can
 * run only once per binding.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSChatFileMainFragment_ViewBinding implements Unbinder {
  private NSChatFileMainFragment target;

  @UiThread
  public NSChatFileMainFragment_ViewBinding(NSChatFileMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout; the quoted text names
    // the field in that error.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_fragment_edit_search, "field 'etSearch'", NSSearchEditText.class);
    target.nsImChatFileMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_fragment_recy, "field 'nsImChatFileMainFragmentRecy'", NSRefreshRecyclerView.class);
    target.nsImChatFileMainFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_fragment_none, "field 'nsImChatFileMainFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatFileMainFragment target = this.target;
    // A second unbind call throws instead of doing nothing, because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fields, so it no longer holds the
    // fragment.
    this.target = null;

    target.nsTitleBar = null;
    target.etSearch = null;
    target.nsImChatFileMainFragmentRecy = null;
    target.nsImChatFileMainFragmentNone = null;
  }
}
