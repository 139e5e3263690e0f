/*
 * Connects the notice-row holder to its layout. The constructor resolves seven views by id and
 * stores them in the holder's fields; one of them is fetched as a plain View without a type check.
 * unbind clears the same seven fields and drops the holder reference.
 */
package com.obvivex.tordara.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

/**
 * NSGroupNoticeListHolder_ViewBinding.
 */

public class NSGroupNoticeListHolder_ViewBinding implements Unbinder {
    private NSGroupNoticeListHolder target;

    @UiThread
    public NSGroupNoticeListHolder_ViewBinding(NSGroupNoticeListHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its id is absent from the inflated row or has a
        // different view type, naming the field in the error.
        target.nsImGroupNoticeMainItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_title, "field 'nsImGroupNoticeMainItemTitle'", TextView.class);
        target.nsImGroupNoticeMainItemContent = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_content, "field 'nsImGroupNoticeMainItemContent'", TextView.class);
        target.nsImGroupNoticeMainItemTime = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_time, "field 'nsImGroupNoticeMainItemTime'", TextView.class);
        target.nsImGroupNoticeMainItemReadcnt = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_readcnt, "field 'nsImGroupNoticeMainItemReadcnt'", TextView.class);
        target.nsImGroupNoticeTimeMainItemRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_time_main_item_rl, "field 'nsImGroupNoticeTimeMainItemRl'", RelativeLayout.class);
        // The divider field is declared as a plain View, so findRequiredView is used and no type
        // cast is checked.
        target.nsImGroupNoticeMainItemLine = Utils.findRequiredView(source, R.id.ns_im_group_notice_main_item_line, "field 'nsImGroupNoticeMainItemLine'");
        // The outer row container is bound as a LinearLayout, which must match the element type in
        // the layout.
        target.nsImGroupNoticeMainItemRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_notice_main_item_rl, "field 'nsImGroupNoticeMainItemRl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSGroupNoticeListHolder target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the holder's references to the row views once the binding
        // ends.
        target.nsImGroupNoticeMainItemTitle = null;
        target.nsImGroupNoticeMainItemContent = null;
        target.nsImGroupNoticeMainItemTime = null;
        target.nsImGroupNoticeMainItemReadcnt = null;
        target.nsImGroupNoticeTimeMainItemRl = null;
        target.nsImGroupNoticeMainItemLine = null;
        target.nsImGroupNoticeMainItemRl = null;
    }
}
