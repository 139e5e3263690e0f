/*
 * Fills the transfer list fragment's view fields from an inflated layout by resource id, and
 * clears them again on unbind. The bound views are the title bar, the two tab headers with their
 * labels and underline images, the two task lists, and the shared empty view with its text. The
 * fragment's refreshView depends on unbind nulling lineDingdanTvA.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

/**
 * Holds the fragment it bound until unbind, and uses that reference to tell whether unbind has
 * already run.
 */
public class NSDocumentTransmitFragment_ViewBinding implements Unbinder {
    private NSDocumentTransmitFragment target;

    @UiThread
    public NSDocumentTransmitFragment_ViewBinding(NSDocumentTransmitFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a type that does not match throws at bind time
        // with the field name in the message.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        // The first tab's label is bound here; the fragment uses it being non-null as its sign
        // that the views are still alive.
        target.lineDingdanTvA = Utils.findRequiredViewAsType(source, R.id.line_dingdan_tv_a, "field 'lineDingdanTvA'", TextView.class);
        target.lineDingdanImgA = Utils.findRequiredViewAsType(source, R.id.line_dingdan_img_a, "field 'lineDingdanImgA'", ImageView.class);
        target.lineDingdanA = Utils.findRequiredViewAsType(source, R.id.line_dingdan_a, "field 'lineDingdanA'", LinearLayout.class);
        target.lineDingdanTvB = Utils.findRequiredViewAsType(source, R.id.line_dingdan_tv_b, "field 'lineDingdanTvB'", TextView.class);
        target.lineDingdanImgB = Utils.findRequiredViewAsType(source, R.id.line_dingdan_img_b, "field 'lineDingdanImgB'", ImageView.class);
        target.lineDingdanB = Utils.findRequiredViewAsType(source, R.id.line_dingdan_b, "field 'lineDingdanB'", LinearLayout.class);
        target.listViewTab1 = Utils.findRequiredViewAsType(source, R.id.listView_tab1, "field 'listViewTab1'", ListView.class);
        target.listViewTab2 = Utils.findRequiredViewAsType(source, R.id.listView_tab2, "field 'listViewTab2'", ListView.class);
        target.nsDocumentEmptyview = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyview'", LinearLayout.class);
        target.nsDocumentTransmitEmpty = Utils.findRequiredViewAsType(source, R.id.ns_document_transmit_empty, "field 'nsDocumentTransmitEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDocumentTransmitFragment target = this.target;
        // Only one unbind is allowed per binding; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        // Clearing this label makes the fragment's refreshView return early, so late upload or
        // download callbacks do not touch released views.
        target.lineDingdanTvA = null;
        target.lineDingdanImgA = null;
        target.lineDingdanA = null;
        target.lineDingdanTvB = null;
        target.lineDingdanImgB = null;
        target.lineDingdanB = null;
        target.listViewTab1 = null;
        target.listViewTab2 = null;
        target.nsDocumentEmptyview = null;
        target.nsDocumentTransmitEmpty = null;
    }
}
