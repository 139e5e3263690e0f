/*
 * Turns Meizu push callbacks into NSPushMessage broadcasts, all with push type 4. Pass-through
 * messages (event 1), notification clicks (event 2) and notification arrivals (event 3) are each
 * sent through NSBroadcastUtil. They go out under the package's ".action.push_event" action with
 * FLAG_INCLUDE_STOPPED_PACKAGES. Registration, subscription, switch-status and deletion callbacks
 * only log. Notification payloads are turned into a string by NSMessageUtil.getMessageInfo before
 * being stored.
 */
package com.obvivex.sdk.push.meizu;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.model.NSPushMessage;
import com.obvivex.sdk.push.util.NSBroadcastUtil;
import com.obvivex.sdk.push.util.NSMessageUtil;

public class MeizuPushMsgReceiver extends MzPushMessageReceiver {

    @Override
    @Deprecated
    public void onRegister(Context context, String s) {
        NSPushLog.d("Meizu push is registered");
    }

    @Override
    public void onMessage(Context context, String s) {
        NSPushLog.d("Meizu push is passed through");

        NSPushMessage newMessage = new NSPushMessage();
        newMessage.setEventType(1);
        newMessage.setPushType(4);
        // The raw pass-through string is stored unchanged.
        newMessage.setPassThroughMessage(s);

        Intent intent = new Intent();
        // This method builds the action from getApplicationContext().getPackageName(), while the
        // notification methods below use getApplicationInfo().packageName. Both give the app's
        // package name, so all three events share one action.
        intent.setAction(context.getApplicationContext().getPackageName() + ".action.push_event");
        intent.setFlags(0x00000020);
        intent.putExtra("messageInfo", newMessage);
        NSBroadcastUtil.sendBroadcastCompat(context, intent);
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        NSPushLog.d("Meizu push is unregistered");
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        NSPushLog.d("Meizu push update notification icon");
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        NSPushLog.d("Meizu push message arrived");

        NSPushMessage newMessage = new NSPushMessage();
        newMessage.setEventType(3);
        newMessage.setPushType(4);
        // Only the arrival event sets this flag. Pass-through and click messages keep the default
        // false, so a receiver can tell arrival reports come through this channel.
        boolean isSupport = true;
        newMessage.setSupportNotificationArrived(isSupport);
        newMessage.setNotificationMessage(NSMessageUtil.getMessageInfo(mzPushMessage));

        Intent intent = new Intent();
        intent.setAction(context.getApplicationInfo().packageName + ".action.push_event");
        intent.setFlags(0x00000020);
        intent.putExtra("messageInfo", newMessage);
        NSBroadcastUtil.sendBroadcastCompat(context, intent);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        NSPushLog.d("Meizu push notification message clicked");


        NSPushMessage newMessage = new NSPushMessage();
        newMessage.setEventType(2);
        newMessage.setPushType(4);
        // The arrival-support flag is not set here, so click messages carry false.
        newMessage.setNotificationMessage(NSMessageUtil.getMessageInfo(mzPushMessage));

        Intent intent = new Intent();
        intent.setAction(context.getApplicationInfo().packageName + ".action.push_event");
        intent.setFlags(0x00000020);
        intent.putExtra("messageInfo", newMessage);
        NSBroadcastUtil.sendBroadcastCompat(context, intent);

    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        // Deleted notifications are logged only and produce no broadcast.
        NSPushLog.d("Meizu push onNotificationDeleted");
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Logs whether notification messages and pass-through messages are switched on.
        NSPushLog.d("Meizu push status: " + "notification=" + pushSwitchStatus.isSwitchNotificationMessage()
                + ", pass through=" + pushSwitchStatus.isSwitchThroughMessage());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Logs the same text as the deprecated onRegister, so the two paths cannot be told apart
        // in the log.
        NSPushLog.d("Meizu push is registered");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        NSPushLog.d("Meizu push is unregistered");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        NSPushLog.d("Meizu push onSubTagsStatus");

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        NSPushLog.d("Meizu push onSubAliasStatus");
    }


}
