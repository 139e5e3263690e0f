package com.obvivex.tordara.message.listener.onclick.vcard;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * The type Ns on vcard msg left long click listener.
 */
public class NSOnVcardMsgLeftLongClickListener extends NSBaseOnLongClick {

  /**
   * Instantiates a new Ns on vcard msg left long click listener.
   *
   * @param mItem          the m item
   * @param mHolder        the m holder
   * @param msgViewAdapter the msg view adapter
   * @param mLeft          the m left
   */
  public NSOnVcardMsgLeftLongClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft) {
    super(mItem, mHolder, msgViewAdapter, mLeft);
  }

  @Override
  public boolean onLongClick(View v) {
    if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
      return true;
    }
    // The left side gets forward, save to local, more and delete. The other side gets the same
    // codes plus MESSAGETYPE_REVOKE, placed before MESSAGETYPE_DELETE.
    if (mLeft) {
      int[] bottomItems = new int[]{
              NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
              NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
              NSChatMsgViewAdapter.MESSAGETYPE_MORE,
              NSChatMsgViewAdapter.MESSAGETYPE_DELETE
      };

      // Both branches show the same array, so the message state does not affect the result.
      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      }
    } else {
      int[] bottomItems = new int[]{
              NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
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
    // The long press is always consumed, including when the click is not supported.
    return true;
  }
}
