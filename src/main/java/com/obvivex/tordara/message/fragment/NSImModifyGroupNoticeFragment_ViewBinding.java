/*
 * Connects NSImModifyGroupNoticeFragment to its inflated layout: the constructor looks up the
 * title bar, two edit fields and a text label by resource id and writes them into the fragment's
 * fields, and unbind clears them again. Each lookup is required, so a layout lacking one of these
 * ids, or holding a view of another type, fails at bind time with an exception that quotes the
 * field description string.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSImModifyGroupNoticeFragment_ViewBinding implements Unbinder {
    private NSImModifyGroupNoticeFragment target;

    @UiThread
    public NSImModifyGroupNoticeFragment_ViewBinding(NSImModifyGroupNoticeFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsImModifyGroupNoticeValue = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_value, "field 'nsImModifyGroupNoticeValue'", EditText.class);
        target.nsImModifyGroupNoticeTitleValue = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_title_value, "field 'nsImModifyGroupNoticeTitleValue'", EditText.class);
        target.nsImModifyGroupNoticeContentMaxValue = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_max, "field 'nsImModifyGroupNoticeContentMaxValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSImModifyGroupNoticeFragment target = this.target;
        // Target is nulled before the fields are cleared, so a second unbind call throws here
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsImModifyGroupNoticeValue = null;
        target.nsImModifyGroupNoticeTitleValue = null;
        target.nsImModifyGroupNoticeContentMaxValue = null;
    }
}
