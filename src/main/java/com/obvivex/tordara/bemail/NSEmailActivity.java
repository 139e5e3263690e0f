package com.obvivex.tordara.bemail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.bmcasdk.R;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;

/**
 * The mail app of the worktable: the mail tab's screen on its own, with a back button.
 */
@Route(path = "/bemail/tordara/bemail/email_display/activity")
public class NSEmailActivity extends NSSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_bemail_activity);
        NSEmailFragment fragment = findFragment(NSEmailFragment.class);
        if (fragment == null) {
            fragment = NSEmailFragment.newInstance(true);
            loadRootFragment(R.id.ns_bemail_fl_root, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
