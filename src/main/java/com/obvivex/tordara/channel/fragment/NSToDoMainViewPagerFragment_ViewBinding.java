/*
 * Connects the fragment's two @BindView fields to views found by id in the inflated layout,
 * failing if either view is missing or has the wrong type. unbind, which the fragment calls from
 * onDestroyView, nulls both fields.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSToDoMainViewPagerFragment_ViewBinding implements Unbinder {
  private NSToDoMainViewPagerFragment target;

  @UiThread
  public NSToDoMainViewPagerFragment_ViewBinding(NSToDoMainViewPagerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ns_todo_main_unread_fragment_recy, "field 'recyclerView'", NSRefreshRecyclerView.class);
    target.nsTodoMainUnreadFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_todo_main_unread_fragment_none, "field 'nsTodoMainUnreadFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSToDoMainViewPagerFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nsTodoMainUnreadFragmentNone = null;
  }
}
