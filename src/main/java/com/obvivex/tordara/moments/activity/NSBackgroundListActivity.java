package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSBackgroundListFragment;

/**
 * 背景图片列表页面: hosts NSBackgroundListFragment.
 */
@Route(path = "/moments/tordara/background_list/activity")
public class NSBackgroundListActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSBackgroundListFragment fragment = findFragment(NSBackgroundListFragment.class);
        if (fragment == null) {
            fragment = NSBackgroundListFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
