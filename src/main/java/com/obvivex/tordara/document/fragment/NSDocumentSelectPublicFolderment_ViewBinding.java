/*
 * Connects the fragment's five view fields to views in its inflated layout and later disconnects
 * them. The constructor fills each field by resource id and fails with a message naming the field
 * when a view is missing or has the wrong type. unbind sets every field back to null.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

public class NSDocumentSelectPublicFolderment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it to mark the bindings as cleared.
   */
  private NSDocumentSelectPublicFolderment target;

  @UiThread
  public NSDocumentSelectPublicFolderment_ViewBinding(NSDocumentSelectPublicFolderment target,
      View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.listViewShareFile = Utils.findRequiredViewAsType(source, R.id.listView_share_file, "field 'listViewShareFile'", ListView.class);
    target.nsDocumentNvHierarchy = Utils.findRequiredViewAsType(source, R.id.ns_document_nv_hierarchy, "field 'nsDocumentNvHierarchy'", NSHorizontalNavigationView.class);
    target.txtNewFolder = Utils.findRequiredViewAsType(source, R.id.txt_new_folder, "field 'txtNewFolder'", TextView.class);
    target.txtSave = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txtSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentSelectPublicFolderment target = this.target;
    // A second unbind throws, because the target reference was dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.listViewShareFile = null;
    target.nsDocumentNvHierarchy = null;
    target.txtNewFolder = null;
    target.txtSave = null;
  }
}
