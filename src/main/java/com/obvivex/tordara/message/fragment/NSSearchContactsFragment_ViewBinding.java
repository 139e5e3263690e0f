/*
 * Looks up the fragment's list and empty-state label by id in an inflated layout, storing them in
 * its fields, and clears those fields again on unbind. Each lookup throws if the id is absent or
 * the view has the wrong type. unbind works once per binding, after which both fragment fields are
 * null.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

public class NSSearchContactsFragment_ViewBinding implements Unbinder {
  private NSSearchContactsFragment target;

  @UiThread
  public NSSearchContactsFragment_ViewBinding(NSSearchContactsFragment target, View source) {
    this.target = target;

    target.nsImSearchListContacts = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_contacts, "field 'nsImSearchListContacts'", ListView.class);
    target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchContactsFragment target = this.target;
    // Guards against a second unbind by throwing rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImSearchListContacts = null;
    target.nsChannelMainSearchFragmentNone = null;
  }
}
