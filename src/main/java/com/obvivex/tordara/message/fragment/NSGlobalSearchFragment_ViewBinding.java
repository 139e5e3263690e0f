/*
 * Binds the search screen's cancel text, search box and clear icon onto an NSGlobalSearchFragment.
 * A click on the clear icon is routed to the fragment's onViewClicked. unbind nulls those three
 * fields and detaches the icon's listener; calling it a second time throws IllegalStateException.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.message.R;

public class NSGlobalSearchFragment_ViewBinding implements Unbinder {
  private NSGlobalSearchFragment target;

  /**
   * Kept only so unbind can remove the clear icon's listener, which captures the fragment.
   */
  private View view1924;

  @UiThread
  public NSGlobalSearchFragment_ViewBinding(final NSGlobalSearchFragment target, View source) {
    this.target = target;

    View view;
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    // The icon is looked up untyped first, so the same object serves as both the field value and
    // the click source.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onViewClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    view1924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGlobalSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.etSearch = null;
    target.ivClearText = null;

    view1924.setOnClickListener(null);
    view1924 = null;
  }
}
