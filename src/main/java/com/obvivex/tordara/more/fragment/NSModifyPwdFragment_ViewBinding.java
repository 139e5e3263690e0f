/*
 * Binds NSModifyPwdFragment's title bar and three password inputs from the inflated layout into
 * the fragment's fields. It attaches no click listeners, because the fragment sets its own save
 * listener in initView. unbind nulls those fields once and throws on a second call.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSModifyPwdFragment_ViewBinding implements Unbinder {
    private NSModifyPwdFragment target;

    @UiThread
    public NSModifyPwdFragment_ViewBinding(NSModifyPwdFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the named
        // type, so a layout change fails here rather than later.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsMoreModifypwdOld = Utils.findRequiredViewAsType(source, R.id.ns_more_modifypwd_old_value, "field 'nsMoreModifypwdOld'", EditText.class);
        target.nsMoreModifypwdNew = Utils.findRequiredViewAsType(source, R.id.ns_more_modifypwd_new_value, "field 'nsMoreModifypwdNew'", EditText.class);
        target.nsMoreModifypwdNewConfirm = Utils.findRequiredViewAsType(source, R.id.ns_more_modifypwd_new_confirm_value, "field 'nsMoreModifypwdNewConfirm'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSModifyPwdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any later unbind hit the check above
        // and throw.
        this.target = null;

        target.nsTitleBar = null;
        target.nsMoreModifypwdOld = null;
        target.nsMoreModifypwdNew = null;
        target.nsMoreModifypwdNewConfirm = null;
    }
}
