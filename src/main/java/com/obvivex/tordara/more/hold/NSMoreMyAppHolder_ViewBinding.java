/*
 * ButterKnife binding for NSMoreMyAppHolder: the constructor finds the image and text views in the
 * row by id and stores them in the holder's fields, and unbind clears them again.
 */
package com.obvivex.tordara.more.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSMoreMyAppHolder_ViewBinding implements Unbinder {
  private NSMoreMyAppHolder target;

  @UiThread
  public NSMoreMyAppHolder_ViewBinding(NSMoreMyAppHolder target, View source) {
    this.target = target;

    // The lookup throws, naming the field in the error, if the id is missing from the layout or
    // the view is not an ImageView.
    target.nsMoreMyAppImage = Utils.findRequiredViewAsType(source, R.id.ns_more_my_app_image, "field 'nsMoreMyAppImage'", ImageView.class);
    target.nsMoreMyAppText = Utils.findRequiredViewAsType(source, R.id.ns_more_my_app_text, "field 'nsMoreMyAppText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMoreMyAppHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsMoreMyAppImage = null;
    target.nsMoreMyAppText = null;
  }
}
