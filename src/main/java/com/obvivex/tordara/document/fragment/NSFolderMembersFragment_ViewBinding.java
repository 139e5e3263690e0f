/*
 * Binds the members fragment's title bar and list view from the layout and sets them to null on
 * unbind. The constructor fails when either view is missing or has another type, and unbinding a
 * second time throws.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

public class NSFolderMembersFragment_ViewBinding implements Unbinder {
  private NSFolderMembersFragment target;

  @UiThread
  public NSFolderMembersFragment_ViewBinding(NSFolderMembersFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImChatFileMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_members_main_fragment_recy, "field 'nsImChatFileMainFragmentRecy'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFolderMembersFragment target = this.target;
    // The target is cleared on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImChatFileMainFragmentRecy = null;
  }
}
