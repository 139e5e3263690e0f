/*
 * Fills the comments holder's four view fields, the portrait layout and three text views, from the
 * comment item layout. unbind nulls them and the stored target.
 */
package com.obvivex.tordara.channel.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.channel.R;

public class NSChannelCommentsHolder_ViewBinding implements Unbinder {
  private NSChannelCommentsHolder target;

  @UiThread
  public NSChannelCommentsHolder_ViewBinding(NSChannelCommentsHolder target, View source) {
    this.target = target;

    // The portrait is looked up as NSPortraitLayout, so the view with this id must be that type or
    // the lookup fails naming the field.
    target.nsChannelCommentsItemImagePhoto = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_item_image_photo, "field 'nsChannelCommentsItemImagePhoto'", NSPortraitLayout.class);
    target.nsChannelCommentsItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_item_title, "field 'nsChannelCommentsItemTitle'", TextView.class);
    target.nsChannelCommentsItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_item_time, "field 'nsChannelCommentsItemTime'", TextView.class);
    target.nsChannelCommentsItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_item_content, "field 'nsChannelCommentsItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelCommentsHolder target = this.target;
    // A null target marks an earlier unbind, so calling unbind twice throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsChannelCommentsItemImagePhoto = null;
    target.nsChannelCommentsItemTitle = null;
    target.nsChannelCommentsItemTime = null;
    target.nsChannelCommentsItemContent = null;
  }
}
