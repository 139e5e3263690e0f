package com.obvivex.tordara.message.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.fragment.support.anim.NSDefaultHorizontalAnimator;
import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSEyes;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSVcardFragmentNew;

/**
 * The contact-card picker: a phone contact is chosen and sent as a card into the chat that opened it.
 */
@Route(path = "/message/tordara/chat/vcard/activity")
public class NSVcardActivity extends NSSwipeBackActivity {
    public static final String TAG = NSVcardActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_im_vcard_activity_layout);
        NSVcardFragmentNew fragment = findFragment(NSVcardFragmentNew.class);
        if (fragment == null) {
            fragment = NSVcardFragmentNew.newInstance();
            loadRootFragment(R.id.ns_im_vcard_activity_framelayout, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
        NSEyes.setStatusBarLightMode(this, getResources().getColor(R.color.ns_sdk_white));
    }

    @Override
    public NSFragmentAnimator onCreateFragmentAnimator() {
        return new NSDefaultHorizontalAnimator();
    }
}
