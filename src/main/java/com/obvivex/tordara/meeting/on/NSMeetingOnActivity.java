package com.obvivex.tordara.meeting.on;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.common.NSMeetingEvent;
import com.obvivex.tordara.meeting.common.NSWindowMinimizeEvent;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Meeting screen host. The meeting to create, join or resume comes as a sticky NSMeetingOnEvent
 * posted before the navigation; minimising hands the meeting to NSMeetingBridge's floating window.
 */
@Route(path = "/meeting/tordara/meeting_on/activity")
public class NSMeetingOnActivity extends NSSwipeBackActivity implements NSMeetingOnFragment.OnBridgeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ns_meeting_activity_meeting_on);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        NSMeetingOnFragment fragment = findFragment(NSMeetingOnFragment.class);
        if (null == fragment) {
            fragment = NSMeetingOnFragment.newInstance(mNSBaseBundleInfo);
            // The fragment starts the meeting while creating its view, so it needs its presenter
            // before it is loaded.
            new NSMeetingOnPresenter(NSMeetingRepositoryHelper.newInstance(), fragment);
            loadRootFragment(R.id.container, fragment);
        } else {
            new NSMeetingOnPresenter(NSMeetingRepositoryHelper.newInstance(), fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);

        setSwipeBackEnable(false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSMeetingOnEvent event) {
        // Only the sticky start event carries a screen bundle; typed events are for the fragment.
        if (event != null && event.getType() == 0 && event.getBundleInfo() != null) {
            mNSBaseBundleInfo = event.getBundleInfo();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onMinimized(String meetingId, String selfUuid, boolean isOwner) {
        EventBus.getDefault().post(new NSWindowMinimizeEvent(isOwner));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The meeting list is fetched again so the chat banner follows the meeting state.
        EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.CLOSE_MEETING_PAGE));
    }
}
