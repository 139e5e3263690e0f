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
    // The left side gets codes 1, 10, 5 and 7. The other side gets the same codes plus 6, placed
    // before 7.
    if (mLeft) {
      int[] bottomItems = new int[]{
              1,
              10,
              5,
              7
      };

      // Both branches show the same array, so the message state does not affect the result.
      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
      }
    } else {
      int[] bottomItems = new int[]{
              1,
              10,
              5,
              6,
              7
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
