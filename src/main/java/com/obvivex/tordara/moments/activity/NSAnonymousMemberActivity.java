package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSAnonymousMemberFragment;

/**
 * 匿名成员主页: hosts NSAnonymousMemberFragment.
 */
@Route(path = "/moments/tordara/anonymous_member_home_page/activity")
public class NSAnonymousMemberActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSAnonymousMemberFragment fragment = findFragment(NSAnonymousMemberFragment.class);
        if (fragment == null) {
            fragment = NSAnonymousMemberFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
