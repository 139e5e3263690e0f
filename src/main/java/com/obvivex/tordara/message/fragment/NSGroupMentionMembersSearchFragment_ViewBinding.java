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
 * Same bindings as the plain member search: search box, clear icon, cancel label, result list and
 * empty label of NSGroupMentionMembersSearchFragment.
 */
public class NSGroupMentionMembersSearchFragment_ViewBinding implements Unbinder {
  private NSGroupMentionMembersSearchFragment target;

  /**
   * Held only so unbind can remove the clear icon's click listener.
   */
  private View view2131427477;

  private View view2131428473;

  @UiThread
  public NSGroupMentionMembersSearchFragment_ViewBinding(final NSGroupMentionMembersSearchFragment target, View source) {
    this.target = target;

    // Shared temporary: each clickable view is found, cast into its field, stored for unbind, then
    // given a listener.
    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    view2131427477 = view;
    // The debouncing listener ignores a click that comes before the previous one has finished, so
    // handlers are not run twice.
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
    NSGroupMentionMembersSearchFragment target = this.target;
    // Guards against unbinding twice. The target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsImChatFileMainFragmentRecy = null;
    target.nsImChatGroupMembersFragmentNone = null;

    // Removing the listeners drops their references to the fragment once the views are released.
    view2131427477.setOnClickListener(null);
    view2131427477 = null;
    view2131428473.setOnClickListener(null);
    view2131428473 = null;
  }
}
