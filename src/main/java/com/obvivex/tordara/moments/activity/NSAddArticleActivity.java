package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSAddArticleFragment;

/**
 * 发表文章页面: hosts NSAddArticleFragment.
 */
@Route(path = "/moments/tordara/add_article/activity")
public class NSAddArticleActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSAddArticleFragment fragment = findFragment(NSAddArticleFragment.class);
        if (fragment == null) {
            fragment = NSAddArticleFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
