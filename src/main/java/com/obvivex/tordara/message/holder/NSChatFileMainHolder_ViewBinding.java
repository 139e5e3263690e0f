/*
 * Connects the six view fields of NSChatFileMainHolder to the row layout and later releases them.
 * The constructor looks up each id in the row view and casts it to the field's type, failing when
 * a view is absent or of a different class. unbind sets every field back to null.
 */
package com.obvivex.tordara.message.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.message.R;

public class NSChatFileMainHolder_ViewBinding implements Unbinder {
  private NSChatFileMainHolder target;

  @UiThread
  public NSChatFileMainHolder_ViewBinding(NSChatFileMainHolder target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the id is missing or has the
    // wrong type.
    target.nsImChatFileMainItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_item_image, "field 'nsImChatFileMainItemImage'", NSPortraitLayout.class);
    target.nsImChatFileMainItemName = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_item_name, "field 'nsImChatFileMainItemName'", TextView.class);
    target.nsImChatFileMainItemTime = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_item_time, "field 'nsImChatFileMainItemTime'", TextView.class);
    target.nsImChatFileMainItemFileType = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_item_file_type, "field 'nsImChatFileMainItemFileType'", ImageView.class);
    target.nsImChatFileMainItemFileName = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_item_file_name, "field 'nsImChatFileMainItemFileName'", TextView.class);
    target.nsImChatFileMainItemFileSize = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_file_main_item_file_size, "field 'nsImChatFileMainItemFileSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatFileMainHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // IllegalStateException instead of running again.
    this.target = null;

    target.nsImChatFileMainItemImage = null;
    target.nsImChatFileMainItemName = null;
    target.nsImChatFileMainItemTime = null;
    target.nsImChatFileMainItemFileType = null;
    target.nsImChatFileMainItemFileName = null;
    target.nsImChatFileMainItemFileSize = null;
  }
}
