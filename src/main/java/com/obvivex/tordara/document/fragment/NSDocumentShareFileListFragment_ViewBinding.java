/*
 * Binds the views of the share file list fragment: the title bar, the search button, the file
 * list, the hierarchy navigation bar, the download and move actions in the bottom bar, and the
 * empty view. The constructor looks up each view in the given root by id and assigns it to the
 * matching fragment field. unbind releases them. The fragment must call unbind once per binding,
 * after its view is destroyed, and must not use these fields afterwards.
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

public class NSDocumentShareFileListFragment_ViewBinding implements Unbinder {
    private NSDocumentShareFileListFragment target;

    @UiThread
    public NSDocumentShareFileListFragment_ViewBinding(NSDocumentShareFileListFragment target, View source) {
        this.target = target;

        // Every view is required: a missing id or a type that does not match stops binding with an
        // exception that names the field.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsSearchButton = Utils.findRequiredViewAsType(source, R.id.ns_document_edit_search, "field 'nsSearchButton'", NSSearchButton.class);
        target.listViewShareFile = Utils.findRequiredViewAsType(source, R.id.listView_share_file, "field 'listViewShareFile'", ListView.class);
        // The navigation view is looked up by the hierarchy id and must be an
        // NSHorizontalNavigationView.
        target.nsDocumentNvHierarchy = Utils.findRequiredViewAsType(source, R.id.ns_document_nv_hierarchy, "field 'nsDocumentNvHierarchy'", NSHorizontalNavigationView.class);
        // The download and move actions each bind an image, a text and their enclosing layout; the
        // move action's text is stored in txtItemSave.
        target.imgItemDownload = Utils.findRequiredViewAsType(source, R.id.img_item_download, "field 'imgItemDownload'", ImageView.class);
        target.txtItemDownload = Utils.findRequiredViewAsType(source, R.id.txt_item_download, "field 'txtItemDownload'", TextView.class);
        target.layoutItemDownload = Utils.findRequiredViewAsType(source, R.id.layout_item_download, "field 'layoutItemDownload'", LinearLayout.class);
        target.imgItemMove = Utils.findRequiredViewAsType(source, R.id.img_item_move, "field 'imgItemMove'", ImageView.class);
        target.txtItemSave = Utils.findRequiredViewAsType(source, R.id.txt_item_save, "field 'txtItemSave'", TextView.class);
        target.layoutItemMove = Utils.findRequiredViewAsType(source, R.id.layout_item_move, "field 'layoutItemMove'", LinearLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
        target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDocumentShareFileListFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field goes back to null, so code that runs after unbind must check for null
        // before touching these views.
        target.nsTitleBar = null;
        target.nsSearchButton = null;
        target.listViewShareFile = null;
        target.nsDocumentNvHierarchy = null;
        target.imgItemDownload = null;
        target.txtItemDownload = null;
        target.layoutItemDownload = null;
        target.imgItemMove = null;
        target.txtItemSave = null;
        target.layoutItemMove = null;
        target.layoutBottom = null;
        target.nsDocumentEmptyview = null;
    }
}
