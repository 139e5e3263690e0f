package com.obvivex.tordara.meeting.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tap on the ongoing-meeting notification (shown when the floating window was not allowed):
 * brings the meeting screen back.
 */
public class NSMeetingBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing to return to once the meeting has ended.
        if (NSMeetingBridge.sMeetingInfo == null) {
            return;
        }
        NSMeetingBridgeHelper.returnToMeeting(context, intent.getBooleanExtra(NSMeetingBridge.EXTRA_OWNER, false));
    }
}
