/*
 * Binds the title bar, search button, file list and empty-state layout of the public-file fragment
 * from its inflated root into the fragment's fields, which the fragment reads in onCreateView and
 * initData. unbind nulls them again and may run only once.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

public class NSDocumentPublicFileFragment_ViewBinding implements Unbinder {
  private NSDocumentPublicFileFragment target;

  @UiThread
  public NSDocumentPublicFileFragment_ViewBinding(NSDocumentPublicFileFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws IllegalStateException here, naming the quoted
    // field, instead of leaving the field null.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsSearchButton = Utils.findRequiredViewAsType(source, R.id.ns_document_edit_search, "field 'nsSearchButton'", NSSearchButton.class);
    target.listViewShareFile = Utils.findRequiredViewAsType(source, R.id.listView_share_file, "field 'listViewShareFile'", ListView.class);
    target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentPublicFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsSearchButton = null;
    target.listViewShareFile = null;
    target.nsDocumentEmptyview = null;
  }
}
