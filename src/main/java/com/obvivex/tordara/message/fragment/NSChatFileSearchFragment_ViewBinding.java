/*
 * Binds NSChatFileSearchFragment's five view fields and wires taps on the clear icon and the
 * cancel text to its click handlers. The two tapped views are kept in fields so unbind can remove
 * their listeners after the fragment's fields are nulled. Bindings are made once in the
 * constructor and can be cleared only once.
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
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSChatFileSearchFragment_ViewBinding implements Unbinder {
  private NSChatFileSearchFragment target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View ivClearTextListenerView;

  private View tvCancelListenerView;

  @UiThread
  public NSChatFileSearchFragment_ViewBinding(final NSChatFileSearchFragment target,
      View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    View view;
    // The view is found first and cast separately, because the same view serves both the field and
    // the click handler.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    ivClearTextListenerView = view;
    // ButterKnife's DebouncingOnClickListener drops a tap that follows another too quickly, so the
    // handler does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    target.nsImChatFileSearchFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_search_fragment_recy, "field 'nsImChatFileSearchFragmentRecy'", NSRefreshRecyclerView.class);
    target.nsImChatFileSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_search_fragment_none, "field 'nsImChatFileSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatFileSearchFragment target = this.target;
    // Throws on a second call, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsImChatFileSearchFragmentRecy = null;
    target.nsImChatFileSearchFragmentNone = null;

    // Removing the listeners stops later taps from reaching the fragment through these views.
    ivClearTextListenerView.setOnClickListener(null);
    ivClearTextListenerView = null;
    tvCancelListenerView.setOnClickListener(null);
    tvCancelListenerView = null;
  }
}
