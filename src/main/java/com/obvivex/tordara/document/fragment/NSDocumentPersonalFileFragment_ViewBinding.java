/*
 * Binds seventeen views of the personal-file fragment's layout into the fragment's fields. These
 * are the title bar, search button, file list, refresh layout and hierarchy navigation bar, plus
 * the download, move, share, delete and send controls of the bottom operation bar. unbind nulls
 * all of them again. The fragment can rely on these fields only between construction of this
 * binding and its unbind call, and unbind must be called exactly once.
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

public class NSDocumentPersonalFileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private NSDocumentPersonalFileFragment target;

  @UiThread
  public NSDocumentPersonalFileFragment_ViewBinding(NSDocumentPersonalFileFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and throws IllegalStateException if the
    // view is missing or is not of the stated class. A layout lacking any of these ids therefore
    // fails here at binding time rather than later with a null field, and the quoted text names
    // the field in that error.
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
    target.imgItemShare = Utils.findRequiredViewAsType(source, R.id.img_item_share, "field 'imgItemShare'", ImageView.class);
    target.txtItemShare = Utils.findRequiredViewAsType(source, R.id.txt_item_share, "field 'txtItemShare'", TextView.class);
    target.layoutItemDelete = Utils.findRequiredViewAsType(source, R.id.layout_item_delete, "field 'layoutItemDelete'", LinearLayout.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
    // The layoutOperate field is filled from the layout_person_file_operate id, so the field name
    // and the id differ; renaming either side means updating this line and the matching null in
    // unbind.
    target.layoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_person_file_operate, "field 'layoutOperate'", LinearLayout.class);
    target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentPersonalFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets a second call reach the throw above. Nulling every field
    // afterwards means the fragment no longer holds any of these views once its view hierarchy is
    // gone.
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
    target.imgItemShare = null;
    target.txtItemShare = null;
    target.layoutItemDelete = null;
    target.txtSend = null;
    target.layoutBottom = null;
    target.layoutOperate = null;
    target.nsDocumentEmptyview = null;
  }
}
