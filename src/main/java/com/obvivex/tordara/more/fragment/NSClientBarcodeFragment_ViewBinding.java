/*
 * Binds the barcode fragment's title bar and image view from the inflated view and nulls both on
 * unbind.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSClientBarcodeFragment_ViewBinding implements Unbinder {
    private NSClientBarcodeFragment target;

    @UiThread
    public NSClientBarcodeFragment_ViewBinding(NSClientBarcodeFragment target, View source) {
        this.target = target;

        // Each view is required and cast to the field's type.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsMoreBarcodeFragmentImage = Utils.findRequiredViewAsType(source, R.id.ns_more_client_barcode_fragment_image, "field 'nsMoreBarcodeFragmentImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSClientBarcodeFragment target = this.target;
        // Unbinding works only once: target is cleared, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsMoreBarcodeFragmentImage = null;
    }
}
