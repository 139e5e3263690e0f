/*
 * Looks up the key, value and multi-line text views of an NSMemberInfoAdapter.Holder in a row view
 * and stores them in its fields, and unbind sets them back to null. A second unbind throws,
 * because the stored target is already cleared.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.contact.R;

public class NSMemberInfoAdapter$Holder_ViewBinding implements Unbinder {
  private NSMemberInfoAdapter.Holder target;

  @UiThread
  public NSMemberInfoAdapter$Holder_ViewBinding(NSMemberInfoAdapter.Holder target, View source) {
    this.target = target;

    // All three ids must be in the row layout, or the lookup throws here.
    target.mTvKeyView = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'mTvKeyView'", TextView.class);
    target.mTvValueView = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValueView'", TextView.class);
    target.mTextArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'mTextArea'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMemberInfoAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeyView = null;
    target.mTvValueView = null;
    target.mTextArea = null;
  }
}
