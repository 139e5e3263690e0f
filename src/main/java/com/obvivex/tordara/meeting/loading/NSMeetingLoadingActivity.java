package com.obvivex.tordara.meeting.loading;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnBundleInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Invitation screen: rings and shows who invites the user to which meeting. Join opens the meeting
 * screen on that meeting; decline, or no answer within 30 s, closes it.
 */
@Route(path = "/meeting/tordara/meeting_loading/activity")
public class NSMeetingLoadingActivity extends NSSwipeBackActivity {

    private static final long RING_TIMEOUT_MS = 30000L;

    private NSMeetingLoadingBundleInfo mBundleInfo;
    private Ringtone mRingtone;
    private final Handler mHandler = new Handler();
    private final Runnable mNoAnswer = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_meeting_activity_meeting_loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        // The invitation arrives as a sticky event, delivered while registering.
        EventBus.getDefault().register(this);

        if (mBundleInfo == null || mBundleInfo.getMeetingInfo() == null) {
            finish();
            return;
        }
        showInvitation(mBundleInfo.getOwner(), mBundleInfo.getMeetingInfo());

        findViewById(R.id.join_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        findViewById(R.id.decline_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (mRingtone != null) {
            mRingtone.play();
        }
        mHandler.postDelayed(mNoAnswer, RING_TIMEOUT_MS);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSMeetingLoadingEvent event) {
        if (event != null) {
            if (event.getBundleInfo() != null) {
                mBundleInfo = event.getBundleInfo();
                mNSBaseBundleInfo = mBundleInfo;
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void showInvitation(NSMemberInfo owner, NSMeetingInfo meetingInfo) {
        NSPortraitLayout avatar = findViewById(R.id.avatar);
        TextView ownerText = findViewById(R.id.name_text);
        TextView meetingText = findViewById(R.id.meeting_name_text);
        if (owner != null) {
            avatar.setData(owner.getJianPin(), owner.getUsername(),
                    NSConstants.getPhotoUrlByAccountId(owner.getImAccount() + ""));
            ownerText.setText(getString(R.string.ns_meeting_owner_with_name, owner.getUsername()));
        }
        meetingText.setText(meetingInfo.getMeetingName());
    }

    private void join() {
        NSMeetingInfo meetingInfo = mBundleInfo.getMeetingInfo();
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        String selfUuid = loginInfo != null ? loginInfo.getUserinfo().getUseruuid() : null;

        NSMeetingOnBundleInfo bundleInfo = new NSMeetingOnBundleInfo();
        bundleInfo.setMeetingId(meetingInfo.getMeetingId());
        bundleInfo.setSelfUuid(selfUuid);
        bundleInfo.setOwner(!TextUtils.isEmpty(selfUuid) && TextUtils.equals(meetingInfo.getOwnerUuid(), selfUuid));
        bundleInfo.setCreateMeeting(false);
        EventBus.getDefault().postSticky(new NSMeetingOnEvent(bundleInfo));

        NSRouter.navigateToActivity(this, "/meeting/tordara/meeting_on/activity");
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mNoAnswer);
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
