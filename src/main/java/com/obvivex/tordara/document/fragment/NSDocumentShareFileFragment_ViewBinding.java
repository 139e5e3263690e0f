/*
 * Fills the share file fragment's view fields from an inflated layout by resource id, and clears
 * them again on unbind.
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

public class NSDocumentShareFileFragment_ViewBinding implements Unbinder {
    private NSDocumentShareFileFragment target;

    @UiThread
    public NSDocumentShareFileFragment_ViewBinding(NSDocumentShareFileFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the layout or the view has a
        // different type, so layout changes must keep these ids and types.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsSearchButton = Utils.findRequiredViewAsType(source, R.id.ns_document_edit_search, "field 'nsSearchButton'", NSSearchButton.class);
        target.listViewShareFile = Utils.findRequiredViewAsType(source, R.id.listView_share_file, "field 'listViewShareFile'", ListView.class);
        target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDocumentShareFileFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to views that no longer
        // exist.
        target.nsTitleBar = null;
        target.nsSearchButton = null;
        target.listViewShareFile = null;
        target.nsDocumentEmptyview = null;
    }
}
