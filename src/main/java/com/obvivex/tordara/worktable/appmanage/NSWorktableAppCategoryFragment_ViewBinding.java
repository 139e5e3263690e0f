/*
 * Binds the category fragment's title bar, search button, list and refresh layout by id, and
 * clears those fields when unbound. An instance comes from ButterKnife.bind in onCreateView.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.worktable.R;

public class NSWorktableAppCategoryFragment_ViewBinding implements Unbinder {
  private NSWorktableAppCategoryFragment target;

  @UiThread
  public NSWorktableAppCategoryFragment_ViewBinding(NSWorktableAppCategoryFragment target,
      View source) {
    // Holds the fragment only until unbind.
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field from the quoted text.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsWorktableEditSearch = Utils.findRequiredViewAsType(source, R.id.ns_worktable_edit_search, "field 'nsWorktableEditSearch'", NSSearchButton.class);
    target.listViewCategoryApp = Utils.findRequiredViewAsType(source, R.id.listView_categoryApp, "field 'listViewCategoryApp'", ListView.class);
    target.nsWorktableRefreshCategoryList = Utils.findRequiredViewAsType(source, R.id.ns_worktable_refresh_categoryList, "field 'nsWorktableRefreshCategoryList'", NSTwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSWorktableAppCategoryFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsWorktableEditSearch = null;
    target.listViewCategoryApp = null;
    target.nsWorktableRefreshCategoryList = null;
  }
}
