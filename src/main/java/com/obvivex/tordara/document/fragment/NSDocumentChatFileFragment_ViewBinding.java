/*
 * Connects the chat file fragment's view fields to the views with matching ids in the inflated
 * layout, and sends clicks on the clear icon to clearText. The constructor must run on the
 * inflated root before the fields are used. unbind then sets every field to null and detaches the
 * listener, and it may run only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;

public class NSDocumentChatFileFragment_ViewBinding implements Unbinder {
    private NSDocumentChatFileFragment target;

    /**
     * Kept apart from the target's field so unbind can still detach the click listener after
     * clearing the target.
     */
    private View ivClearTextView;

    @UiThread
    public NSDocumentChatFileFragment_ViewBinding(final NSDocumentChatFileFragment target, View source) {
        this.target = target;

        // These lookups fail at bind time when a view id is missing or has another type, instead
        // of leaving a null field.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
        View view;
        // One lookup serves as both the ivClearText field and the clearText click source.
        view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'clearText'");
        target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
        ivClearTextView = view;
        // The debouncing listener drops rapid repeat clicks before they reach clearText.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearText(clickedView);
            }
        });
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.listViewShareFile = Utils.findRequiredViewAsType(source, R.id.listView_share_file, "field 'listViewShareFile'", ListView.class);
        target.layoutItemSave = Utils.findRequiredViewAsType(source, R.id.layout_item_save, "field 'layoutItemSave'", LinearLayout.class);
        target.layoutItemDelete = Utils.findRequiredViewAsType(source, R.id.layout_item_delete, "field 'layoutItemDelete'", LinearLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
        target.layoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_person_file_operate, "field 'layoutOperate'", LinearLayout.class);
        target.nsDocumentEmptyView = Utils.findRequiredViewAsType(source, R.id.ns_document_emptyview, "field 'nsDocumentEmptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDocumentChatFileFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.etSearch = null;
        target.ivClearText = null;
        target.tvCancel = null;
        target.listViewShareFile = null;
        target.layoutItemSave = null;
        target.layoutItemDelete = null;
        target.layoutBottom = null;
        target.layoutOperate = null;
        target.nsDocumentEmptyView = null;

        // Detaches the listener so the view no longer calls the fragment.
        ivClearTextView.setOnClickListener(null);
        ivClearTextView = null;
    }
}
