package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSMemberListFragment;

/**
 * 圈子成员页面: hosts NSMemberListFragment.
 */
@Route(path = "/moments/tordara/member_list/activity")
public class NSMemberListActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSMemberListFragment fragment = findFragment(NSMemberListFragment.class);
        if (fragment == null) {
            fragment = NSMemberListFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
