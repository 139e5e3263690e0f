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
      // A message state of -1 leaves out code 6. Any other state adds it before 7.
      if (mItem.getMessagestate() == -1) {
        msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                1,
                3,
                10,
                5,
                7
        });
      } else {
        msgViewAdapter.showPopWindow(mItem, mHolder, new int[]{
                1,
                3,
                10,
                5,
                6,
                7
        });
      }
    } else {
      if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
        return true;
      }
      // The left side never offers code 10 or 6, and the message state does not change its list.
      int[] bottomItems = new int[]{
              1,
              3,
              5,
              7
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
