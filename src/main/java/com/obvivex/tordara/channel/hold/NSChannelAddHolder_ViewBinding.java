/*
 * Fills the holder's three annotated view fields by looking each id up in the given root view.
 * unbind later clears those fields and the stored target, and a second unbind throws because the
 * target is already gone.
 */
package com.obvivex.tordara.channel.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.channel.R;

public class NSChannelAddHolder_ViewBinding implements Unbinder {
  private NSChannelAddHolder target;

  @UiThread
  public NSChannelAddHolder_ViewBinding(NSChannelAddHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so the item layout must contain all three views.
    target.nsChannelAddItemImage = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_item_image, "field 'nsChannelAddItemImage'", ImageView.class);
    target.nsChannelAddItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_item_title, "field 'nsChannelAddItemTitle'", TextView.class);
    target.nsChannelAddItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_item_content, "field 'nsChannelAddItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelAddHolder target = this.target;
    // A null target means unbind already ran; clearing it first makes a repeated call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsChannelAddItemImage = null;
    target.nsChannelAddItemTitle = null;
    target.nsChannelAddItemContent = null;
  }
}
