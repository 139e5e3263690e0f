/*
 * Connects the four view fields of NSChatMessageSearchHolder to the row layout by id with a
 * checked cast, and unbind clears them again.
 */
package com.obvivex.tordara.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.message.R;

public class NSChatMessageSearchHolder_ViewBinding implements Unbinder {
  private NSChatMessageSearchHolder target;

  @UiThread
  public NSChatMessageSearchHolder_ViewBinding(NSChatMessageSearchHolder target, View source) {
    this.target = target;

    // The avatar field keeps the name nsImChatSettingPhotoImage while it binds the search item
    // image id; errors report that field name.
    target.nsImChatSettingPhotoImage = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_item_image, "field 'nsImChatSettingPhotoImage'", NSPortraitLayout.class);
    target.nsImChatMessageSearchItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_item_name, "field 'nsImChatMessageSearchItemName'", TextView.class);
    target.nsImChatMessageSearchItemTime = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_item_time, "field 'nsImChatMessageSearchItemTime'", TextView.class);
    target.nsImChatMessageSearchItemMessage = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_item_message, "field 'nsImChatMessageSearchItemMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatMessageSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw IllegalStateException through the check
    // above.
    this.target = null;

    target.nsImChatSettingPhotoImage = null;
    target.nsImChatMessageSearchItemName = null;
    target.nsImChatMessageSearchItemTime = null;
    target.nsImChatMessageSearchItemMessage = null;
  }
}
