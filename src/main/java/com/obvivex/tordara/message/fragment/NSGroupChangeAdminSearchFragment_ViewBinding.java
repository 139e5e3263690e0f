/*
 * Connects the search fragment's fields to the views of an inflated layout and routes clicks on
 * the clear icon and the cancel text to the fragment's handlers. The constructor fails fast if a
 * required id is missing or has the wrong type. unbind undoes every assignment, detaches the
 * listeners and may run only once.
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

public class NSGroupChangeAdminSearchFragment_ViewBinding implements Unbinder {
  private NSGroupChangeAdminSearchFragment target;

  /**
   * Kept so unbind can remove the clear icon's click listener; viewSource0 does the same for the
   * cancel text.
   */
  private View viewSource;

  private View viewSource0;

  @UiThread
  public NSGroupChangeAdminSearchFragment_ViewBinding(final NSGroupChangeAdminSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    viewSource = view;
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewSource0 = view;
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
    NSGroupChangeAdminSearchFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsImChatFileMainFragmentRecy = null;
    target.nsImChatGroupMembersFragmentNone = null;

    // Listeners are detached as well as fields nulled, so the views no longer hold references back
    // to the fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource0.setOnClickListener(null);
    viewSource0 = null;
  }
}
