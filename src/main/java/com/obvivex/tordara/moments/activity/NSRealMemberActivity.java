package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSRealMemberFragment;

/**
 * 成员文章列表页面: hosts NSRealMemberFragment.
 */
@Route(path = "/moments/tordara/member_article_list/activity")
public class NSRealMemberActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSRealMemberFragment fragment = findFragment(NSRealMemberFragment.class);
        if (fragment == null) {
            fragment = NSRealMemberFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
