package com.obvivex.tordara.message.listener.onclick.text;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * The type Ns on text long click listener.
 */
public class NSOnTextLongClickListener extends NSBaseOnLongClick {

  /**
   * Instantiates a new Ns on text long click listener.
   *
   * @param mItem          the m item
   * @param mHolder        the m holder
   * @param msgViewAdapter the msg view adapter
   * @param mLeft          the m left
   */
  public NSOnTextLongClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft) {
    super(mItem, mHolder, msgViewAdapter, mLeft);
  }

  @Override
  public boolean onLongClick(View v) {
    // Returning true here still consumes the long press, so no other long-click handling runs for
    // a blocked item.
    if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
      return true;
    }

    // The menu codes are passed to the adapter as they stand. The only difference between the two
    // sides is that the non-left side also gets MESSAGETYPE_REVOKE.
    if (mLeft) {
      int[] bottomItems = new int[]{
              NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
              NSChatMsgViewAdapter.MESSAGETYPE_COPY,
              NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
              NSChatMsgViewAdapter.MESSAGETYPE_MORE,
              NSChatMsgViewAdapter.MESSAGETYPE_DELETE
      };

      // Both branches pass the same array, so the message state does not change the menu here.
      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      }
    } else {
      int[] bottomItems = new int[]{
              NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
              NSChatMsgViewAdapter.MESSAGETYPE_COPY,
              NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
              NSChatMsgViewAdapter.MESSAGETYPE_MORE,
              NSChatMsgViewAdapter.MESSAGETYPE_REVOKE,
              NSChatMsgViewAdapter.MESSAGETYPE_DELETE
      };


      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      }
    }
    // The background is reset to transparent after the menu is shown, whichever branch ran.
    v.setBackgroundResource(R.color.ns_im_transparent_color);
    return true;
  }
}
