/*
 * Binds the download manager fragment's title bar, list and empty view by id, and clears them on
 * unbind; this is the Unbinder that ButterKnife.bind returns.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.worktable.R;

public class NSDownloadManagerFragment_ViewBinding implements Unbinder {
  private NSDownloadManagerFragment target;

  @UiThread
  public NSDownloadManagerFragment_ViewBinding(NSDownloadManagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.listViewFilelist = Utils.findRequiredViewAsType(source, R.id.listView_filelist, "field 'listViewFilelist'", ListView.class);
    target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDownloadManagerFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.listViewFilelist = null;
    target.nsDocumentEmptyview = null;
  }
}
