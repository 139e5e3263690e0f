package com.obvivex.tordara.message.listener.onclick.video;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnLongClick;

/**
 * The type Ns on video long click listener.
 */
public class NSOnVideoLongClickListener extends NSBaseOnLongClick {

  /**
   * Instantiates a new Ns on video long click listener.
   *
   * @param mItem          the m item
   * @param mHolder        the m holder
   * @param msgViewAdapter the msg view adapter
   * @param mLeft          the m left
   */
  public NSOnVideoLongClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft) {
    super(mItem, mHolder, msgViewAdapter, mLeft);
  }

  @Override
  public boolean onLongClick(View v) {
    // Unlike the left side, the non-left side shows its menu without first checking
    // isNotSupportClick.
    if (!mLeft) {
      // A message state of -1 leaves out MESSAGETYPE_REVOKE. Any other state adds it before
      // MESSAGETYPE_DELETE.
      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
                NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT,
                NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
                NSChatMsgViewAdapter.MESSAGETYPE_MORE,
                NSChatMsgViewAdapter.MESSAGETYPE_DELETE
        });
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
                NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT,
                NSChatMsgViewAdapter.MESSAGETYPE_SAVETOLOCAL,
                NSChatMsgViewAdapter.MESSAGETYPE_MORE,
                NSChatMsgViewAdapter.MESSAGETYPE_REVOKE,
                NSChatMsgViewAdapter.MESSAGETYPE_DELETE
        });
      }
    } else {
      if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
        return true;
      }
      // The left side never offers MESSAGETYPE_SAVETOLOCAL or MESSAGETYPE_REVOKE, and the
      // message state does not change its list.
      int[] bottomItems = new int[]{
              NSChatMsgViewAdapter.MESSAGETYPE_FORWARD,
              NSChatMsgViewAdapter.MESSAGETYPE_SAVETODOCUMENT,
              NSChatMsgViewAdapter.MESSAGETYPE_MORE,
              NSChatMsgViewAdapter.MESSAGETYPE_DELETE
      };

      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      }
    }
    // Every path consumes the long press.
    return true;
  }
}
