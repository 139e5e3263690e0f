/*
 * Attaches the three views the local-file fragment needs (title bar, file list and empty-state
 * layout) from its inflated root into the fragment's fields, and detaches them again on unbind.
 * The constructor must run on the UI thread before the fragment touches those fields, and unbind
 * may run only once per binding.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

public class NSDocumentLocalFileFragment_ViewBinding implements Unbinder {
  private NSDocumentLocalFileFragment target;

  @UiThread
  public NSDocumentLocalFileFragment_ViewBinding(NSDocumentLocalFileFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.listViewFilelist = Utils.findRequiredViewAsType(source, R.id.listView_filelist, "field 'listViewFilelist'", ListView.class);
    target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentLocalFileFragment target = this.target;
    // Reading target and then clearing it before the fields are nulled makes a second unbind throw
    // here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.listViewFilelist = null;
    target.nsDocumentEmptyview = null;
  }
}
