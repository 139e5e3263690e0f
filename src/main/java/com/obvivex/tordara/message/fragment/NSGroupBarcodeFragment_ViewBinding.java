/*
 * Connects NSGroupBarcodeFragment's six view fields to the views in its inflated layout, and
 * clears them again. The constructor looks up each id under the given root view and casts it to
 * the field's type. Utils.findRequiredViewAsType throws if a view is missing or has another type,
 * and names the field in its message. unbind drops the target first and then nulls each field, so
 * a second call throws IllegalStateException.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

public class NSGroupBarcodeFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private NSGroupBarcodeFragment target;

    @UiThread
    public NSGroupBarcodeFragment_ViewBinding(NSGroupBarcodeFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsImGroupBarcodeFragmentPortraitLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_group_barcode_fragment_portrait_layout, "field 'nsImGroupBarcodeFragmentPortraitLayout'", NSGroupAvatarView.class);
        target.nsImGroupBarcodeFragmentGroupName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_barcode_fragment_group_name, "field 'nsImGroupBarcodeFragmentGroupName'", TextView.class);
        target.nsImGroupBarcodeFragmentLl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_barcode_fragment_ll, "field 'nsImGroupBarcodeFragmentLl'", LinearLayout.class);
        target.nsImGroupBarcodeFragmentImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_barcode_fragment_image, "field 'nsImGroupBarcodeFragmentImage'", ImageView.class);
        target.nsImGroupBarcodeFragmentDescription = Utils.findRequiredViewAsType(source, R.id.ns_im_group_barcode_fragment_description, "field 'nsImGroupBarcodeFragmentDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSGroupBarcodeFragment target = this.target;
        // Guards against a double unbind: a second call reaches this point with target already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsImGroupBarcodeFragmentPortraitLayout = null;
        target.nsImGroupBarcodeFragmentGroupName = null;
        target.nsImGroupBarcodeFragmentLl = null;
        target.nsImGroupBarcodeFragmentImage = null;
        target.nsImGroupBarcodeFragmentDescription = null;
    }
}
