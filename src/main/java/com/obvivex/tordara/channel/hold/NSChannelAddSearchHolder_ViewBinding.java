/*
 * Fills the search holder's three view fields from the search item layout's ids. unbind clears the
 * fields and the target, and a repeated call throws.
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

public class NSChannelAddSearchHolder_ViewBinding implements Unbinder {
  private NSChannelAddSearchHolder target;

  @UiThread
  public NSChannelAddSearchHolder_ViewBinding(NSChannelAddSearchHolder target, View source) {
    this.target = target;

    // The search layout ids are stored in fields named like those of the add holder, so the holder
    // code reads them under those names.
    target.nsChannelAddItemImage = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_search_item_image, "field 'nsChannelAddItemImage'", ImageView.class);
    target.nsChannelAddItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_search_item_title, "field 'nsChannelAddItemTitle'", TextView.class);
    target.nsChannelAddItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_add_search_item_content, "field 'nsChannelAddItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelAddSearchHolder target = this.target;
    // A null target means the bindings were already cleared; the target is reset before the fields
    // so a second call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsChannelAddItemImage = null;
    target.nsChannelAddItemTitle = null;
    target.nsChannelAddItemContent = null;
  }
}
