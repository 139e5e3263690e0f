/*
 * A tap on a link message opens the link it carries in the app's web view activity. The link is
 * parsed from the message content and wrapped in a web view bundle together with a fresh app
 * parameter object. The bundle is then handed to the router with the adapter's context. Nothing
 * happens if the adapter blocks the click or the link is empty.
 */
package com.obvivex.tordara.message.listener.onclick.linkmsg;

import android.view.View;

import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

/**
 * =====================================
 * 类：链接消息监听器
 * =====================================
 */
public class NSOnLinkMsgLeftClickListener extends NSBaseOnClick {

    public NSOnLinkMsgLeftClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onClick(View view) {
        if(msgViewAdapter.isNotSupportClick(mHolder,mItem)){
            return;
        }
        NSLinkMsgContent content = NSContentParser.getLinkMsgContent(mItem);
        final String contentLink = content.getLink();
        // An empty link makes the tap do nothing, with no error and no navigation.
        if(NSStringUtils.isNotEmpty(contentLink)){
            NSWebviewBundle nsWebviewBundle = new NSWebviewBundle(contentLink);
            NSAppParam nsAppParam = new NSAppParam();
            // The flag is set to 1 on a fresh parameter object, and its other fields keep their
            // defaults.
            nsAppParam.jssdkflag  = 1;
            nsWebviewBundle.nsAppParam = nsAppParam;
            // The adapter's context is used to start the activity, and the bundle carries both the
            // link and the parameter object.
            NSRouter.navigateToActivity(msgViewAdapter.getContext(),"/worktable/tordara/worktable/webview/activity",nsWebviewBundle);
        }
    }

}
