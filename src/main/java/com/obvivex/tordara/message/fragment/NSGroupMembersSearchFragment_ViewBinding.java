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

/**
 * Binds the search box, clear icon, cancel label, result list and empty-state label of
 * NSGroupMembersSearchFragment, and wires the two click handlers.
 */
public class NSGroupMembersSearchFragment_ViewBinding implements Unbinder {
  private NSGroupMembersSearchFragment target;

  /**
   * Kept only so unbind can detach the clear icon's click listener.
   */
  private View view2131427477;

  private View view2131428473;

  @UiThread
  public NSGroupMembersSearchFragment_ViewBinding(final NSGroupMembersSearchFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw view is kept for unbind, then cast for the target
    // field.
    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    view2131427477 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so the handler does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131428473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    target.nsImChatFileMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_search_fragment_recy, "field 'nsImChatFileMainFragmentRecy'", NSRefreshRecyclerView.class);
    target.nsImChatGroupMembersFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_search_fragment_none, "field 'nsImChatGroupMembersFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupMembersSearchFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsImChatFileMainFragmentRecy = null;
    target.nsImChatGroupMembersFragmentNone = null;

    // Listeners are cleared so the views no longer hold the anonymous classes, which in turn hold
    // the fragment.
    view2131427477.setOnClickListener(null);
    view2131427477 = null;
    view2131428473.setOnClickListener(null);
    view2131428473 = null;
  }
}
