package com.obvivex.tordara.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.fragment.NSAdminTransferFragment;

/**
 * 圈主移交页面: hosts NSAdminTransferFragment.
 */
@Route(path = "/moments/tordara/administration_transfer/activity")
public class NSAdminTransferActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_moments_activity_container);

        // a recreated activity gets its fragment back from the fragment manager
        NSAdminTransferFragment fragment = findFragment(NSAdminTransferFragment.class);
        if (fragment == null) {
            fragment = NSAdminTransferFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_moments_container, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
