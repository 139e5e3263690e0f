/*
 * Wires the views of the group list layout into NSGroupListFragment's fields when constructed, and
 * nulls them again in unbind. Lookups marked required fail at bind time if the layout lacks the
 * id. Optional lookups leave the field null instead, so the fragment must cope with those three
 * fields being absent. A binding can be cleared only once.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.NSEmptyRecyclerView;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSGroupListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private NSGroupListFragment target;

  @UiThread
  public NSGroupListFragment_ViewBinding(NSGroupListFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the exception thrown when a required view is missing
    // from the source layout.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.ns_im_grouplist_et_search, "field 'etSearch'", NSSearchEditText.class);
    // Optional lookups: the congress list, its refresh layout and the empty text view may be
    // missing from the inflated layout, and then stay null instead of throwing.
    target.nsImGroupListtypeCongressRecy = Utils.findOptionalViewAsType(source, R.id.ns_im_group_listtype_congress_recy, "field 'nsImGroupListtypeCongressRecy'", NSEmptyRecyclerView.class);
    target.nsImGroupListtypeCongressRefresh = Utils.findOptionalViewAsType(source, R.id.ns_im_group_listtype_congress_refresh, "field 'nsImGroupListtypeCongressRefresh'", NSTwinklingRefreshLayout.class);
    target.nsImManagerTEmptyTextView = Utils.findOptionalViewAsType(source, R.id.ns_im_manager_t_emptyTextView, "field 'nsImManagerTEmptyTextView'", TextView.class);
    target.nsImGroupListtypeFrame = Utils.findRequiredViewAsType(source, R.id.ns_im_group_listtype_frame, "field 'nsImGroupListtypeFrame'", FrameLayout.class);
    // Found as a plain View with no type check, so any widget with this id is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.ns_im_group_listtype_congress_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the guard above instead of
    // running again.
    this.target = null;

    target.nsTitleBar = null;
    target.etSearch = null;
    target.nsImGroupListtypeCongressRecy = null;
    target.nsImGroupListtypeCongressRefresh = null;
    target.nsImManagerTEmptyTextView = null;
    target.nsImGroupListtypeFrame = null;
    target.emptyView = null;
  }
}
