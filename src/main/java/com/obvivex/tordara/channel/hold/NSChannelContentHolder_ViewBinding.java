/*
 * Fills the content holder's four view fields, time, image, title and summary, by id from the
 * content item layout. unbind clears them together with the stored target.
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

public class NSChannelContentHolder_ViewBinding implements Unbinder {
  private NSChannelContentHolder target;

  @UiThread
  public NSChannelContentHolder_ViewBinding(NSChannelContentHolder target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is missing or of another type,
    // so the layout must provide all four.
    target.nsChannelContentItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_item_time, "field 'nsChannelContentItemTime'", TextView.class);
    target.nsChannelContentItemImage = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_item_image, "field 'nsChannelContentItemImage'", ImageView.class);
    target.nsChannelContentItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_item_title, "field 'nsChannelContentItemTitle'", TextView.class);
    target.nsChannelContentItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_item_content, "field 'nsChannelContentItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelContentHolder target = this.target;
    // The target is checked and then cleared before the fields are nulled, so only the first
    // unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsChannelContentItemTime = null;
    target.nsChannelContentItemImage = null;
    target.nsChannelContentItemTitle = null;
    target.nsChannelContentItemContent = null;
  }
}
