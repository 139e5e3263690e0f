/*
 * Receives Huawei push callbacks. A token callback saves the token and belong id to preferences,
 * then starts the push service. Notification opens or button clicks and pass-through payloads are
 * wrapped in NSPushMessage objects and broadcast under the app's package-scoped
 * ".action.push_event" action. The handler handed to startPushService is whatever was last set on
 * the NSHWController singleton, so it is null if none was set.
 */
package com.obvivex.sdk.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.obvivex.sdk.push.NSPushManager;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.model.NSPushMessage;
import com.obvivex.sdk.push.util.NSBroadcastUtil;
import com.obvivex.sdk.push.util.NSFileUtil;
import com.obvivex.sdk.push.util.NSMessageUtil;

public class NSHWBroadcastReceiver extends PushReceiver {

    public NSHWBroadcastReceiver() {
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        NSPushLog.d("Huawei push onToken method");

        String belongId = extras.getString("belongId");
        Handler handler = NSHWController.getInstance().getHandler();
        // When either value is missing nothing is saved, and the service is started with 0 instead
        // of the 2 used after a successful save.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(belongId)) {
            NSPushLog.d("Huawei push token is empty or belong id is empty.");
            NSPushManager.getInstance().startPushService(0, context, handler);
            return;
        }
        // save token and belong id to preferences
        NSFileUtil.writeToPreferences(context, "huawei_token", token);
        NSFileUtil.writeToPreferences(context, "huawei_belong_id", belongId);

        NSPushManager.getInstance().startPushService(2, context, handler);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        NSPushLog.d("Huawei push onEvent method");
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {//NOTIFICATION_OPENED为通知被打开；NOTIFICATION_CLICK_BTN为点击通知栏按钮
            // The default of 0 applies when the key is absent, and in that case no notification is
            // cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {//判断是否为空
                    manager.cancel(notifyId);
                }
            }

            String message = extras.getString("pushMsg");
            NSPushLog.d("Huawei push notification opened or clicked");

            NSPushMessage newMessage = new NSPushMessage();
            // Event type 2 marks an opened notification and 1 a pass-through message; push type 2
            // is what every message from this receiver carries.
            newMessage.setEventType(2);
            newMessage.setPushType(2);
            newMessage.setNotificationMessage(NSMessageUtil.getMessageInfo(message));

            Intent intent = new Intent();
            intent.setAction(context.getApplicationContext().getPackageName() + ".action.push_event");
            // 0x20 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, letting the broadcast reach packages
            // that are in the stopped state.
            intent.setFlags(0x00000020);
            intent.putExtra("messageInfo", newMessage);
            NSBroadcastUtil.sendBroadcastCompat(context, intent);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // A decoding failure or any failure while broadcasting is caught below and only
            // logged, so the caller never sees it.
            String content = new String(msg, "UTF-8");
            NSPushLog.d("Huawei push message passed through.");

            NSPushMessage newMessage = new NSPushMessage();
            newMessage.setEventType(1);
            newMessage.setPushType(2);
            newMessage.setPassThroughMessage(content);

            Intent intent = new Intent();
            intent.setAction(context.getApplicationContext().getPackageName() + ".action.push_event");
            intent.putExtra("messageInfo", newMessage);
            intent.setFlags(0x00000020);
            NSBroadcastUtil.sendBroadcastCompat(context, intent);

        } catch (Exception e) {
            NSPushLog.d("Huawei push passed through with an exception: " + e.getMessage());
        }
        // False is returned whether the broadcast succeeded or not.
        return false;
    }

    /**
     * This overload, which receives the token instead of a Bundle, does nothing.
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {

    }
}
