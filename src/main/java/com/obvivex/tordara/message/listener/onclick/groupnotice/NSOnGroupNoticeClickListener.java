/*
 * When a group-notice bubble is tapped, this rebuilds the notice from the message's parsed
 * content, attaches the group's stored record and opens the notice detail screen. The adapter is
 * asked first whether this holder and message may be clicked at all. The message receiver is used
 * as the group id for the database lookup. The filled-in notice info object is the one argument
 * handed to the router.
 */
package com.obvivex.tordara.message.listener.onclick.groupnotice;

import android.view.View;

import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSGroupNoticeContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

/**
 * =====================================
 * 类：群公告监听器
 * =====================================
 */
public class NSOnGroupNoticeClickListener extends NSBaseOnClick {

    public NSOnGroupNoticeClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onClick(View view) {
        // The adapter's veto comes first, so a blocked item causes no parsing, no database read
        // and no navigation.
        if(msgViewAdapter.isNotSupportClick(mHolder,mItem)){
            return;
        }
        NSGroupNoticeContent content = NSContentParser.getGroupNoticeContent(mItem);
        // Only the notice id, text and title are copied from the parsed content; every other field
        // of the new info object keeps its default.
        NSGroupNoticeInfo info = new NSGroupNoticeInfo();
        info.setNoticeid(content.getNoticeid());
        info.setContent(content.getContent());
        info.setTitle(content.getTitle());
        // The message's receiver value is the key for the group lookup, and whatever the manager
        // returns is stored without further checks.
        NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(mItem.getReceiver());
        // The group record goes into a bundle info object because that is the type the notice
        // info's group slot takes.
        NSGroupBundleInfo groupBundleInfo = new NSGroupBundleInfo();
        groupBundleInfo.setGroupInfo(groupInfo);
        info.setmGroupInfo(groupBundleInfo);
        // The whole info object is the payload for the detail fragment route, so any field the
        // detail screen needs must be set above.
        NSRouter.navigateToFragment("/message/tordara/group/notice/detail/fragment",info);
    }

}
