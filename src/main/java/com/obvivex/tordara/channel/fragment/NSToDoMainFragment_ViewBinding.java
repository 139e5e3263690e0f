/*
 * Binds NSToDoMainFragment's recycler view, title bar and pop-up views by id in the given layout.
 * It also wires two click handlers: the pop background calls onPopBgClicked and the type row calls
 * onSelectTypeClicked. Both use DebouncingOnClickListener, which in ButterKnife ignores a click
 * that comes right after another one. unbind nulls the target's fields, then removes both
 * listeners. A second unbind throws IllegalStateException because target has already been cleared.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSToDoMainFragment_ViewBinding implements Unbinder {
  private NSToDoMainFragment target;

  /**
   * Held only so that unbind can detach the listeners from these two views.
   */
  private View popBgClickView;
  private View typeRlClickView;

  @UiThread
  public NSToDoMainFragment_ViewBinding(final NSToDoMainFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ns_todo_main_fragment_recy, "field 'recyclerView'", NSRefreshRecyclerView.class);
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    View view;
    // The background is stored as a plain View, so findRequiredView is enough. The message names
    // both the field and the method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.ns_todo_main_fragment_pop_bg, "field 'nsTodoMainFragmentPopBg' and method 'onPopBgClicked'");
    target.nsTodoMainFragmentPopBg = view;
    popBgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPopBgClicked();
      }
    });
    target.nsTodoMainFragmentPopScroll = Utils.findRequiredViewAsType(source, R.id.ns_todo_main_fragment_pop_scroll, "field 'nsTodoMainFragmentPopScroll'", ScrollView.class);
    target.nsChannelTodoMainTypeAll = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_type_all, "field 'nsChannelTodoMainTypeAll'", TextView.class);
    target.nsChannelTodoMainTypeSelect = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_type_select, "field 'nsChannelTodoMainTypeSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_channel_todo_main_type_rl, "field 'nsChannelTodoMainTypeRl' and method 'onSelectTypeClicked'");
    // castView gives the field its RelativeLayout type, while the raw view found just above is the
    // one that gets the listener.
    target.nsChannelTodoMainTypeRl = Utils.castView(view, R.id.ns_channel_todo_main_type_rl, "field 'nsChannelTodoMainTypeRl'", RelativeLayout.class);
    typeRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTypeClicked();
      }
    });
    target.nsTodoMainFragmentPopLl = Utils.findRequiredViewAsType(source, R.id.ns_todo_main_fragment_pop_ll, "field 'nsTodoMainFragmentPopLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSToDoMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nsTitleBar = null;
    target.nsTodoMainFragmentPopBg = null;
    target.nsTodoMainFragmentPopScroll = null;
    target.nsChannelTodoMainTypeAll = null;
    target.nsChannelTodoMainTypeSelect = null;
    target.nsChannelTodoMainTypeRl = null;
    target.nsTodoMainFragmentPopLl = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // fragment reachable.
    popBgClickView.setOnClickListener(null);
    popBgClickView = null;
    typeRlClickView.setOnClickListener(null);
    typeRlClickView = null;
  }
}
