/*
 * Hosts the member info screen as a swipe-back activity whose layout container holds one
 * NSMemberInfoFragment, built from mNSBaseBundleInfo. That fragment is registered with NSRouter as
 * this activity's fragment route handler.
 */
package com.obvivex.tordara.contact.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.fragment.NSMemberInfoFragment;

/**
 * <pre>
 * Class Name: NSMemberInfoActivity
 * Function: 成员信息页面
 * </pre>
 */
@Route(path = "/contact/tordara/contact/member_info/activity")
public class NSMemberInfoActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_contact_activity_member_info);

        // A fragment found in the container is reused. A new one is created and loaded only when
        // none is found, so the container never gets a second copy stacked on top.
        NSMemberInfoFragment memberInfoFragment = findFragment(NSMemberInfoFragment.class);
        if(memberInfoFragment == null){
            memberInfoFragment = NSMemberInfoFragment.newInstance(mNSBaseBundleInfo);
            loadRootFragment(R.id.container, memberInfoFragment);
        }
        // Registration runs on both paths, so the route handler is always the instance actually
        // shown, whether it was found or newly created.
        NSRouter.registerFragmentRouteHandler(this, memberInfoFragment);
    }

}
