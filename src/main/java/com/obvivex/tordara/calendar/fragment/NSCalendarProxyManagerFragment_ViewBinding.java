/*
 * ButterKnife view binding for the proxy manager fragment. The constructor looks up the title bar,
 * the list and the empty-text view by id and stores them in the fragment's fields. unbind sets
 * those fields back to null.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.NSTitleBar;

public class NSCalendarProxyManagerFragment_ViewBinding implements Unbinder {
  private NSCalendarProxyManagerFragment target;

  @UiThread
  public NSCalendarProxyManagerFragment_ViewBinding(NSCalendarProxyManagerFragment target,
      View source) {
    this.target = target;

    // Fails when a view with the id is absent or has another type. The quoted field name appears
    // in that error.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImChatFileMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_main_fragment_recy, "field 'nsImChatFileMainFragmentRecy'", ListView.class);
    target.nsCalendarNoimageView = Utils.findRequiredViewAsType(source, R.id.ns_calendar_noimage_view, "field 'nsCalendarNoimageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCalendarProxyManagerFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImChatFileMainFragmentRecy = null;
    target.nsCalendarNoimageView = null;
  }
}
