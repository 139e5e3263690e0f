/*
 * Fills and clears the five view fields of NSVcardFragmentNew. The constructor looks up each id in
 * the inflated layout and casts it to the field's type, failing if a view is missing or of another
 * class. unbind sets the fields back to null and may run only once.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSIndexBar;
import com.obvivex.tordara.message.view.NSSideBar;

public class NSVcardFragmentNew_ViewBinding implements Unbinder {
  private NSVcardFragmentNew target;

  @UiThread
  public NSVcardFragmentNew_ViewBinding(NSVcardFragmentNew target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is absent or has the
    // wrong type.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImVcardEditSearch = Utils.findRequiredViewAsType(source, R.id.ns_im_vcard_edit_search, "field 'nsImVcardEditSearch'", NSSearchEditText.class);
    target.nsImVcardRecycleView = Utils.findRequiredViewAsType(source, R.id.ns_im_vcard_recycle_view, "field 'nsImVcardRecycleView'", RecyclerView.class);
    target.nsImVcardSideBar = Utils.findRequiredViewAsType(source, R.id.ns_im_vcard_side_bar, "field 'nsImVcardSideBar'", NSSideBar.class);
    target.nsImVcardIndexBar = Utils.findRequiredViewAsType(source, R.id.ns_im_vcard_index_bar, "field 'nsImVcardIndexBar'", NSIndexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSVcardFragmentNew target = this.target;
    // A second unbind finds target null and throws, so the fragment must call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImVcardEditSearch = null;
    target.nsImVcardRecycleView = null;
    target.nsImVcardSideBar = null;
    target.nsImVcardIndexBar = null;
  }
}
