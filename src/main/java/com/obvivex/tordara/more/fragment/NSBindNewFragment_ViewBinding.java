/*
 * Binds the fragment's title bar and phone field from the inflated view and clears both fields
 * again on unbind.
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

public class NSBindNewFragment_ViewBinding implements Unbinder {
    private NSBindNewFragment target;

    @UiThread
    public NSBindNewFragment_ViewBinding(NSBindNewFragment target, View source) {
        this.target = target;

        // Each view is required and cast to the field's type.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsMoreBindNewPhone = Utils.findRequiredViewAsType(source, R.id.ns_more_bind_new_phone, "field 'nsMoreBindNewPhone'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSBindNewFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsMoreBindNewPhone = null;
    }
}
