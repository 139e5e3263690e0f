/*
 * Handles a tap on a received app message. Unless the adapter blocks clicks on this item, it
 * copies the app id, name and scheme from the message's parsed app content into an NSOpenAppEvent.
 * It then hands that event to the worktable service, which opens the app.
 */
package com.obvivex.tordara.message.listener.onclick.appmsg;

import android.app.Activity;
import android.view.View;

import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.imsdk.store.content.NSAppmsgContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.NSBaseOnClick;

public class NSOnAppMsgLeftClickListener extends NSBaseOnClick {

    public NSOnAppMsgLeftClickListener(NSIMCommNormalMessage msg, NSViewHolder holder, NSChatMsgViewAdapter adapter, boolean isLeft) {
        super(msg, holder, adapter, isLeft);
    }

    @Override
    public void onClick(View view) {
        // A blocked item returns before any content is parsed, so nothing opens.
        if (msgViewAdapter.isNotSupportClick(mHolder, mItem)) {
            return;
        }
        processOpenVoteApp();
    }

    private void processOpenVoteApp() {
        NSAppmsgContent content = NSContentParser.getAppmsgContent(mItem);
        NSOpenAppEvent openAppEvent = new NSOpenAppEvent();
        openAppEvent.appid = content.getAppid();
        openAppEvent.appname = content.getAppname();
        openAppEvent.scheme = content.getScheme();
        // The adapter's context is cast to Activity here, so a context that is not an Activity
        // would throw ClassCastException.
        NSServiceProviders.getWorktableService().openApp((Activity) msgViewAdapter.getContext(), openAppEvent);
    }
}
