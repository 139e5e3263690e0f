package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.event.NSCircleDetailBundleInfoEvent;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSCircleDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子详情页面: hosts NSCircleDetailFragment. Its bundle info comes in the route bundle or, from most callers, as a
 * sticky NSCircleDetailBundleInfoEvent posted just before the route is opened.
 */
@Route(path = "/moments/tordara/circle_detail/activity")
public class NSCircleDetailActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);
        // registering delivers a waiting sticky event at once, before the fragment is made
        EventBus.getDefault().register(this);

        NSCircleDetailFragment fragment = findFragment(NSCircleDetailFragment.class);
        if (fragment == null) {
            fragment = NSCircleDetailFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }

    /**
     * The event is removed once taken, so the next page opened doesn't get it again; a page already showing its
     * fragment leaves it for the page being opened.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSCircleDetailBundleInfoEvent event) {
        if (event.getDetailBundleInfo() != null && mNSBaseBundleInfo == null
                && findFragment(NSCircleDetailFragment.class) == null) {
            mNSBaseBundleInfo = event.getDetailBundleInfo();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
