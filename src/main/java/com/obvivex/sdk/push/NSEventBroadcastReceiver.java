/*
 * Receives the SDK's push broadcasts and either hands a push message to a subclass or shows a
 * notification. Both action strings are the app's package name plus a fixed suffix, so only
 * broadcasts aimed at this package match. A push_event broadcast carries a serialized
 * NSPushMessage whose event type picks one of the three abstract callbacks. A show_notification
 * broadcast carries a message string, which goes to the shared TCP event handler together with the
 * voice and vibration settings.
 */
package com.obvivex.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.model.NSPushMessage;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;

/**
 * 继承该类以接收推送事件广播
 */

public abstract class NSEventBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if((context.getPackageName() + ".action.push_event").equals(intent.getAction())) {
            NSPushMessage messageInfo = (NSPushMessage)intent.getSerializableExtra("messageInfo");
            // A broadcast without the messageInfo extra is dropped and no callback runs.
            if(messageInfo == null) {
                return;
            }
            int eventType = messageInfo.getEventType();
            // Event types other than these three fall through the switch and are ignored.
            switch(eventType) {
                case NSConstants.EVENT_TYPE_RECEIVE_PASS_THROUGH_MESSAGE:
                    onReceivePassThroughMessage(context, messageInfo);
                    break;
                case NSConstants.EVENT_TYPE_NOTIFICATION_MESSAGE_CLICKED:
                    onNotificationMessageClicked(context, messageInfo);
                    break;
                case NSConstants.EVENT_TYPE_NOTIFICATION_MESSAGE_ARRIVED:
                    onNotificationMessageArrived(context, messageInfo);
                    break;
            }
        } else if((context.getPackageName() + ".action.show_notification").equals(intent.getAction())){

            String transparentPushMessageJSONString = intent.getStringExtra("messageContent");
            NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
            // Sound and vibration both stay on when no settings object has been set globally.
            boolean isVoice = true;
            boolean isVibration = true;
            if(oaSetInfo != null) {
                isVoice  = oaSetInfo.isVoice();
                isVibration = oaSetInfo.isVibration();
            }
            NSTcpEventHandler.getInstance().showNotification(transparentPushMessageJSONString,
                    isVoice, isVibration,context);
        }
    }

    protected abstract void onNotificationMessageArrived(Context context, NSPushMessage message);

    protected abstract void onNotificationMessageClicked(Context context, NSPushMessage message);

    protected abstract void onReceivePassThroughMessage(Context context, NSPushMessage message);

}
