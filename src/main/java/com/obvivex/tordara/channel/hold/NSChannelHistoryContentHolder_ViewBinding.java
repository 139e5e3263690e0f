/*
 * Fills the history content holder's four view fields from the history item layout's ids. unbind
 * resets those fields and the stored target, and throws if it is called again after the target is
 * gone.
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

public class NSChannelHistoryContentHolder_ViewBinding implements Unbinder {
  private NSChannelHistoryContentHolder target;

  @UiThread
  public NSChannelHistoryContentHolder_ViewBinding(NSChannelHistoryContentHolder target,
      View source) {
    this.target = target;

    // History layout ids feed fields named like those of the content holder. Each lookup fails
    // naming the field if the view is absent or of the wrong type.
    target.nsChannelContentItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_history_content_item_time, "field 'nsChannelContentItemTime'", TextView.class);
    target.nsChannelContentItemImage = Utils.findRequiredViewAsType(source, R.id.ns_channel_history_content_item_image, "field 'nsChannelContentItemImage'", ImageView.class);
    target.nsChannelContentItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_history_content_item_title, "field 'nsChannelContentItemTitle'", TextView.class);
    target.nsChannelContentItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_history_content_item_content, "field 'nsChannelContentItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelHistoryContentHolder target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsChannelContentItemTime = null;
    target.nsChannelContentItemImage = null;
    target.nsChannelContentItemTitle = null;
    target.nsChannelContentItemContent = null;
  }
}
