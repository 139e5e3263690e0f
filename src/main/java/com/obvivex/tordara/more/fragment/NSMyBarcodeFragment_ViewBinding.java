/*
 * Binds the views of NSMyBarcodeFragment for ButterKnife. The constructor looks up each required
 * view in the source by id and assigns it to the fragment's field, and ButterKnife's Utils throws
 * if a view is missing or of the wrong type. unbind clears those fields and the held target, so
 * bindings can be released once. Lookups use R.id, while the fragment's annotations use R2.id.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSMyBarcodeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as already cleared.
   */
  private NSMyBarcodeFragment target;

  @UiThread
  public NSMyBarcodeFragment_ViewBinding(NSMyBarcodeFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMoreBarcodeFragmentPortraitLayout = Utils.findRequiredViewAsType(source, R.id.ns_more_barcode_fragment_portrait_layout, "field 'nsMoreBarcodeFragmentPortraitLayout'", NSPortraitLayout.class);
    target.nsMoreBarcodeFragmentUserName = Utils.findRequiredViewAsType(source, R.id.ns_more_barcode_fragment_user_name, "field 'nsMoreBarcodeFragmentUserName'", TextView.class);
    target.nsMoreBarcodeFragmentImage = Utils.findRequiredViewAsType(source, R.id.ns_more_barcode_fragment_image, "field 'nsMoreBarcodeFragmentImage'", ImageView.class);
    target.vcardOrg = Utils.findRequiredViewAsType(source, R.id.org, "field 'vcardOrg'", TextView.class);
    target.vcardPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'vcardPhone'", TextView.class);
    target.vcardEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'vcardEmail'", TextView.class);
    // Looked up as a plain View without a cast, since the fragment only needs its drawing cache.
    target.vcardView = Utils.findRequiredView(source, R.id.qr_vcard, "field 'vcardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMyBarcodeFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreBarcodeFragmentPortraitLayout = null;
    target.nsMoreBarcodeFragmentUserName = null;
    target.nsMoreBarcodeFragmentImage = null;
    target.vcardOrg = null;
    target.vcardPhone = null;
    target.vcardEmail = null;
    target.vcardView = null;
  }
}
