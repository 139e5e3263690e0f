/*
 * Binds the fragment's four views from the inflated layout and routes clicks on the clear and
 * cancel views to clearText and cancelSearch through debouncing listeners. unbind clears the
 * fragment's view fields and both listeners, and a second unbind throws IllegalStateException
 * because target is already null.
 */
package com.obvivex.tordara.document.fragment;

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
import com.obvivex.tordara.document.R;

public class NSChatFileSearchFragment_ViewBinding implements Unbinder {
  private NSChatFileSearchFragment target;

  /**
   * Holds the clear-text view so unbind can remove its click listener.
   */
  private View view2131427442;

  private View view2131427751;

  @UiThread
  public NSChatFileSearchFragment_ViewBinding(final NSChatFileSearchFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired calls throw if the id is missing or the view has another type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'clearText'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    view2131427442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelSearch'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131427751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch(p0);
      }
    });
    target.listViewSearckapp = Utils.findRequiredViewAsType(source, R.id.listView_searckapp, "field 'listViewSearckapp'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatFileSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields are cleared, so a repeated call fails the check above.
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.listViewSearckapp = null;

    // Listeners are removed so the views no longer call into the released fragment.
    view2131427442.setOnClickListener(null);
    view2131427442 = null;
    view2131427751.setOnClickListener(null);
    view2131427751 = null;
  }
}
