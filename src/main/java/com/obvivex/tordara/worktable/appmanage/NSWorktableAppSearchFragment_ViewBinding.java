/*
 * Binds the search fragment's views by resource id into its fields and routes clicks on the clear
 * and cancel views to clearText and cancelSearch through debounced listeners. unbind reverses
 * this: it nulls the fragment's view fields, detaches both click listeners and can run once only.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.worktable.R;

public class NSWorktableAppSearchFragment_ViewBinding implements Unbinder {
  private NSWorktableAppSearchFragment target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View clearTextView;
  private View cancelSearchView;

  @UiThread
  public NSWorktableAppSearchFragment_ViewBinding(final NSWorktableAppSearchFragment target,
      View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is absent from the
    // layout.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'clearText'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearText(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelSearch'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelSearch(clicked);
      }
    });
    target.listViewSearckapp = Utils.findRequiredViewAsType(source, R.id.listView_searckapp, "field 'listViewSearckapp'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSWorktableAppSearchFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.listViewSearckapp = null;

    // Detaching drops the anonymous listeners, which hold references to the fragment.
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
