package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSSearchWrapperFragment;

/**
 * 搜索圈子和文章页面: hosts NSSearchWrapperFragment.
 */
@Route(path = "/moments/tordara/search_community_and_article/activity")
public class NSSearchCircleAndArticleActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSSearchWrapperFragment fragment = findFragment(NSSearchWrapperFragment.class);
        if (fragment == null) {
            fragment = NSSearchWrapperFragment.newInstance();
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
