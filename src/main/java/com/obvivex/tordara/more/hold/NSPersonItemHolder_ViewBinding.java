/*
 * Fills the five view fields of NSPersonItemHolder from a root view and later clears them. The
 * constructor looks up each id under source and casts the view to the field's widget type. If a
 * view is missing or of the wrong type, ButterKnife fails with a message naming the field. unbind
 * nulls every field and works once only.
 */
package com.obvivex.tordara.more.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSPersonItemHolder_ViewBinding implements Unbinder {
  private NSPersonItemHolder target;

  @UiThread
  public NSPersonItemHolder_ViewBinding(NSPersonItemHolder target, View source) {
    this.target = target;

    // Ids come from R here, while the holder's annotations use R2. Each lookup must match the
    // layout inflated for the holder.
    target.nsMorePersonItemParamDes = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_param_des, "field 'nsMorePersonItemParamDes'", TextView.class);
    target.nsMorePersonItemParamValue = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_param_value, "field 'nsMorePersonItemParamValue'", TextView.class);
    target.nsMorePersonItemParamArrow = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_param_arrow, "field 'nsMorePersonItemParamArrow'", ImageView.class);
    target.nsMorePersonItemParamRl = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_param_rl, "field 'nsMorePersonItemParamRl'", RelativeLayout.class);
    target.nsMorePersonItemTextareaParamValue = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_textarea_param_value, "field 'nsMorePersonItemTextareaParamValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSPersonItemHolder target = this.target;
    // A second unbind finds target already null and throws, so the fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are nulled, so the binding no longer refers to the
    // holder once unbind returns.
    this.target = null;

    target.nsMorePersonItemParamDes = null;
    target.nsMorePersonItemParamValue = null;
    target.nsMorePersonItemParamArrow = null;
    target.nsMorePersonItemParamRl = null;
    target.nsMorePersonItemTextareaParamValue = null;
  }
}
