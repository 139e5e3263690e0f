/*
 * Binds the folder picker fragment's title bar, folder list, path navigation bar, new-folder
 * button and save button from its inflated layout, and clears them again on unbind. Each lookup
 * throws if the view is missing or has the wrong type. No click listeners are attached here,
 * because the fragment sets them itself in initClickEvent.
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

public class NSDocumentSelectFolderment_ViewBinding implements Unbinder {
    private NSDocumentSelectFolderment target;

    @UiThread
    public NSDocumentSelectFolderment_ViewBinding(NSDocumentSelectFolderment target, View source) {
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
        NSDocumentSelectFolderment target = this.target;
        // target is nulled on the first call, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the old view tree after its view is
        // destroyed.
        target.nsTitleBar = null;
        target.listViewShareFile = null;
        target.nsDocumentNvHierarchy = null;
        target.txtNewFolder = null;
        target.txtSave = null;
    }
}
