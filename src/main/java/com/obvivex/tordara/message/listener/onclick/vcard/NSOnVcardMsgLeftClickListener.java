package com.obvivex.tordara.message.listener.onclick.vcard;

import android.view.View;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

/**
 * The type Ns on vcard msg left click listener.
 */
public class NSOnVcardMsgLeftClickListener extends NSBaseOnClick {

  /**
   * Instantiates a new Ns on vcard msg left click listener.
   *
   * @param mItem          the m item
   * @param mHolder        the m holder
   * @param msgViewAdapter the msg view adapter
   * @param mLeft          the m left
   */
  public NSOnVcardMsgLeftClickListener(NSIMCommNormalMessage mItem, NSViewHolder mHolder, NSChatMsgViewAdapter msgViewAdapter, boolean mLeft) {
    super(mItem, mHolder, msgViewAdapter, mLeft);
  }

  @Override
  public void onClick(View v) {
    if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
      return;
    }

    // A tap on this card offers only call and save to contacts. The long-press listener builds
    // its own, separate list.
    int[] bottomItems = new int[]{
            NSChatMsgViewAdapter.MESSAGETYPE_CALL,
            NSChatMsgViewAdapter.MESSAGETYPE_SAVETOCONTACTS
    };

    // The item is not checked for null, so this listener needs a non-null message.
    msgViewAdapter.showPopWindow(mItem, mHolder, bottomItems);
  }
}
