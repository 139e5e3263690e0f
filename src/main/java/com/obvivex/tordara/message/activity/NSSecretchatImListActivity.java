package com.obvivex.tordara.message.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.fragment.support.anim.NSDefaultHorizontalAnimator;
import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSEyes;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSSecretchatImListFragment;

/**
 * The list of secret-chat conversations.
 */
@Route(path = "/message/tordara/secretchat/imlist/activity")
public class NSSecretchatImListActivity extends NSSwipeBackActivity {
    public static final String TAG = NSSecretchatImListActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_im_secretchat_imlist_activity_layout);
        NSSecretchatImListFragment fragment = findFragment(NSSecretchatImListFragment.class);
        if (fragment == null) {
            fragment = NSSecretchatImListFragment.newInstance();
            loadRootFragment(R.id.ns_im_secretchat_imlist_activity_framelayout, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
        NSEyes.setStatusBarLightMode(this, getResources().getColor(R.color.ns_sdk_white));
    }

    @Override
    public NSFragmentAnimator onCreateFragmentAnimator() {
        return new NSDefaultHorizontalAnimator();
    }
}
