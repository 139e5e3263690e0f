/*
 * Binds fifteen views of the public file-list fragment into the fragment's fields. These are the
 * title bar, search button, file list, refresh layout and hierarchy navigation bar, plus the
 * bottom operation bar with its download, move, share, delete and send controls. Unlike the
 * personal-file binding, it binds no share icon and no share label. The fields are usable only
 * between construction and unbind, and unbind must run exactly once.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSDocumentPublicFilelistFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which turns any later
   * unbind call into an IllegalStateException.
   */
  private NSDocumentPublicFilelistFragment target;

  @UiThread
  public NSDocumentPublicFilelistFragment_ViewBinding(
      NSDocumentPublicFilelistFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from source or
    // holds a view of another class. The layout must therefore contain every id listed here, and
    // the quoted name identifies the field in that error.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsSearchButton = Utils.findRequiredViewAsType(source, R.id.ns_document_edit_search, "field 'nsSearchButton'", NSSearchButton.class);
    target.listViewShareFile = Utils.findRequiredViewAsType(source, R.id.listView_share_file, "field 'listViewShareFile'", ListView.class);
    target.nsTwinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ns_document_refresh_categoryList, "field 'nsTwinklingRefreshLayout'", NSTwinklingRefreshLayout.class);
    target.nsDocumentNvHierarchy = Utils.findRequiredViewAsType(source, R.id.ns_document_nv_hierarchy, "field 'nsDocumentNvHierarchy'", NSHorizontalNavigationView.class);
    target.imgItemDownload = Utils.findRequiredViewAsType(source, R.id.img_item_download, "field 'imgItemDownload'", ImageView.class);
    target.txtItemDownload = Utils.findRequiredViewAsType(source, R.id.txt_item_download, "field 'txtItemDownload'", TextView.class);
    target.layoutItemDownload = Utils.findRequiredViewAsType(source, R.id.layout_item_download, "field 'layoutItemDownload'", LinearLayout.class);
    target.layoutItemMove = Utils.findRequiredViewAsType(source, R.id.layout_item_move, "field 'layoutItemMove'", LinearLayout.class);
    target.layoutItemShare = Utils.findRequiredViewAsType(source, R.id.layout_item_share, "field 'layoutItemShare'", LinearLayout.class);
    target.layoutItemDelete = Utils.findRequiredViewAsType(source, R.id.layout_item_delete, "field 'layoutItemDelete'", LinearLayout.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
    // The field is filled from the layout_person_file_operate id, the same id the personal-file
    // binding uses, so the layout must carry that id even though the field is named layoutOperate.
    target.layoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_person_file_operate, "field 'layoutOperate'", LinearLayout.class);
    target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentPublicFilelistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes a second call throw. Nulling each field
    // afterwards releases the views once the fragment's view is destroyed.
    this.target = null;

    target.nsTitleBar = null;
    target.nsSearchButton = null;
    target.listViewShareFile = null;
    target.nsTwinklingRefreshLayout = null;
    target.nsDocumentNvHierarchy = null;
    target.imgItemDownload = null;
    target.txtItemDownload = null;
    target.layoutItemDownload = null;
    target.layoutItemMove = null;
    target.layoutItemShare = null;
    target.layoutItemDelete = null;
    target.txtSend = null;
    target.layoutBottom = null;
    target.layoutOperate = null;
    target.nsDocumentEmptyview = null;
  }
}
