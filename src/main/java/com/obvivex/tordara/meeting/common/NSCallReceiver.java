/*
 * Leaves and rejoins the meeting's VoIP audio around phone calls. A ringing call leaves the audio
 * and, once that succeeds, sets a static flag; a missed call then rejoins, unmutes and clears the
 * flag. Answering or placing a call instead cleans up the meeting bridge, pops the loading, member
 * and in-meeting screens and clears the flag, so no rejoin follows.
 */
package com.obvivex.tordara.meeting.common;

import android.app.Activity;
import android.content.Context;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.loading.NSMeetingLoadingActivity;
import com.obvivex.tordara.meeting.member.NSMeetingMemberActivity;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;

import java.util.Date;

/**
 * 描述: 电话状态接受者
 */
public class NSCallReceiver extends NSPhoneCallReceiver {

    // 处理电话的时候会退出会议，挂断之后自动加入会议
    private static boolean mQuit = false;

    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start) {
        // The leave is asynchronous, so mQuit is set only on success; if the leave fails, a later
        // missed call does not rejoin.
        NSMeetingRepositoryHelper.newInstance().quitVoip(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                mQuit = true;
            }

            @Override
            public void onFailure(String error) {
                // 假如失败,则不做任何处理
            }
        });
    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start) {
        destroy(ctx);
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        destroy(ctx);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        // A missed call with no earlier successful leave does nothing.
        if (mQuit) {
            NSMeetingRepositoryHelper.newInstance().joinVoip(new NSApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // 重新加入会议之后取消静音
                    NSMeetingRepositoryHelper.newInstance().unMuteSelf(null);
                }

                @Override
                public void onFailure(String error) {
                    // 加入会议失败时不做任何处理
                }
            });
            // The flag is cleared at once, not in the callback, so a second missed call cannot
            // start another join even if this one fails.
            mQuit = false;
        }
    }

    /**
     * Each screen is looked up by its class name and popped only if found, so screens that are not
     * open are skipped.
     */
    private void destroy(Context ctx) {
        NSMeetingBridge.getInstance(ctx).cleanup();

        Activity joinActivity = NSActivityManager.getScreenManager()
                .getActivityByTag(NSMeetingLoadingActivity.class.getName());
        Activity memberActivity = NSActivityManager.getScreenManager()
                .getActivityByTag(NSMeetingMemberActivity.class.getName());
        Activity meetingActivity = NSActivityManager.getScreenManager()
                .getActivityByTag(NSMeetingOnActivity.class.getName());

        if (joinActivity != null) {
            NSActivityManager.getScreenManager().popActivity(joinActivity);
        }

        if (memberActivity != null) {
            NSActivityManager.getScreenManager().popActivity(memberActivity);
        }

        if (meetingActivity != null) {
            NSActivityManager.getScreenManager().popActivity(meetingActivity);
        }

        // Cleared so that a later missed call does not rejoin a meeting that has already been torn
        // down.
        mQuit = false;
    }
}
