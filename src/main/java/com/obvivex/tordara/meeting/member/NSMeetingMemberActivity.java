/*
 * Hosts the meeting-member screen. It keeps the display awake and attaches the member fragment to
 * R.id.container, reusing one the framework already restored. It routes fragment navigation
 * through NSRouter, turns off swipe-back and builds a presenter over a fresh repository for that
 * fragment. A sticky NSMeetingMemberEvent can supply the bundle the new fragment receives.
 */
package com.obvivex.tordara.meeting.member;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/meeting/tordara/meeting_member/activity")
public class NSMeetingMemberActivity extends NSSwipeBackActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ns_meeting_activity_meeting_member);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registering before the fragment is built lets a pending sticky NSMeetingMemberEvent
        // replace mNSBaseBundleInfo first. EventBus delivers sticky MAIN events during register
        // when called on the main thread, so newInstance below sees that bundle.
        EventBus.getDefault().register(this);
        NSMeetingMemberFragment fragment = findFragment(NSMeetingMemberFragment.class);
        if (null == fragment) {
            fragment = NSMeetingMemberFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);

        setSwipeBackEnable(false);
        new NSMeetingMemberPresenter(NSMeetingRepositoryHelper.newInstance(), fragment);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSMeetingMemberEvent memberEvent) {
        if (memberEvent != null) {
            if (memberEvent.getBundleInfo() != null) {
                mNSBaseBundleInfo = memberEvent.getBundleInfo();
            }
        }
        if (memberEvent != null) {
            // Removing the sticky event keeps a later registration from receiving it again.
            EventBus.getDefault().removeStickyEvent(memberEvent);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
