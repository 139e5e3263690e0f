package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSCircleMessageListFragment;

/**
 * 圈子消息页面: hosts NSCircleMessageListFragment.
 */
@Route(path = "/moments/tordara/community_message_list/activity")
public class NSCircleMessageActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSCircleMessageListFragment fragment = findFragment(NSCircleMessageListFragment.class);
        if (fragment == null) {
            fragment = NSCircleMessageListFragment.newInstance();
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
